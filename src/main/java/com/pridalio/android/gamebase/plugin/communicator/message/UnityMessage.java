/*
 * Adds the Unity game object and method name to an engine request; Gson fills both.
 */
package com.pridalio.android.gamebase.plugin.communicator.message;

/**
 * A request from Unity, naming where pushed replies go.
 */
public class UnityMessage extends EngineMessage {
    public String gameObjectName;
    public String requestMethodName;
}
