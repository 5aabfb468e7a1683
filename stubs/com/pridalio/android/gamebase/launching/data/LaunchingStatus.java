// Stand-in for the platform SDK's launching status (the maker's, not served).
package com.pridalio.android.gamebase.launching.data;

import com.google.gson.Gson;

public class LaunchingStatus {
    public static final int IN_SERVICE = 200;

    public final int code;
    public final String message;

    public LaunchingStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
