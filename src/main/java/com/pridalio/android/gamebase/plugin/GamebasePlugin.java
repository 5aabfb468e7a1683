package com.pridalio.android.gamebase.plugin;

import com.google.gson.Gson;
import com.pridalio.android.gamebase.Gamebase;
import com.pridalio.android.gamebase.GamebaseConfiguration;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.event.GamebaseEventHandler;
import com.pridalio.android.gamebase.event.data.GamebaseEventMessage;
import com.pridalio.android.gamebase.observer.Observer;
import com.pridalio.android.gamebase.plugin.common.GamebaseJsonUtil;
import com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil;
import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.GamebaseEngine;
import com.pridalio.android.gamebase.plugin.communicator.GamebaseListener;
import com.pridalio.android.gamebase.plugin.communicator.message.EngineMessage;
import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;
import com.pridalio.android.gamebase.serverpush.ServerPushEvent;

import java.lang.reflect.Field;

import org.json.JSONObject;

import static com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil.makeDomain;
import static com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil.makeErrorMessage;
import static com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil.makeMessage;
import static com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil.makePrefix;

public class GamebasePlugin {
    /**
     * Both values come from the class's simple name through GamebasePluginUtil: domain is passed
     * into makeErrorMessage for error replies, and prefix is passed into makeMessage for every
     * warning logged here.
     */
    private final String domain = makeDomain(GamebasePlugin.class.getSimpleName());
    private final String prefix = makePrefix(GamebasePlugin.class.getSimpleName());

    /**
     * These strings are the keys the constructor registers. The add* observer, push and
     * event-handler schemes are also written into every callback NativeMessage, so repeated events
     * carry the scheme of the original add call.
     */
    private static class Scheme {
        public static final String GAMEBASE_API_INITIALIZE                  = "gamebase://initialize";
        public static final String GAMEBASE_API_SET_DEBUG_MODE              = "gamebase://setDebugMode";
        public static final String GAMEBASE_API_GET_SDK_VERSION             = "gamebase://getSDKVersion";
        public static final String GAMEBASE_API_GET_USERID                  = "gamebase://getUserID";
        public static final String GAMEBASE_API_GET_ACCESS_TOKEN            = "gamebase://getAccessToken";
        public static final String GAMEBASE_API_REQUEST_LAST_LOGGED_IN_PROVIDER = "gamebase://requestLastLoggedInProvider";
        public static final String GAMEBASE_API_GET_LAST_LOGGED_IN_PROVIDER = "gamebase://getLastLoggedInProvider";
        public static final String GAMEBASE_API_GET_DEVICE_LANGUAGE_CODE    = "gamebase://getDeviceLanguageCode";
        public static final String GAMEBASE_API_GET_CARRIER_CODE            = "gamebase://getCarrierCode";
        public static final String GAMEBASE_API_GET_CARRIER_NAME            = "gamebase://getCarrierName";
        public static final String GAMEBASE_API_GET_COUNTRY_CODE            = "gamebase://getCountryCode";
        public static final String GAMEBASE_API_GET_COUNTRY_CODE_OF_USIM    = "gamebase://getCountryCodeOfUSIM";
        public static final String GAMEBASE_API_GET_COUNTRY_CODE_OF_DEVICE  = "gamebase://getCountryCodeOfDevice";
        public static final String GAMEBASE_API_IS_SANDBOX                  = "gamebase://isSandbox";
        public static final String GAMEBASE_API_SET_DISPLAY_LANGUAGE_CODE   = "gamebase://setDisplayLanguageCode";
        public static final String GAMEBASE_API_GET_DISPLAY_LANGUAGE_CODE   = "gamebase://getDisplayLanguageCode";
        public static final String GAMEBASE_API_ADD_SERVER_PUSH_EVENT       = "gamebase://addServerPushEvent";
        public static final String GAMEBASE_API_REMOVE_SERVER_PUSH_EVENT    = "gamebase://removeServerPushEvent";

