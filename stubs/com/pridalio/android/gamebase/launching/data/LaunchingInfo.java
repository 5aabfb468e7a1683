// Stand-in for the platform SDK's launching information (the maker's, not served).
package com.pridalio.android.gamebase.launching.data;

import com.google.gson.Gson;
import com.pridalio.android.gamebase.GamebaseConfiguration;

public class LaunchingInfo {
    public final GamebaseConfiguration app;
    public final LaunchingStatus status;

    public LaunchingInfo(GamebaseConfiguration app, LaunchingStatus status) {
        this.app = app;
        this.status = status;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
