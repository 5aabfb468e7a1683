/*
 * Unity player activity that adds Gamebase hooks to the activity lifecycle. On creation it adjusts
 * AsyncTask setup on old Android versions, reports the launch intent to push analytics, then
 * activates the Gamebase SDK with the application context. Activity results go to Gamebase, and
 * each new intent is logged and reported to push analytics again. Push analytics is reached only
 * through reflection, and every hook catches its exceptions and logs them as warnings.
 */
package com.pridalio.android.gamebase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.pridalio.android.gamebase.Gamebase;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.unityplugin.GamebaseAuthPlugin;
import com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class GamebaseMainActivity extends UnityPlayerActivity {

    private String domain = GamebasePluginUtil.makeDomain(GamebaseAuthPlugin.class.getSimpleName());
    private String prefix = GamebasePluginUtil.makePrefix(GamebaseAuthPlugin.class.getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three steps share one try, so an exception in an earlier step skips the later ones,
        // including Gamebase.activeApp; the super call above stays outside and always runs first.
        try {
            // initialize async task
            initializeAsyncTask();

            // PushAnalytics
            onOpendPushAnalytics(getIntent());

            // Activate the Gamebase SDK
            Gamebase.activeApp(getApplicationContext());
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Every request code is passed on unfiltered, after the superclass has handled the
            // result.
            Gamebase.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            Logger.d(GamebasePluginUtil.tag,
                    GamebasePluginUtil.makeMessage(prefix, String.format("onNewIntent : %s", intent.toString())));
            Logger.d(GamebasePluginUtil.tag,
                    GamebasePluginUtil.makeMessage(prefix, String.format("Extras : %s", intent.getExtras().toString())));
            onOpendPushAnalytics(intent);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
        }
    }

    private void onOpendPushAnalytics(Intent intent) {
        Logger.d(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, "onOpendPushAnalytics()"));

        // Looks up the static onOpened(Context, Intent) by name and invokes it with a null
        // receiver; a missing class or method, or an exception from the call, lands in the catch
        // and is only logged.
        try {
            Class<?> classPushAnalytics = Class.forName("com.pridalio.android.pushsdk.PushAnalytics");
            Method onOpened = classPushAnalytics.getDeclaredMethod("onOpened", Context.class, Intent.class);
            onOpened.invoke(null, this, intent);

            Logger.d(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, "PushAnalytics.onOpened()"));

        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
            Logger.w(GamebasePluginUtil.tag,
                    GamebasePluginUtil.makeMessage(prefix, String.format("PushSdk is not exist : %s", e.getMessage())));
        }

    }


    private void initializeAsyncTask() {
        Logger.d(GamebasePluginUtil.tag, "initializeAsyncTask()");

        // True only for API levels 11 and 12 (above 10, below 13); the static setDefaultExecutor
        // is found and invoked through reflection with a null receiver.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) { // 11~12

            // Make AsyncTask run tasks serially by default.

            try {
                Method method = AsyncTask.class.getMethod("setDefaultExecutor", Executor.class);
                method.invoke(null, AsyncTask.SERIAL_EXECUTOR);
            } catch (Exception e) {
                Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
            }

        }

        // Below API 16, Class.forName loads and statically initializes AsyncTask on the calling
        // thread, here the main thread during onCreate, rather than on whichever thread first uses
        // the class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
            }
        }

    }

}
