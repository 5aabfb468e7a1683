/*
 * Connects a Unity caller to Gamebase launching data through DelegateManager. The constructor
 * registers one synchronous handler per route string, and each handler returns its reply as a
 * String, which is empty whenever the underlying call throws. Two handlers read launching
 * information or status on demand. The add and remove handlers manage one shared listener, which
 * pushes status changes back through UnityMessageSender to the game object, method and handle
 * saved by the most recent add.
 */
package com.pridalio.gamebase.gamebaseplugin;

import com.pridalio.android.gamebase.Gamebase;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.launching.LaunchingOnUpdateListener;
import com.pridalio.android.gamebase.launching.data.LaunchingStatus;
import com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil;
import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.UnityMessageSender;
import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;
import com.pridalio.android.gamebase.plugin.communicator.message.UnityMessage;

import org.json.JSONObject;

public class GamebaseLaunchingPlugin {
    /**
     * Route keys that DelegateManager matches against incoming requests; the add-listener key is
     * also reused as the API name on every status push.
     */
    private class GamebaseLaunching {
        public static final String LAUNCHING_API_ADD_UPDATE_STATUS_LISTENER       = "gamebase://addOnUpdateStatusListener";
        public static final String LAUNCHING_API_REMOVE_UPDATE_STATUS_LISTENER    = "gamebase://removeOnUpdateStatusListener";
        public static final String LAUNCHING_API_GET_LAUNCHING_INFORMATIONS       = "gamebase://getLaunchingInformations";
        public static final String LAUNCHING_API_GET_LAUNCHING_STATUS             = "gamebase://getLaunchingStatus";
    }
    
    private String domain = GamebasePluginUtil.makeDomain(GamebaseLaunchingPlugin.class.getSimpleName());
    private String prefix = GamebasePluginUtil.makePrefix(GamebaseLaunchingPlugin.class.getSimpleName());
    
    /**
     * Reply target for status pushes: set by addOnUpdateStatusListener and reset by
     * removeOnUpdateStatusListener. Only one target is kept, so a second add overwrites the first.
     */
    private int handle;
    private String gameObjectName;
    private String requestMethodName;
    
    /**
     * A single instance is shared by add and remove, so removal unregisters the same object that
     * was registered. It reads the reply-target fields when each push happens, not when it is
     * registered.
     */
    private LaunchingOnUpdateListener launchingOnUpdateListener = new LaunchingOnUpdateListener() {
        @Override
        public void onUpdate(LaunchingStatus data) {
            // A null status still produces a push, with an empty string as its data.
            String response = "";
            if (data != null) {
                response = data.toJsonString();
            }
            UnityMessageSender.getInstance().sendMessage(gameObjectName, requestMethodName, new NativeMessage(GamebaseLaunching.LAUNCHING_API_ADD_UPDATE_STATUS_LISTENER, handle, null, response, null));
        }
    };
    
    /**
     * Each handler runs synchronously, and its return value is the reply to the request.
     */
    public GamebaseLaunchingPlugin() {
        DelegateManager.getInstance().addSyncDelegate(GamebaseLaunching.LAUNCHING_API_ADD_UPDATE_STATUS_LISTENER, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return addOnUpdateStatusListener(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseLaunching.LAUNCHING_API_REMOVE_UPDATE_STATUS_LISTENER, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return removeOnUpdateStatusListener(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseLaunching.LAUNCHING_API_GET_LAUNCHING_INFORMATIONS, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return getLaunchingInformations(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseLaunching.LAUNCHING_API_GET_LAUNCHING_STATUS, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return getLaunchingStatus(unityMessage);
            }
        });
    }
    
    /**
     * Returns the launching information serialized by toJsonString, or an empty string if it
     * throws; the message is not read.
     */
    private String getLaunchingInformations(UnityMessage unityMessage) {
        try {
            return Gamebase.Launching.getLaunchingInformations().toJsonString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }

    private String getLaunchingStatus(UnityMessage unityMessage) {
        try {
            // Concatenating with an empty string yields the status in text form.
            return "" + Gamebase.Launching.getLaunchingStatus();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
 
    private String addOnUpdateStatusListener(UnityMessage unityMessage) {
        try {
            // The target is stored before registering, so a push fired during registration already
            // has a destination.
            handle = unityMessage.handle;
            gameObjectName = unityMessage.gameObjectName;
            requestMethodName = unityMessage.requestMethodName;
            
            JSONObject dataJson = new JSONObject();
            // The reply looks like {"isSuccess":true}; if anything throws, the caller gets an
            // empty string instead of JSON.
            dataJson.put("isSuccess", Gamebase.Launching.addOnUpdateStatusListener(launchingOnUpdateListener));
            return dataJson.toString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
    
    private String removeOnUpdateStatusListener(UnityMessage unityMessage) {
        try {
            // The target is cleared before unregistering, so a push arriving in between goes to an
            // empty game object name with handle -1.
            handle = -1;
            gameObjectName = "";
            requestMethodName = "";
            
            JSONObject dataJson = new JSONObject();
            dataJson.put("isSuccess", Gamebase.Launching.removeOnUpdateStatusListener(launchingOnUpdateListener));
            return dataJson.toString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
}
