// Stand-in for the platform SDK's observer message (the maker's, not served).
package com.pridalio.android.gamebase.observer;

import com.google.gson.Gson;

public class ObserverMessage {
    public final String type;
    public final Object data;

    public ObserverMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
