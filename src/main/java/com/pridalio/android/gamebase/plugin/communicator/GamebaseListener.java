/*
 * Every request carries one of these callbacks, and each reply comes back through it as a
 * NativeMessage plus a JSON string.
 */
package com.pridalio.android.gamebase.plugin.communicator;

import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;

/**
 * Handed in by the engine with each request; async replies and pushed events go back through it.
 */
public interface GamebaseListener {
    void onSendMessage(String jsonData, NativeMessage message);
}
