// Stand-in for the platform SDK's logger (the maker's, not served), over android.util.Log.
package com.pridalio.android.gamebase.base.log;

import android.util.Log;

public class Logger {
    /** Set by Gamebase.setDebugMode: debug lines are written only while it is on. */
    public static boolean debugMode;

    public static void d(String tag, String message) {
        if (debugMode) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
