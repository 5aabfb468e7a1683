/*
 * Exposes Gamebase network queries and network-status change events to a Unity caller. The
 * constructor registers one synchronous handler per route string with DelegateManager. Three
 * handlers answer at once with the connection type, the type name, or a small JSON object saying
 * whether the device is connected. The other two register and unregister one shared status
 * listener, which sends each status code back through UnityMessageSender to the game object,
 * method and handle saved by the last add call. If any handler throws, the exception is logged and
 * the reply is an empty string.
 */
package com.pridalio.gamebase.gamebaseplugin;

import com.pridalio.android.gamebase.Gamebase;
import com.pridalio.android.gamebase.base.NetworkManager;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil;
import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.UnityMessageSender;
import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;
import com.pridalio.android.gamebase.plugin.communicator.message.UnityMessage;

import org.json.JSONObject;

public class GamebaseNetworkPlugin {
    /**
     * Route keys looked up by DelegateManager; the add-listener key also serves as the API name on
     * each status-change push.
     */
    private class GamebaseNetwork {
        public static final String NETWORK_API_GET_TYPE                              = "gamebase://getType";
        public static final String NETWORK_API_GET_TYPE_NAME                         = "gamebase://getTypeName";
        public static final String NETWORK_API_IS_CONNECTED                          = "gamebase://isConnected";
        public static final String NETWORK_API_ADD_ON_CHANGED_STATUS_LISTENER        = "gamebase://addOnChangedStatusListener";
        public static final String NETWORK_API_REMOVE_ON_CHANGED_STATUS_LISTENER     = "gamebase://removeOnChangedStatusListener";
    }

    private String domain = GamebasePluginUtil.makeDomain(GamebaseNetworkPlugin.class.getSimpleName());
    private String prefix = GamebasePluginUtil.makePrefix(GamebaseNetworkPlugin.class.getSimpleName());
    
    /**
     * Reply target for status pushes, shared between the add and remove handlers and the listener.
     * Only the latest add is kept, and remove resets the target to -1 and empty strings.
     */
    private int handle;
    private String gameObjectName;
    private String requestMethodName;
    
    /**
     * One listener object is used for both registration and removal, so the remove call matches
     * what was added. It reads the target fields at the moment each change arrives.
     */
    private NetworkManager.OnChangedStatusListener onChangedStatusListener = new NetworkManager.OnChangedStatusListener() {
        @Override
        public void onChangedStatus(int statusCode) {
            // The integer code is sent as decimal text, e.g. 3 becomes "3".
            String statusCodeValue = "" + statusCode;
            UnityMessageSender.getInstance().sendMessage(gameObjectName, requestMethodName, new NativeMessage(GamebaseNetwork.NETWORK_API_ADD_ON_CHANGED_STATUS_LISTENER, handle, null, statusCodeValue, null));
        }
    };
    
    public GamebaseNetworkPlugin() {
        // Handlers are registered once per construction; the string each one returns is the
        // synchronous reply.
        DelegateManager.getInstance().addSyncDelegate(GamebaseNetwork.NETWORK_API_GET_TYPE, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return getType(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseNetwork.NETWORK_API_GET_TYPE_NAME, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return getTypeName(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseNetwork.NETWORK_API_IS_CONNECTED, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return isConnected(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseNetwork.NETWORK_API_ADD_ON_CHANGED_STATUS_LISTENER, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return addOnChangedStatusListener(unityMessage);
            }
        });
        DelegateManager.getInstance().addSyncDelegate(GamebaseNetwork.NETWORK_API_REMOVE_ON_CHANGED_STATUS_LISTENER, new DelegateManager.SyncListener() {
            public String onSyncDelegate(UnityMessage unityMessage) {
                return removeOnChangedStatusListener(unityMessage);
            }
        });
    }
    
    /**
     * The type is turned into text by concatenation; the message is not read.
     */
    private String getType(UnityMessage unityMessage) {
        try {
            return "" + Gamebase.Network.getType();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }

    private String getTypeName(UnityMessage unityMessage) {
        try {
            // Returns the type name as text, or an empty string if the call throws.
            return "" + Gamebase.Network.getTypeName();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
    
    private String isConnected(UnityMessage unityMessage) {
        try {
            // Builds a reply such as {"isConnected":false}; on exception the reply is an empty
            // string instead.
            JSONObject dataJson = new JSONObject();
            dataJson.put("isConnected", Gamebase.Network.isConnected());
            return dataJson.toString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
    
    private String addOnChangedStatusListener(UnityMessage unityMessage) {
        try {
            // The target is stored before registering, so a change reported during registration
            // already has somewhere to go.
            handle = unityMessage.handle;
            gameObjectName = unityMessage.gameObjectName;
            requestMethodName = unityMessage.requestMethodName;
            
            JSONObject dataJson = new JSONObject();
            // The reply carries the registration result, e.g. {"isSuccess":true}.
            dataJson.put("isSuccess", Gamebase.Network.addOnChangedStatusListener(onChangedStatusListener));
            return dataJson.toString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
    
    private String removeOnChangedStatusListener(UnityMessage unityMessage) {
        try {
            // The target is cleared before unregistering, so a change arriving in between is sent
            // with handle -1 and an empty game object name.
            handle = -1;
            gameObjectName = "";
            requestMethodName = "";
            
            JSONObject dataJson = new JSONObject();
            // The same listener instance that was added is passed here, so the remove call can
            // match it.
            dataJson.put("isSuccess", Gamebase.Network.removeOnChangedStatusListener(onChangedStatusListener));
            return dataJson.toString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
        return "";
    }
}
