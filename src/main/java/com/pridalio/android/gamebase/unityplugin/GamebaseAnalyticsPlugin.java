/*
 * Bridges analytics calls from Unity messages to the Gamebase SDK. Creating an instance registers
 * two async handlers with the shared DelegateManager, each under one of the API name strings in
 * the nested constants class. Each handler parses the message's JSON, copies the fields into a
 * GameUserData or LevelUpData object and passes it to Gamebase.Analytics; if the JSON cannot be
 * parsed, the call is logged and dropped.
 */
package com.pridalio.android.gamebase.unityplugin;

import com.pridalio.android.gamebase.Gamebase;
import com.pridalio.android.gamebase.analytics.data.GameUserData;
import com.pridalio.android.gamebase.analytics.data.LevelUpData;
import com.pridalio.android.gamebase.base.log.Logger;
import com.pridalio.android.gamebase.plugin.common.GamebasePluginUtil;
import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.message.UnityMessage;

import org.json.JSONObject;

public class GamebaseAnalyticsPlugin {

    /**
     * Names of the APIs provided by analytics.
     */
    private class GamebaseAnalytics {

        /**
         * 유저 정보 설정 API. {@link Gamebase.Analytics#setGameUserData(GameUserData)} Set User Information API.
         */
        public static final String ANALYTICS_API_SET_GAME_USER_DATA = "gamebase://setGameUserData";

        /**
         * 유저 레벨업 기록 API. {@link Gamebase.Analytics#traceLevelUp(LevelUpData)} Trace level up record API.
         */
        public static final String ANALYTICS_API_TRACE_LEVEL_UP = "gamebase://traceLevelUp";
    }

    private String domain = GamebasePluginUtil.makeDomain(GamebaseAnalyticsPlugin.class.getSimpleName());
    private String prefix = GamebasePluginUtil.makePrefix(GamebaseAnalyticsPlugin.class.getSimpleName());

    // JSON Key
    private static final String USER_LEVEL = "userLevel";
    private static final String LEVEL_UP_TIME = "levelUpTime";
    private static final String CHANNEL_ID = "channelId";
    private static final String CHARACTER_ID = "characterId";

    /**
     * Registration happens only here, so no message reaches setGameUserData or traceLevelUp until
     * an instance has been created.
     */
    public GamebaseAnalyticsPlugin() {
        DelegateManager.getInstance().addAsyncDelegate(GamebaseAnalytics.ANALYTICS_API_SET_GAME_USER_DATA,
                new DelegateManager.AsyncListener() {
                    @Override
                    public void onAsyncDelegate(UnityMessage message) {
                        setGameUserData(message);
                    }
                });

        DelegateManager.getInstance().addAsyncDelegate(GamebaseAnalytics.ANALYTICS_API_TRACE_LEVEL_UP,
                new DelegateManager.AsyncListener() {
                    @Override
                    public void onAsyncDelegate(UnityMessage message) {
                        traceLevelUp(message);
                    }
                });
    }

    /**
     * {@link Gamebase.Analytics#setGameUserData(GameUserData)}
     */
    private void setGameUserData(UnityMessage message) {
        int userLevel = 0;
        String channelId = "";
        String characterId = "";

        try {
            // Malformed jsonData makes this constructor throw; the catch logs and returns before
            // Gamebase is called, so the initial values declared above never reach the SDK.
            JSONObject jsonObj = new JSONObject(message.jsonData);
            // Missing keys do not throw: optInt yields 0 and optString an empty string, so
            // {"userLevel":5} gives level 5 with empty channel and character IDs.
            userLevel = jsonObj.optInt(USER_LEVEL);
            channelId = jsonObj.optString(CHANNEL_ID);
            characterId = jsonObj.optString(CHARACTER_ID);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
            return;
        }

        GameUserData gameUserData = new GameUserData(userLevel);
        gameUserData.channelId = channelId;
        gameUserData.characterId = characterId;

        // Called once per parsed message with no check on the values, so a level of 0 from a
        // missing key is sent as is.
        Gamebase.Analytics.setGameUserData(gameUserData);

    }

    /**
     * {@link Gamebase.Analytics#traceLevelUp(LevelUpData)}
     */
    private void traceLevelUp(UnityMessage message) {
        // As in setGameUserData, these values are either replaced by the opt calls or abandoned by
        // the early return.
        int userLevel      = 0;
        long levelUpTime   = 0;
        String channelId   = "";
        String characterId = "";

        try {
            JSONObject jsonObj = new JSONObject(message.jsonData);
            userLevel   = jsonObj.optInt(USER_LEVEL);
            // optLong returns 0 when levelUpTime is absent, so such a message sends a LevelUpData
            // with levelUpTime 0; the value is passed on unchanged, with no unit conversion.
            levelUpTime = jsonObj.optLong(LEVEL_UP_TIME);
            channelId   = jsonObj.optString(CHANNEL_ID);
            characterId = jsonObj.optString(CHARACTER_ID);
        } catch (Exception e) {
            Logger.w(GamebasePluginUtil.tag, GamebasePluginUtil.makeMessage(prefix, e.toString()));
            return;
        }

        LevelUpData levelUpData = new LevelUpData(userLevel);
        levelUpData.levelUpTime = levelUpTime;
        levelUpData.channelId   = channelId;
        levelUpData.characterId = characterId;

        Gamebase.Analytics.traceLevelUp(levelUpData);
    }
}
