/*
 * Drives the analytics, launching and network plug-ins through DelegateManager with requests built
 * by UnityHost. Each test checks what reaches the SDK: its log, its listener sets, or the pushes
 * captured from UnitySendMessage. Any reply through GamebaseListener fails a test, because these
 * plug-ins answer only through return values and pushes. checkPushes, shared by two tests, shows
 * that a second add replaces the first registration.
 */
package com.pridalio.android.gamebase;

import static com.pridalio.android.gamebase.UnityHost.request;
import static com.pridalio.android.gamebase.UnityHost.sdkLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridalio.android.gamebase.launching.data.LaunchingStatus;
import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.GamebaseListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.List;

/**
 * The older versions' plug-ins: analytics, launching and network, through the same way in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginsTest {
    /**
     * Throws on any listener reply, so a test fails if a plug-in answers that way, malformed input
     * included.
     */
    private final GamebaseListener noReply = (jsonData, message) -> { throw new AssertionError("unexpected reply"); };

    @Before
    public void setUp() {
        UnityHost.start(new Intent());
    }

    private String sync(String scheme, int handle) {
        return DelegateManager.syncRequest(request(scheme, handle, null), noReply);
    }

    @Test
    public void analyticsHandsTheDataToTheSdkAndDropsMalformedData() throws Exception {
        // start already logged activeApp under the same tag, so clearing leaves only the analytics
        // entries.
        ShadowLog.clear();
        DelegateManager.asyncRequest(request("gamebase://setGameUserData", 1, "{\"userLevel\":12,\"channelId\":\"ch\",\"characterId\":\"hero\"}"), noReply);
        DelegateManager.asyncRequest(request("gamebase://traceLevelUp", 2, "{\"userLevel\":13,\"levelUpTime\":1700000000000,\"channelId\":\"ch\",\"characterId\":\"hero\"}"), noReply);
        // Broken JSON must produce neither an SDK call nor a reply: the log holds two entries and
        // noReply stays silent.
        DelegateManager.asyncRequest(request("gamebase://traceLevelUp", 3, "{userLevel"), noReply);

        List<String> log = sdkLog();
        assertEquals(2, log.size());
        // Strips the prefix the SDK writes before the Gson JSON of GameUserData.
        JSONObject user = new JSONObject(log.get(0).substring("setGameUserData : ".length()));
        assertEquals(12, user.getInt("userLevel"));
        assertEquals("hero", user.getString("characterId"));
        JSONObject levelUp = new JSONObject(log.get(1).substring("traceLevelUp : ".length()));
        assertEquals(13, levelUp.getInt("userLevel"));
        // The level-up time lies beyond int range and must survive as a long.
        assertEquals(1700000000000L, levelUp.getLong("levelUpTime"));
        assertEquals("ch", levelUp.getString("channelId"));
    }

    @Test
    public void launchingInfoAndStatusComeFromTheInitializedSdk() throws Exception {
        // initialize does reply, so a listener that ignores replies is used here instead of
        // noReply.
        DelegateManager.asyncRequest(request("gamebase://initialize", 1, "{\"appID\":\"app-9\"}"), (jsonData, message) -> { });

        JSONObject info = new JSONObject(sync("gamebase://getLaunchingInformations", 2));
        assertEquals("app-9", info.getJSONObject("app").getString("appID"));
        // The status code comes back as a bare decimal string, equal to the code inside the
        // launching information JSON.
        assertEquals("" + info.getJSONObject("status").getInt("code"), sync("gamebase://getLaunchingStatus", 3));
    }

    /** Adds from two game objects, lets the SDK fire, then removes: pushes go to the newest add only. */
    private void checkPushes(String add, String remove, Collection<?> sdkListeners, Runnable fire, String expected) throws Exception {
        assertEquals("{\"isSuccess\":true}", sync(add, 1));
        // Replacing the game object name in the whole request string sends a second add from
        // "Other" with handle 2; the scheme and the other fields do not contain that name.
        DelegateManager.syncRequest(request(add, 2, null).replace(UnityHost.GAME_OBJECT, "Other"), noReply);
        fire.run();

        // A single push, to "Other" with handle 2, shows that the second add took the place of the
        // first rather than adding a listener beside it.
        assertEquals(1, UnityPlayer.messages.size());
        String[] push = UnityPlayer.messages.get(0);
        assertEquals("Other", push[0]);
        assertEquals(UnityHost.METHOD, push[1]);
        JSONObject message = new JSONObject(push[2]);
        assertEquals(add, message.getString("scheme"));
        assertEquals(2, message.getInt("handle"));
        assertEquals(expected, message.getString("jsonData"));

        assertEquals("{\"isSuccess\":true}", sync(remove, 3));
        // An empty SDK set after one remove confirms that only one listener was ever registered
        // there.
        assertTrue(sdkListeners.isEmpty());
    }

    @Test
    public void launchingStatusUpdatesReachTheNewestAddUntilRemoved() throws Exception {
        // The pushed jsonData must equal this status's own JSON.
        LaunchingStatus status = new LaunchingStatus(303, "INSPECTING_SERVICE");
        checkPushes("gamebase://addOnUpdateStatusListener", "gamebase://removeOnUpdateStatusListener", Gamebase.Launching.listeners,
                () -> Gamebase.Launching.listeners.forEach(listener -> listener.onUpdate(status)), status.toJsonString());
    }

    @Test
    public void networkAnswersTheDevicesActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name directly, so getTypeName on this NetworkInfo returns "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        // The type comes back as the decimal ConnectivityManager constant, "1" for TYPE_WIFI,
        // while isConnected comes back wrapped in a JSON object.
        assertEquals("" + ConnectivityManager.TYPE_WIFI, sync("gamebase://getType", 1));
        assertEquals("WIFI", sync("gamebase://getTypeName", 2));
        assertEquals("{\"isConnected\":true}", sync("gamebase://isConnected", 3));
    }

    @Test
    public void networkStatusChangesReachTheNewestAddUntilRemoved() throws Exception {
        // The listener's int argument, 2, is pushed as the string "2".
        checkPushes("gamebase://addOnChangedStatusListener", "gamebase://removeOnChangedStatusListener", Gamebase.Network.listeners,
                () -> Gamebase.Network.listeners.forEach(listener -> listener.onChangedStatus(2)), "2");
    }
}
