/*
 * Carries a reply back to the engine and renders it as JSON with Gson. Any GamebaseException given
 * is copied into a private error object.
 */
package com.pridalio.android.gamebase.plugin.communicator.message;

import com.google.gson.Gson;
import com.pridalio.android.gamebase.GamebaseException;

/**
 * A reply to the engine. Its JSON leaves out the error and the data where there are none.
 */
public class NativeMessage {
    /**
     * Mirrors the exception's domain, code and message as plain fields, so Gson serializes them
     * directly.
     */
    private static class GamebaseError {
        String domain;
        int code;
        String message;
    }

    public String scheme;
    public int handle;
    public String jsonData;
    public String extraData;
    private GamebaseError gamebaseError;

    public NativeMessage(String scheme, int handle, GamebaseException error, String jsonData, String extraData) {
        this.scheme = scheme;
        this.handle = handle;
        this.jsonData = jsonData;
        this.extraData = extraData;
        // With no error the field stays null, and Gson skips null fields by default; that is how
        // the error key disappears from the JSON.
        if (error != null) {
            gamebaseError = new GamebaseError();
            gamebaseError.domain = error.getDomain();
            gamebaseError.code = error.getCode();
            gamebaseError.message = error.getMessage();
        }
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
