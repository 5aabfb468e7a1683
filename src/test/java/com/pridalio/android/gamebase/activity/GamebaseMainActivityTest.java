/*
 * Checks that GamebaseMainActivity, started through UnityHost, hands itself to Unity and activates
 * the SDK with the application context. It also checks that the activity forwards activity results
 * and passes only intents with extras to PushAnalytics.
 */
package com.pridalio.android.gamebase.activity;

import static com.pridalio.android.gamebase.UnityHost.sdkLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pridalio.android.gamebase.UnityHost;
import com.pridalio.android.pushsdk.PushAnalytics;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamebaseMainActivityTest {
    @Test
    public void startSetsUpUnityActivatesTheSdkAndTellsPushAnalytics() {
        Intent launch = new Intent().putExtra("push", "opened");
        GamebaseMainActivity activity = UnityHost.start(launch).get();

        assertSame(activity, UnityPlayer.currentActivity);
        // activeApp must receive the Application rather than the activity, as the SDK's log line
        // shows.
        assertTrue(sdkLog().contains("activeApp : " + RuntimeEnvironment.getApplication()));
        // The launch intent, with its extra, reaches PushAnalytics exactly once.
        assertEquals(1, PushAnalytics.openedIntents.size());
        assertEquals("opened", PushAnalytics.openedIntents.get(0).getStringExtra("push"));
    }

    @Test
    public void activityResultsAreHandedToTheSdk() {
        GamebaseMainActivity activity = UnityHost.start(new Intent()).get();
        Intent data = new Intent("result");

        activity.onActivityResult(7, Activity.RESULT_OK, data);

        // RESULT_OK is -1, so the forwarded call logs as onActivityResult(7, -1, ...) with the
        // same Intent.
        assertTrue(sdkLog().contains("onActivityResult(7, -1, " + data + ")"));
    }

    @Test
    public void newIntentTellsPushAnalyticsOnlyWhenItHasExtras() {
        ActivityController<GamebaseMainActivity> controller = UnityHost.start(new Intent());
        // Cleared so that only the intents delivered below are counted.
        PushAnalytics.openedIntents.clear();

        // An intent with only an action has no extras and must not be forwarded.
        controller.newIntent(new Intent("no extras"));
        assertTrue(PushAnalytics.openedIntents.isEmpty());

        controller.newIntent(new Intent("push").putExtra("id", 3));
        assertEquals(1, PushAnalytics.openedIntents.size());
        assertEquals(3, PushAnalytics.openedIntents.get(0).getIntExtra("id", 0));
    }
}
