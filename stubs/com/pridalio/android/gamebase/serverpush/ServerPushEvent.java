// Stand-in for the platform SDK's server push listener (the maker's, not served).
package com.pridalio.android.gamebase.serverpush;

public interface ServerPushEvent {
    void onReceive(ServerPushMessage message);
}
