/*
 * Routes each request from the engine to the handler registered for its scheme. Plug-ins register
 * handlers into two static maps, one for sync and one for async calls. A request string is parsed
 * only far enough to read its scheme, and the matching handler then gets the whole string. A sync
 * handler's return value goes straight back to the caller, while an async handler replies later
 * through the listener. Because the sync and async maps are separate, one scheme can have a
 * handler in each.
 */
package com.pridalio.android.gamebase.plugin.communicator;

import com.google.gson.Gson;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil;
import com.pridalio.android.gamebase.plugin.communicator.message.EngineMessage;
import com.pridalio.android.gamebase.plugin.communicator.message.UnityMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The one registry of API handlers, by scheme, and Unity's way in. Plug-ins register either a
 * handler of the request JSON and the engine's listener, or a listener that gets the request as a
 * UnityMessage.
 */
public class DelegateManager {
    private static final String prefix = GamebasePluginUtil.makePrefix(DelegateManager.class.getSimpleName());

    public interface SyncDelegate {
        String onSyncDelegate(String jsonData, GamebaseListener gamebaseListener);
    }

    public interface AsyncDelegate {
        void onAsyncDelegate(String jsonData, GamebaseListener gamebaseListener);
    }

    public interface SyncListener {
        String onSyncDelegate(UnityMessage message);
    }

    public interface AsyncListener {
        void onAsyncDelegate(UnityMessage message);
    }

    private static final DelegateManager instance = new DelegateManager();
    /**
     * Keyed by scheme, and shared by the static and instance registration methods. Registering a
     * scheme again replaces the earlier handler, because HashMap.put keeps one value per key.
     */
    private static final Map<String, SyncDelegate> syncDelegates = new HashMap<>();
    private static final Map<String, AsyncDelegate> asyncDelegates = new HashMap<>();

    public static DelegateManager getInstance() {
        return instance;
    }

    public static void addSyncDelegate(String scheme, SyncDelegate delegate) {
        syncDelegates.put(scheme, delegate);
    }

    public static void addAsyncDelegate(String scheme, AsyncDelegate delegate) {
        asyncDelegates.put(scheme, delegate);
    }

    public void addSyncDelegate(String scheme, SyncListener listener) {
        // The wrapper drops the engine's GamebaseListener and reparses the request as a
        // UnityMessage, so the listener never sees gamebaseListener and gets gameObjectName and
        // requestMethodName instead.
        addSyncDelegate(scheme, (jsonData, gamebaseListener) -> listener.onSyncDelegate(toUnityMessage(jsonData)));
    }

    public void addAsyncDelegate(String scheme, AsyncListener listener) {
        addAsyncDelegate(scheme, (jsonData, gamebaseListener) -> listener.onAsyncDelegate(toUnityMessage(jsonData)));
    }

    /**
     * Unity's sync call: returns what the scheme's handler returns, or "" for an unknown scheme.
     */
    public static String syncRequest(String jsonData, GamebaseListener gamebaseListener) {
        SyncDelegate delegate = syncDelegates.get(schemeOf(jsonData));
        if (delegate == null) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, "Unknown sync request : " + jsonData));
            // The engine receives an empty string, the same as a handler that returns "", so an
            // unknown scheme and an empty answer look alike.
            return "";
        }
        return delegate.onSyncDelegate(jsonData, gamebaseListener);
    }

    /**
     * Unity's async call: the scheme's handler answers later through gamebaseListener.
     */
    public static void asyncRequest(String jsonData, GamebaseListener gamebaseListener) {
        AsyncDelegate delegate = asyncDelegates.get(schemeOf(jsonData));
        if (delegate == null) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, "Unknown async request : " + jsonData));
            // Nothing is sent back through gamebaseListener for an unknown scheme.
            return;
        }
        delegate.onAsyncDelegate(jsonData, gamebaseListener);
    }

    private static String schemeOf(String jsonData) {
        // Each call parses the full request with a new Gson and reads only scheme; a malformed
        // outer JSON makes Gson throw JsonSyntaxException out of syncRequest or asyncRequest.
        return new Gson().fromJson(jsonData, EngineMessage.class).scheme;
    }

    private static UnityMessage toUnityMessage(String jsonData) {
        return new Gson().fromJson(jsonData, UnityMessage.class);
    }
}
