// Stand-in for the platform SDK (the maker's, not served): the members this plug-in calls, worked
// out from the device and from what it is given. Its launching server answers "in service", and
// sign-in, a service of its own, is not run: nobody is signed in.
package com.pridalio.android.gamebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.pridalio.android.gamebase.analytics.data.GameUserData;
import com.pridalio.android.gamebase.analytics.data.LevelUpData;
import com.pridalio.android.gamebase.base.NetworkManager;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.event.GamebaseEventHandler;
import com.pridalio.android.gamebase.launching.LaunchingOnUpdateListener;
import com.pridalio.android.gamebase.launching.data.LaunchingInfo;
import com.pridalio.android.gamebase.launching.data.LaunchingStatus;
import com.pridalio.android.gamebase.observer.Observer;
import com.pridalio.android.gamebase.observer.ObserverMessage;
import com.pridalio.android.gamebase.serverpush.ServerPushEvent;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Gamebase {
    private static final String TAG = "Gamebase";

    /** The listeners that events reach; the server or the device would call them. */
    public static final Set<Observer> observers = new CopyOnWriteArraySet<>();
    public static final Set<ServerPushEvent> serverPushEvents = new CopyOnWriteArraySet<>();
    public static final Set<GamebaseEventHandler> eventHandlers = new CopyOnWriteArraySet<>();

    private static Context context;
    private static GamebaseConfiguration configuration;
    private static LaunchingInfo launchingInfo;
    private static String displayLanguageCode;

    public static void activeApp(Context applicationContext) {
        Log.i(TAG, "activeApp : " + applicationContext);
        context = applicationContext;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    public static void setDebugMode(boolean debugMode) {
        Logger.debugMode = debugMode;
    }

    public static String getSDKVersion() {
        // A fixed version string here, whereas the real SDK reports its own release version.
        return "1.0.0-standin";
    }

    public static void initialize(Activity activity, GamebaseConfiguration config, GamebaseCallback<LaunchingInfo> callback) {
        configuration = config;
        launchingInfo = new LaunchingInfo(config, new LaunchingStatus(LaunchingStatus.IN_SERVICE, "IN_SERVICE"));
        if (config.displayLanguageCode != null) {
            displayLanguageCode = config.displayLanguageCode;
        }
        // The callback runs at once on the caller's thread, before status listeners and observers
        // hear of it; the real SDK answers only after its launching server replies.
        callback.onCallback(launchingInfo, null);
        for (LaunchingOnUpdateListener listener : Launching.listeners) {
            listener.onUpdate(launchingInfo.status);
        }
        ObserverMessage message = new ObserverMessage("launching", launchingInfo.status);
        for (Observer observer : observers) {
            observer.onUpdate(message);
        }
    }

    public static String getUserID() {
        return null;
    }

    public static String getAccessToken() {
        return null;
    }

    public static String getLastLoggedInProvider() {
        return null;
    }

    public static void requestLastLoggedInProvider(GamebaseCallback<String> callback) {
        callback.onCallback(getLastLoggedInProvider(), null);
    }

    public static String getDeviceLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCodeOfDevice() {
        return Locale.getDefault().getCountry();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrierCode() {
        return telephony().getNetworkOperator();
    }

    public static String getCarrierName() {
        return telephony().getNetworkOperatorName();
    }

    public static String getCountryCodeOfUSIM() {
        return telephony().getSimCountryIso().toUpperCase(Locale.ROOT);
    }

    public static String getCountryCode() {
        String usim = getCountryCodeOfUSIM();
        return usim.isEmpty() ? getCountryCodeOfDevice() : usim;
    }

    public static boolean isSandbox() {
        return configuration != null && "sandbox".equalsIgnoreCase(configuration.zoneType);
    }

    public static void setDisplayLanguageCode(String languageCode) {
        displayLanguageCode = languageCode;
    }

    public static String getDisplayLanguageCode() {
        return displayLanguageCode != null ? displayLanguageCode : getDeviceLanguageCode();
    }

    public static boolean addObserver(Observer observer) {
        return observers.add(observer);
    }

    public static boolean removeObserver(Observer observer) {
        return observers.remove(observer);
    }

    public static boolean addServerPushEvent(ServerPushEvent event) {
        return serverPushEvents.add(event);
    }

    public static boolean removeServerPushEvent(ServerPushEvent event) {
        return serverPushEvents.remove(event);
    }

    public static boolean addEventHandler(GamebaseEventHandler handler) {
        return eventHandlers.add(handler);
    }

    public static boolean removeEventHandler(GamebaseEventHandler handler) {
        return eventHandlers.remove(handler);
    }

    public static class Launching {
        public static final Set<LaunchingOnUpdateListener> listeners = new CopyOnWriteArraySet<>();

        public static LaunchingInfo getLaunchingInformations() {
            return launchingInfo;
        }

        public static int getLaunchingStatus() {
            return launchingInfo.status.code;
        }

        public static boolean addOnUpdateStatusListener(LaunchingOnUpdateListener listener) {
            return listeners.add(listener);
        }

        public static boolean removeOnUpdateStatusListener(LaunchingOnUpdateListener listener) {
            return listeners.remove(listener);
        }
    }

    public static class Network {
        public static final Set<NetworkManager.OnChangedStatusListener> listeners = new CopyOnWriteArraySet<>();

        private static NetworkInfo activeNetwork() {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }

        /** The ConnectivityManager type of the active network, or -1 for none. */
        public static int getType() {
            NetworkInfo info = activeNetwork();
            return info != null ? info.getType() : -1;
        }

        public static String getTypeName() {
            NetworkInfo info = activeNetwork();
            return info != null ? info.getTypeName() : "NONE";
        }

        public static boolean isConnected() {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        }

        public static boolean addOnChangedStatusListener(NetworkManager.OnChangedStatusListener listener) {
            return listeners.add(listener);
        }

        public static boolean removeOnChangedStatusListener(NetworkManager.OnChangedStatusListener listener) {
            return listeners.remove(listener);
        }
    }

    public static class Analytics {
        public static void setGameUserData(GameUserData gameUserData) {
            Log.i(TAG, "setGameUserData : " + new Gson().toJson(gameUserData));
        }

        public static void traceLevelUp(LevelUpData levelUpData) {
            Log.i(TAG, "traceLevelUp : " + new Gson().toJson(levelUpData));
        }
    }
}
