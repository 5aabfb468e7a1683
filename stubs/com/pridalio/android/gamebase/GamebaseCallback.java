// Stand-in for the platform SDK's result callback (the maker's, not served).
package com.pridalio.android.gamebase;

public interface GamebaseCallback<T> {
    void onCallback(T data, GamebaseException exception);
}
