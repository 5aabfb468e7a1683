package com.pridalio.android.gamebase.unityplugin;

/**
 * The sign-in plug-in; the main activity only borrows its name for its log prefix.
 */
public class GamebaseAuthPlugin {
}
