// Stand-in for the platform SDK's observer (the maker's, not served).
package com.pridalio.android.gamebase.observer;

public interface Observer {
    void onUpdate(ObserverMessage message);
}
