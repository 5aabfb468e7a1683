// Stand-in for the platform SDK's configuration (the maker's, not served).
package com.pridalio.android.gamebase;

public class GamebaseConfiguration {
    public final String appID;
    public final String appVersion;
    public final String storeCode;
    public final String zoneType;
    public final String gameEngine;
    public final String displayLanguageCode;

    private GamebaseConfiguration(Builder builder) {
        appID = builder.mAppID;
        appVersion = builder.mAppVersion;
        storeCode = builder.mStoreCode;
        zoneType = builder.mZoneType;
        gameEngine = builder.mGameEngine;
        displayLanguageCode = builder.mDisplayLanguageCode;
    }

    public static Builder newBuilder(String appID, String appVersion, String storeCode) {
        return new Builder(appID, appVersion, storeCode);
    }

    /**
     * The stand-in shows no popups, checks no sign-in and sends no push, so those settings are
     * taken and change nothing.
     */
    public static class Builder {
        private final String mAppID;
        private final String mAppVersion;
        private final String mStoreCode;
        private String mGameEngine;
        private String mZoneType;
        private String mDisplayLanguageCode;

        private Builder(String appID, String appVersion, String storeCode) {
            mAppID = appID;
            mAppVersion = appVersion;
            mStoreCode = storeCode;
        }

        public Builder setZoneType(String zoneType) {
            mZoneType = zoneType;
            return this;
        }

        public Builder setDisplayLanguageCode(String displayLanguageCode) {
            mDisplayLanguageCode = displayLanguageCode;
            return this;
        }

        public Builder enablePopup(boolean enable) {
            return this;
        }

        public Builder enableLaunchingStatusPopup(boolean enable) {
            return this;
        }

        public Builder enableBanPopup(boolean enable) {
            return this;
        }

        public Builder enableGPGSSignInCheck(boolean enable) {
            return this;
        }

        public Builder setPushType(String pushType) {
            return this;
        }

        public GamebaseConfiguration build() {
            return new GamebaseConfiguration(this);
        }
    }
}
