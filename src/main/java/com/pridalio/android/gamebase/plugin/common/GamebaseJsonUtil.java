/*
 * Reads a string from a JSONObject so that absent and JSON-null values both come back as Java
 * null.
 */
package com.pridalio.android.gamebase.plugin.common;

import org.json.JSONObject;

public class GamebaseJsonUtil {
    /**
     * Unlike JSONObject.optString, a missing key or a JSON null gives null, not "" or "null".
     */
    public static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }
}
