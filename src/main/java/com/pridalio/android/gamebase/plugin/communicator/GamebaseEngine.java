/*
 * Exposes the engine's name and the activity Unity currently runs in, as held by
 * UnityPlayer.currentActivity.
 */
package com.pridalio.android.gamebase.plugin.communicator;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class GamebaseEngine {
    /** The engine's name, set on the configuration builder. */
    public static final String ENGINE_TYPE = "UNITY";

    public static Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }
}
