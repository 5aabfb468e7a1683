// Stand-in for the platform SDK's game user data (the maker's, not served).
package com.pridalio.android.gamebase.analytics.data;

public class GameUserData {
    public final int userLevel;
    public String channelId;
    public String characterId;

    public GameUserData(int userLevel) {
        this.userLevel = userLevel;
    }
}
