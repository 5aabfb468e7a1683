/*
 * Gson fills these fields by name from the request JSON, and scheme selects the handler.
 */
package com.pridalio.android.gamebase.plugin.communicator.message;

/**
 * A request from the engine; jsonData holds the API's own arguments.
 */
public class EngineMessage {
    public String scheme;
    public int handle;
    public String jsonData;
}
