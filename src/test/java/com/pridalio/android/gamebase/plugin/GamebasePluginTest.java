/*
 * Exercises the main plug-in end to end. Requests built by UnityHost go through DelegateManager,
 * and sync answers are compared as the returned strings. Async answers and events are collected as
 * NativeMessage objects in replies, while pushes to Unity are read from UnityPlayer.messages.
 * Event tests use checkEvents, which registers twice, fires the SDK's own listener set and expects
 * only the newest handle to hear it. Purchase events also check the flags that
 * GamebasePurchasePlugin adds.
 */
package com.pridalio.android.gamebase.plugin;

import static com.pridalio.android.gamebase.UnityHost.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pridalio.android.gamebase.Gamebase;
import com.pridalio.android.gamebase.UnityHost;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.event.data.GamebaseEventMessage;
import com.pridalio.android.gamebase.observer.ObserverMessage;
import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.GamebaseListener;
import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;
import com.pridalio.android.gamebase.serverpush.ServerPushMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamebasePluginTest {
    private final List<NativeMessage> replies = new ArrayList<>();
    /**
     * Every reply is kept, so a test can assert how many arrived as well as what they hold.
     */
    private final GamebaseListener listener = (jsonData, message) -> replies.add(message);

    @Before
    public void setUp() {
        UnityHost.start(new Intent());
    }

    private String sync(String scheme, int handle, String jsonData) {
        return DelegateManager.syncRequest(request(scheme, handle, jsonData), listener);
    }

    private void async(String scheme, int handle, String jsonData) {
        DelegateManager.asyncRequest(request(scheme, handle, jsonData), listener);
    }

    private NativeMessage onlyReply() {
        assertEquals(1, replies.size());
        // Removing the reply leaves the list empty again, which lets purchaseEvent be called
        // several times in one test.
        return replies.remove(0);
    }

    @Test
    public void initializeAnswersTheLaunchingInfoAndPushesItsStatus() throws Exception {
        // Registered before initialize, so initialize's status push has a listener to reach.
        assertEquals("{\"isSuccess\":true}", sync("gamebase://addOnUpdateStatusListener", 1, null));
        async("gamebase://initialize", 2, "{\"appID\":\"app-7\",\"appVersion\":\"1.2\",\"storeCode\":\"GG\",\"zoneType\":\"sandbox\"}");

        NativeMessage reply = onlyReply();
        assertEquals("gamebase://initialize", reply.scheme);
        assertEquals(2, reply.handle);
        JSONObject info = new JSONObject(reply.jsonData);
        JSONObject app = info.getJSONObject("app");
        assertEquals("app-7", app.getString("appID"));
        assertEquals("1.2", app.getString("appVersion"));
        assertEquals("GG", app.getString("storeCode"));
        // gameEngine carries GamebaseEngine.ENGINE_TYPE.
        assertEquals("UNITY", app.getString("gameEngine"));
        // No displayLanguageCode was sent, so none may appear.
        assertFalse(app.has("displayLanguageCode"));
        // A successful reply has no error, so its JSON must lack gamebaseError entirely.
        assertFalse(new JSONObject(reply.toJsonString()).has("gamebaseError"));

        // The one push comes from the status listener and holds the same status as the reply.
        assertEquals(1, UnityPlayer.messages.size());
        String[] push = UnityPlayer.messages.get(0);
        assertEquals(UnityHost.GAME_OBJECT, push[0]);
        assertEquals(UnityHost.METHOD, push[1]);
        JSONObject pushed = new JSONObject(push[2]);
        assertEquals("gamebase://addOnUpdateStatusListener", pushed.getString("scheme"));
        assertEquals(1, pushed.getInt("handle"));
        assertEquals(info.getJSONObject("status").toString(), new JSONObject(pushed.getString("jsonData")).toString());

        // zoneType "sandbox" in the initialize data makes isSandbox true, answered as JSON.
        assertEquals("{\"isSandbox\":true}", sync("gamebase://isSandbox", 3, null));
    }

    @Test
    public void initializeWithMalformedDataAnswersCode4() throws Exception {
        // Unparseable jsonData still gets a reply with the request's scheme and handle, carrying
        // error code 4.
        async("gamebase://initialize", 9, "{appID");

        NativeMessage reply = onlyReply();
        assertEquals("gamebase://initialize", reply.scheme);
        assertEquals(9, reply.handle);
        assertEquals(4, new JSONObject(reply.toJsonString()).getJSONObject("gamebaseError").getInt("code"));
    }

    @Test
    public void setDebugModeFollowsIsDebugModeAndKeepsItWhenMissing() {
        async("gamebase://setDebugMode", 1, "{\"isDebugMode\":true}");
        assertTrue(Logger.debugMode);
        // "{}" has no isDebugMode, so the earlier true must stay.
        async("gamebase://setDebugMode", 2, "{}");
        assertTrue(Logger.debugMode);
        async("gamebase://setDebugMode", 3, "{\"isDebugMode\":false}");
        assertFalse(Logger.debugMode);
        // setDebugMode sends no reply at all.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void userAndSessionAnswerTheSdkValuesAndEmptyForNone() {
        assertEquals(Gamebase.getSDKVersion(), sync("gamebase://getSDKVersion", 1, null));
        // The SDK gives null for these values, and the sync answers turn that into "".
        assertEquals("", sync("gamebase://getUserID", 2, null));
        assertEquals("", sync("gamebase://getAccessToken", 3, null));
        assertEquals("", sync("gamebase://getLastLoggedInProvider", 4, null));

        async("gamebase://requestLastLoggedInProvider", 5, null);
        NativeMessage reply = onlyReply();
        assertEquals("gamebase://requestLastLoggedInProvider", reply.scheme);
        assertEquals(5, reply.handle);
        // The async form replies with null jsonData rather than "".
        assertNull(reply.jsonData);
    }

    @Test
    public void deviceAndLocaleComeFromTheDevice() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier values set on the TelephonyManager shadow must come back unchanged.
        shadowOf(telephony).setNetworkOperator("45005");
        shadowOf(telephony).setNetworkOperatorName("Pridal Mobile");
        shadowOf(telephony).setSimCountryIso("kr");

        // Language and device country come from the default locale, expected to be en and US under
        // Robolectric.
        assertEquals("en", sync("gamebase://getDeviceLanguageCode", 1, null));
        assertEquals("45005", sync("gamebase://getCarrierCode", 2, null));
        assertEquals("Pridal Mobile", sync("gamebase://getCarrierName", 3, null));
        // The SIM country set as "kr" is answered upper-cased, and getCountryCode prefers it over
        // the device's "US".
        assertEquals("KR", sync("gamebase://getCountryCodeOfUSIM", 4, null));
        assertEquals("US", sync("gamebase://getCountryCodeOfDevice", 5, null));
        assertEquals("KR", sync("gamebase://getCountryCode", 6, null));
    }

    @Test
    public void displayLanguageReadsWhatWasSet() {
        // This raw request has no game object fields; setDisplayLanguageCode takes jsonData as the
        // bare code, not as a JSON object, and answers "".
        assertEquals("", DelegateManager.syncRequest("{\"scheme\":\"gamebase://setDisplayLanguageCode\",\"handle\":1,\"jsonData\":\"ja\"}", listener));
        assertEquals("ja", sync("gamebase://getDisplayLanguageCode", 2, null));
    }

    /** Adds twice, lets the SDK fire, then removes: the event goes to the newest handle only. */
    private void checkEvents(String add, String remove, Collection<?> sdkListeners, Runnable fire, String expected) {
        // Both adds come from the same game object, and handles 1 and 2 tell them apart in the
        // reply.
        sync(add, 1, null);
        sync(add, 2, null);
        fire.run();
        NativeMessage reply = onlyReply();
        assertEquals(add, reply.scheme);
        // Only handle 2 gets the event, so the second add replaced the first.
        assertEquals(2, reply.handle);
        assertEquals(expected, reply.jsonData);

        sync(remove, 3, null);
        // One remove empties the SDK's set, so only one SDK listener was ever there.
        assertTrue(sdkListeners.isEmpty());
    }

    @Test
    public void observerEventsReachTheNewestAddUntilRemoved() {
        ObserverMessage message = new ObserverMessage("network", 1);
        // The reply's jsonData must equal the event message's toString output.
        checkEvents("gamebase://addObserver", "gamebase://removeObserver", Gamebase.observers,
                () -> Gamebase.observers.forEach(observer -> observer.onUpdate(message)), message.toString());
    }

    @Test
    public void serverPushEventsReachTheNewestAddUntilRemoved() {
        ServerPushMessage message = new ServerPushMessage("appKickout", "{}");
        checkEvents("gamebase://addServerPushEvent", "gamebase://removeServerPushEvent", Gamebase.serverPushEvents,
                () -> Gamebase.serverPushEvents.forEach(event -> event.onReceive(message)), message.toString());
    }

    @Test
    public void sdkEventsReachTheNewestAddUntilRemoved() {
        GamebaseEventMessage message = new GamebaseEventMessage("loggedOut", "{}");
        checkEvents("gamebase://addEventHandler", "gamebase://removeEventHandler", Gamebase.eventHandlers,
                () -> Gamebase.eventHandlers.forEach(handler -> handler.onReceive(message)), message.toString());
    }

    private JSONObject purchaseEvent(String data) throws Exception {
        // Each call adds again with handle 1, replacing the previous handler, so one event yields
        // exactly one reply.
        sync("gamebase://addEventHandler", 1, null);
        // A purchaseUpdated event carries the receipt in data, and the reply's jsonData is the
        // event JSON whose data field the test reads.
        Gamebase.eventHandlers.forEach(handler -> handler.onReceive(new GamebaseEventMessage("purchaseUpdated", data)));
        return new JSONObject(onlyReply().jsonData);
    }

    @Test
    public void purchaseUpdatedGetsThePurchaseTypeFlagsOrGoesOutUnchanged() throws Exception {
        // A PROMOTION receipt gains isPromotion true and isTestPurchase false; a TEST receipt gets
        // the reverse.
        JSONObject promotion = new JSONObject(purchaseEvent("{\"purchaseType\":\"PROMOTION\"}").getString("data"));
        assertTrue(promotion.getBoolean("isPromotion"));
        assertFalse(promotion.getBoolean("isTestPurchase"));
        JSONObject test = new JSONObject(purchaseEvent("{\"purchaseType\":\"TEST\"}").getString("data"));
        assertFalse(test.getBoolean("isPromotion"));
        assertTrue(test.getBoolean("isTestPurchase"));

        // Data that is not JSON cannot take the flags and must go out unchanged rather than fail
        // the event.
        assertEquals("not a receipt", purchaseEvent("not a receipt").getString("data"));
    }

    @Test
    public void unknownSchemeAnswersEmpty() {
        // DelegateManager finds no handler for this scheme and returns "".
        assertEquals("", sync("gamebase://noSuchApi", 1, null));
    }
}
