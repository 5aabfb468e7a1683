/*
 * Serializes a reply to JSON and hands it to Unity's UnitySendMessage, addressed by game object
 * and method name; one shared instance serves all callers.
 */
package com.pridalio.android.gamebase.plugin.communicator;

import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;
import com.unity3d.player.UnityPlayer;

/**
 * Pushes replies to the game object and method that Unity named in its request.
 */
public class UnityMessageSender {
    private static final UnityMessageSender instance = new UnityMessageSender();

    public static UnityMessageSender getInstance() {
        return instance;
    }

    public void sendMessage(String gameObjectName, String methodName, NativeMessage message) {
        // The whole NativeMessage, error included, travels as one string.
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message.toJsonString());
    }
}