        public static final String GAMEBASE_API_ADD_OBSERVER                = "gamebase://addObserver";
        public static final String GAMEBASE_API_REMOVE_OBSERVER             = "gamebase://removeObserver";
        public static final String GAMEBASE_API_ADD_EVENT_HANDLER           = "gamebase://addEventHandler";
        public static final String GAMEBASE_API_REMOVE_EVENT_HANDLER        = "gamebase://removeEventHandler";
    }
    
    /**
     * Handlers passed to addAsyncDelegate return nothing and must reply through the listener
     * themselves, while the String returned by each addSyncDelegate handler is its answer. Only
     * initialize, setDebugMode and requestLastLoggedInProvider are registered as async.
     */
    public GamebasePlugin() {
        DelegateManager.addAsyncDelegate(Scheme.GAMEBASE_API_INITIALIZE,                    this::initialize);
        DelegateManager.addAsyncDelegate(Scheme.GAMEBASE_API_SET_DEBUG_MODE,                this::setDebugMode);
        DelegateManager.addAsyncDelegate(Scheme.GAMEBASE_API_REQUEST_LAST_LOGGED_IN_PROVIDER, this::requestLastLoggedInProvider);

        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_SDK_VERSION, this::getSDKVersion);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_USERID, this::getUserID);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_ACCESS_TOKEN, this::getAccessToken);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_LAST_LOGGED_IN_PROVIDER, this::getLastLoggedInProvider);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_DEVICE_LANGUAGE_CODE, this::getDeviceLanguageCode);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_CARRIER_CODE, this::getCarrierCode);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_CARRIER_NAME, this::getCarrierName);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_COUNTRY_CODE, this::getCountryCode);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_COUNTRY_CODE_OF_USIM, this::getCountryCodeOfUSIM);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_COUNTRY_CODE_OF_DEVICE, this::getCountryCodeOfDevice);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_IS_SANDBOX, this::isSandbox);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_SET_DISPLAY_LANGUAGE_CODE, this::setDisplayLanguageCode);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_GET_DISPLAY_LANGUAGE_CODE, this::getDisplayLanguageCode);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_ADD_OBSERVER, this::addObserver);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_REMOVE_OBSERVER, this::removeObserver);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_ADD_SERVER_PUSH_EVENT, this::addServerPushEvent);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_REMOVE_SERVER_PUSH_EVENT, this::removeServerPushEvent);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_ADD_EVENT_HANDLER, this::addEventHandler);
        DelegateManager.addSyncDelegate(Scheme.GAMEBASE_API_REMOVE_EVENT_HANDLER, this::removeEventHandler);
    }

    /**
     * Works in two phases. A failure while reading parameters answers with error code 4 and
     * returns. A failure thrown while building the configuration or starting Gamebase.initialize
     * answers with code 12001. A successful start replies only when the SDK callback fires.
     */
    private void initialize(final String jsonData, GamebaseListener gamebaseListener) {
        EngineMessage message = new Gson().fromJson(jsonData, EngineMessage.class);

        String appID;
        String appVersion;
        String zoneType;
        boolean enablePopup;
        boolean enableLaunchingStatusPopup;
        boolean enableBanPopup;
        String storeCode;
        String displayLanguageCode;
        boolean enableGPGSSignInCheck;
        String pushType;

        try {
            // The outer message only wraps the call; the initialization parameters are a second
            // JSON document held in its jsonData string.
            JSONObject jsonObj = new JSONObject(message.jsonData);
            appID = GamebaseJsonUtil.optString(jsonObj, "appID");
            appVersion = GamebaseJsonUtil.optString(jsonObj, "appVersion");
            zoneType = GamebaseJsonUtil.optString(jsonObj, "zoneType");
            // optBoolean yields false when the key is absent or not convertible to a boolean, so
            // an omitted popup or sign-in flag is turned off rather than rejected.
            enablePopup = jsonObj.optBoolean("enablePopup");
            enableLaunchingStatusPopup = jsonObj.optBoolean("enableLaunchingStatusPopup");
            enableBanPopup = jsonObj.optBoolean("enableBanPopup");
            storeCode = GamebaseJsonUtil.optString(jsonObj, "storeCode");
            displayLanguageCode = GamebaseJsonUtil.optString(jsonObj, "displayLanguageCode");
            enableGPGSSignInCheck = jsonObj.optBoolean("enableGPGSSignInCheck");
            pushType = GamebaseJsonUtil.optString(jsonObj, "pushType");
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            NativeMessage errorMessage = makeErrorMessage(message.scheme, message.handle, 4, domain, e);
            gamebaseListener.onSendMessage(jsonData, errorMessage);
            return;
        }

        try {
            // Only appID, appVersion and storeCode go into the builder's factory; every other
            // parsed value is applied through the chained setters below.
            GamebaseConfiguration.Builder builder = GamebaseConfiguration.newBuilder(appID, appVersion,storeCode);

            try {
                // It's just to set an engine type of the Gamebase Configuration.
                Field field = GamebaseConfiguration.Builder.class.getDeclaredField("mGameEngine");
                field.setAccessible(true);
                field.set(builder, GamebaseEngine.ENGINE_TYPE);
            } catch (Exception ignored) { }

            builder.setZoneType(zoneType)
                    .enablePopup(enablePopup)
                    .enableLaunchingStatusPopup(enableLaunchingStatusPopup)
                    .enableBanPopup(enableBanPopup)
                    .setDisplayLanguageCode(displayLanguageCode)
                    .enableGPGSSignInCheck(enableGPGSSignInCheck)
                    .setPushType(pushType);

            GamebaseConfiguration configuration = builder.build();
            // The SDK receives the Activity that GamebaseEngine reports as current, and the reply
            // is sent from inside the SDK callback rather than from this method.
            Gamebase.initialize(GamebaseEngine.getCurrentActivity(), configuration, (result, exception) -> {
                // When the SDK returns no result, the reply carries an empty string as data
                // alongside whatever exception was reported, so the engine can still match it by
                // handle.
                String response = "";
                if (result != null) {
                    response = result.toJsonString();
                }
                gamebaseListener.onSendMessage(jsonData, new NativeMessage(message.scheme, message.handle, exception, response, null));
            });
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            NativeMessage errorMessage = makeErrorMessage(message.scheme, message.handle, 12001, domain, e);
            gamebaseListener.onSendMessage(jsonData, errorMessage);
        }
    }

    /**
     * Registered as async but never calls the listener, so the engine gets no reply on success or
     * failure. getBoolean throws when "isDebugMode" is missing or not a boolean, and that case is
     * only logged.
     */
    private void setDebugMode(String jsonData, GamebaseListener gamebaseListener) {
        EngineMessage message = new Gson().fromJson(jsonData, EngineMessage.class);

        try {
            JSONObject jsonObj = new JSONObject(message.jsonData);
            boolean isDebugMode = jsonObj.getBoolean("isDebugMode");

            Gamebase.setDebugMode(isDebugMode);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }
    }

    /**
     * Sync getter: the returned string is the whole reply, and an exception turns into an empty
     * string. Unlike the other getters, a null SDK version is returned as is.
     */
    private String getSDKVersion(String jsonData, GamebaseListener gamebaseListener) {
        try {
            return Gamebase.getSDKVersion();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    /**
     * An empty string is returned both when there is no user ID and when the call throws, so the
     * engine cannot tell the two apart. The getters below follow the same rule.
     */
    private String getUserID(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getUserID();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getAccessToken(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getAccessToken();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private void requestLastLoggedInProvider(String jsonData, GamebaseListener gamebaseListener) {
        EngineMessage message = new Gson().fromJson(jsonData, EngineMessage.class);

        try {
            // The result is passed on as is, so a null provider reaches the engine as a null
            // response.
            Gamebase.requestLastLoggedInProvider((result, exception) -> gamebaseListener.onSendMessage(jsonData, new NativeMessage(message.scheme, message.handle, exception, result, null)));
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            // Code 12001 is used only when the request call itself throws synchronously; errors
            // reported later by the SDK arrive as the callback's exception instead.
            NativeMessage errorMessage = makeErrorMessage(message.scheme, message.handle, 12001, domain, e);
            gamebaseListener.onSendMessage(jsonData, errorMessage);
        }
    }

    private String getLastLoggedInProvider(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getLastLoggedInProvider();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getDeviceLanguageCode(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getDeviceLanguageCode();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getCarrierCode(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getCarrierCode();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getCarrierName(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getCarrierName();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getCountryCode(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getCountryCode();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getCountryCodeOfUSIM(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getCountryCodeOfUSIM();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    private String getCountryCodeOfDevice(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getCountryCodeOfDevice();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    /**
     * Unlike the other getters, the reply is a JSON object such as {"isSandbox":true}, so the
     * engine must parse it. An empty string means building it failed.
     */
    private String isSandbox(String jsonData, GamebaseListener gamebaseListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSandbox", Gamebase.isSandbox());
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    /**
     * The inner jsonData string is passed as the language code directly, without JSON parsing.
     * This handler has no try block, so exceptions propagate to the caller of the delegate, and
     * success always returns an empty string.
     */
    private String setDisplayLanguageCode(String jsonData, GamebaseListener gamebaseListener) {
        EngineMessage message = new Gson().fromJson(jsonData, EngineMessage.class);
        Gamebase.setDisplayLanguageCode(message.jsonData);
        return "";
    }

    private String getDisplayLanguageCode(String jsonData, GamebaseListener gamebaseListener) {
        try {
            String response = Gamebase.getDisplayLanguageCode();
            return response != null ? response : "";
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            return "";
        }
    }

    /**
     * Only "purchaseUpdated" events are rewritten. Their data goes through
     * GamebasePurchasePlugin's receipt helper and is wrapped in a new message with the same
     * category. Every other category is sent as msg.toString() unchanged.
     */
    private String makeEventHandlerResponse(GamebaseEventMessage msg) {
        if (!"purchaseUpdated".equals(msg.category)) {
            return msg.toString();
        } else {
            try {
                // Append purchase type flags to the receipt data
                String data = GamebasePurchasePlugin.EnginePurchasableReceipt.appendPurchaseTypeFlags(msg.data);
                return new GamebaseEventMessage(msg.category, data).toString();
            } catch (Exception e) {
                Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
            }

            // Reached only when rewriting the purchase data threw; the untouched event is sent so
            // the engine still receives it.
            return msg.toString();
        }
    }

    /**
     * One slot per plugin instance: a later addObserver overwrites both fields, so events are
     * tagged with the handle from the most recent add call only.
     */
    private String observerJsonData = null;
    private GamebaseListener observerGamebaseListener = null;

    /**
     * The same lambda instance is passed to both add and remove, which lets removeObserver detach
     * exactly what addObserver attached.
     */
    private final Observer observerListener = message -> {
        // Drops events that arrive before addObserver or after removeObserver has cleared the
        // fields, and ignores null messages.
        if (message == null || observerJsonData == null || observerGamebaseListener == null) {
            return;
        }

        String response = message.toString();
        // The stored request is decoded again on every event only to recover its handle. The reply
        // scheme is fixed to addObserver, whatever scheme the stored request carried.
        EngineMessage clientMessage = new Gson().fromJson(observerJsonData, EngineMessage.class);
        observerGamebaseListener.onSendMessage(observerJsonData, new NativeMessage(Scheme.GAMEBASE_API_ADD_OBSERVER, clientMessage.handle, null, response, null));
    };

    /**
     * Stores the request and listener before registering, so an event delivered during
     * registration already finds them set. Always returns an empty string, even when registration
     * throws.
     */
    private String addObserver(String jsonData, GamebaseListener gamebaseListener) {
        try {
            observerJsonData = jsonData;
            observerGamebaseListener = gamebaseListener;
            Gamebase.addObserver(observerListener);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }

        return "";
    }

    /**
     * Clearing the fields first means any event racing with removal is dropped by the listener's
     * null check rather than sent.
     */
    private String removeObserver(String jsonData, GamebaseListener gamebaseListener) {
        try {
            observerJsonData = null;
            observerGamebaseListener = null;
            Gamebase.removeObserver(observerListener);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }

        return "";
    }

    /**
     * Holds the request and listener from the latest addServerPushEvent call;
     * removeServerPushEvent resets both to null.
     */
    private String pushEventJsonData = null;
    private GamebaseListener pushEventGamebaseListener = null;

    /**
     * Mirrors the observer callback: it ignores null or early or late events, takes the handle
     * from the stored request, and tags each reply with the addServerPushEvent scheme.
     */
    private final ServerPushEvent serverPushEventListener = message -> {
        if (message == null || pushEventJsonData == null || pushEventGamebaseListener == null) {
            return;
        }

        String response = message.toString();
        EngineMessage clientMessage = new Gson().fromJson(pushEventJsonData, EngineMessage.class);
        pushEventGamebaseListener.onSendMessage(pushEventJsonData, new NativeMessage(Scheme.GAMEBASE_API_ADD_SERVER_PUSH_EVENT, clientMessage.handle, null, response, null));
    };

    /**
     * The same serverPushEventListener instance is registered each time, and a repeated add
     * replaces only the stored request and listener. Always returns an empty string.
     */
    private String addServerPushEvent(String jsonData, GamebaseListener gamebaseListener) {
        try {
            pushEventJsonData = jsonData;
            pushEventGamebaseListener = gamebaseListener;
            Gamebase.addServerPushEvent(serverPushEventListener);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }

        return "";
    }

    /**
     * Nulls the stored pair before unregistering, so pushes that arrive in between are dropped by
     * the callback's checks.
     */
    private String removeServerPushEvent(String jsonData, GamebaseListener gamebaseListener) {
        try {
            pushEventJsonData = null;
            pushEventGamebaseListener = null;
            Gamebase.removeServerPushEvent(serverPushEventListener);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }

        return "";
    }

    /**
     * Holds the request and listener from the latest addEventHandler call; removeEventHandler
     * resets both to null.
     */
    private String eventHandlerJsonData = null;
    private GamebaseListener eventHandlerGamebaseListener = null;

    /**
     * Unlike the observer and push callbacks, only the stored pair is checked, not the message.
     * The payload goes through makeEventHandlerResponse so that purchase events carry
     * purchase-type flags.
     */
    private final GamebaseEventHandler eventHandlerListener = message -> {
        if (eventHandlerJsonData == null || eventHandlerGamebaseListener == null) {
            return;
        }

        String response = makeEventHandlerResponse(message);
        EngineMessage clientMessage = new Gson().fromJson(eventHandlerJsonData, EngineMessage.class);
        // Each event becomes a reply with the addEventHandler scheme and the stored handle, so the
        // engine routes every event back to the original add request.
        eventHandlerGamebaseListener.onSendMessage(eventHandlerJsonData, new NativeMessage(Scheme.GAMEBASE_API_ADD_EVENT_HANDLER, clientMessage.handle, null, response, null));
    };

    /**
     * Stores the request and listener, then registers the shared eventHandlerListener. A failure
     * is only logged, and the empty string is returned either way.
     */
    private String addEventHandler(String jsonData, GamebaseListener gamebaseListener) {
        try {
            eventHandlerJsonData = jsonData;
            eventHandlerGamebaseListener = gamebaseListener;
            Gamebase.addEventHandler(eventHandlerListener);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }

        return "";
    }

    /**
     * Clears the stored pair before unregistering, so events arriving in between are dropped.
     * Returns an empty string even if removal throws.
     */
    private String removeEventHandler(String jsonData, GamebaseListener gamebaseListener) {
        try {
            eventHandlerJsonData = null;
            eventHandlerGamebaseListener = null;
            Gamebase.removeEventHandler(eventHandlerListener);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, makeMessage(prefix, e.toString()));
        }

        return "";
    }
}
