// Stand-in for the push SDK's analytics: it logs and keeps each intent it is told of.
package com.pridalio.android.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushAnalytics {
    public static final List<Intent> openedIntents = new CopyOnWriteArrayList<>();

    public static void onOpened(Context context, Intent intent) {
        Log.i("PushAnalytics", "onOpened : " + intent);
        openedIntents.add(intent);
    }
}
