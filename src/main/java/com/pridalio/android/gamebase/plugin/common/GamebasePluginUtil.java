/*
 * Builds the strings plug-ins use for log lines and error domains, and wraps a caught exception as
 * an error reply to the engine.
 */
package com.pridalio.android.gamebase.plugin.common;

import com.pridalio.android.gamebase.GamebaseException;
import com.pridalio.android.gamebase.plugin.communicator.message.NativeMessage;

/**
 * Log tag, log prefixes and error domains shared by every plug-in class.
 */
public class GamebasePluginUtil {
    public static final String tag = "GamebasePlugin";

    public static String makeDomain(String className) {
        // For example, makeDomain("DelegateManager") gives
        // "com.pridalio.android.gamebase.plugin.DelegateManager".
        return "com.pridalio.android.gamebase.plugin." + className;
    }

    public static String makePrefix(String className) {
        return "[" + className + "] ";
    }

    public static String makeMessage(String prefix, String message) {
        return prefix + message;
    }

    public static NativeMessage makeErrorMessage(String scheme, int handle, int code, String domain, Exception e) {
        // jsonData and extraData stay null, so the reply's JSON carries only scheme, handle and
        // the error, whose message is the exception's own message.
        return new NativeMessage(scheme, handle, new GamebaseException(domain, code, e.getMessage()), null, null);
    }
}
