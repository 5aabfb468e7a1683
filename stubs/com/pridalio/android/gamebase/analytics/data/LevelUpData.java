// Stand-in for the platform SDK's level-up record (the maker's, not served).
package com.pridalio.android.gamebase.analytics.data;

public class LevelUpData {
    public final int userLevel;
    public long levelUpTime;
    public String channelId;
    public String characterId;

    public LevelUpData(int userLevel) {
        this.userLevel = userLevel;
    }
}
