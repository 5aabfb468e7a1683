// Stand-in for Unity's player: no engine runs here, so messages to it are logged and kept.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to the engine, as {gameObject, methodName, message}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    /**
     * Unity calls the named method on the named GameObject; nothing is called here.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " : " + message);
        messages.add(new String[] {gameObject, methodName, message});
    }
}
