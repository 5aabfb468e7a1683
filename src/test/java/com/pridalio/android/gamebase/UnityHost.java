/*
 * Builds a Robolectric setting the plug-ins can run in. start clears the static listener sets and
 * records left by an earlier run, launches GamebaseMainActivity and creates the plug-ins, after
 * which DelegateManager knows their schemes. request writes the request JSON addressed to a fixed
 * game object and method. Tests call start first, then use request and sdkLog.
 */
package com.pridalio.android.gamebase;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pridalio.android.gamebase.activity.GamebaseMainActivity;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.plugin.GamebasePlugin;
import com.pridalio.android.gamebase.unityplugin.GamebaseAnalyticsPlugin;
import com.pridalio.android.pushsdk.PushAnalytics;
import com.pridalio.gamebase.gamebaseplugin.GamebaseLaunchingPlugin;
import com.pridalio.gamebase.gamebaseplugin.GamebaseNetworkPlugin;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Plays Unity's part for the tests and the example: Android starts the activity, Unity's scripts
 * create the four plug-ins, and requests are written as Unity writes them.
 */
public class UnityHost {
    /**
     * Pushes sent back to Unity are addressed to these two names, and tests compare against them.
     */
    public static final String GAME_OBJECT = "GamebaseObject";
    public static final String METHOD = "OnNativeMessage";

    /** Starts the activity on fresh stand-ins and creates the plug-ins. */
    public static ActivityController<GamebaseMainActivity> start(Intent intent) {
        // These collections are static, so without clearing, listeners and records from the
        // previous test would still receive and count events.
        UnityPlayer.messages.clear();
        PushAnalytics.openedIntents.clear();
        Gamebase.observers.clear();
        Gamebase.serverPushEvents.clear();
        Gamebase.eventHandlers.clear();
        Gamebase.Launching.listeners.clear();
        Gamebase.Network.listeners.clear();
        // setDebugMode requests change this static flag, so it is reset for every test.
        Logger.debugMode = false;

        ActivityController<GamebaseMainActivity> controller = Robolectric.buildActivity(GamebaseMainActivity.class, intent).setup();
        // Creating the plug-ins on every start registers their schemes again; DelegateManager's
        // put replaces the previous test's handlers rather than adding to them.
        new GamebasePlugin();
        new GamebaseAnalyticsPlugin();
        new GamebaseLaunchingPlugin();
        new GamebaseNetworkPlugin();
        return controller;
    }

    public static String request(String scheme, int handle, String jsonData) {
        JsonObject request = new JsonObject();
        request.addProperty("scheme", scheme);
        request.addProperty("handle", handle);
        request.addProperty("gameObjectName", GAME_OBJECT);
        request.addProperty("requestMethodName", METHOD);
        request.addProperty("jsonData", jsonData);
        return request.toString();
    }

    /** What the SDK stand-in logged in this test. */
    public static List<String> sdkLog() {
        // Keeps only the message texts logged under the "Gamebase" tag, in log order.
        return ShadowLog.getLogsForTag("Gamebase").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
