/*
 * Turns a purchase receipt JSON into the same JSON with two boolean flags derived from its
 * purchaseType, for the engine to read.
 */
package com.pridalio.android.gamebase.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class GamebasePurchasePlugin {
    public static class EnginePurchasableReceipt {
        /**
         * Adds the flags the engine reads from a receipt's purchaseType. Malformed JSON throws.
         */
        public static String appendPurchaseTypeFlags(String receipt) throws JSONException {
            JSONObject jsonObj = new JSONObject(receipt);
            // A missing purchaseType reads as "", so both flags come out false; "PROMOTION" gives
            // isPromotion true and isTestPurchase false.
            String purchaseType = jsonObj.optString("purchaseType");
            jsonObj.put("isPromotion", "PROMOTION".equals(purchaseType));
            jsonObj.put("isTestPurchase", "TEST".equals(purchaseType));
            return jsonObj.toString();
        }
    }
}
