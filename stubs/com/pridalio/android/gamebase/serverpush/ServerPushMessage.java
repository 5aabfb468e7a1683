// Stand-in for the platform SDK's server push message (the maker's, not served).
package com.pridalio.android.gamebase.serverpush;

import com.google.gson.Gson;

public class ServerPushMessage {
    public final String type;
    public final String data;

    public ServerPushMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
