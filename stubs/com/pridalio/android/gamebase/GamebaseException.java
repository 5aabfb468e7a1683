// Stand-in for the platform SDK's error (the maker's, not served).
package com.pridalio.android.gamebase;

public class GamebaseException extends Exception {
    private final String domain;
    private final int code;

    public GamebaseException(String domain, int code, String message) {
        super(message);
        this.domain = domain;
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }
}
