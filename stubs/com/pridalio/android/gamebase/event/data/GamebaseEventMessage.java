// Stand-in for the platform SDK's event message (the maker's, not served).
package com.pridalio.android.gamebase.event.data;

import com.google.gson.Gson;

public class GamebaseEventMessage {
    public final String category;
    public final String data;

    public GamebaseEventMessage(String category, String data) {
        this.category = category;
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
