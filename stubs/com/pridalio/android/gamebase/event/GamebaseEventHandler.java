// Stand-in for the platform SDK's event handler (the maker's, not served).
package com.pridalio.android.gamebase.event;

import com.pridalio.android.gamebase.event.data.GamebaseEventMessage;

public interface GamebaseEventHandler {
    void onReceive(GamebaseEventMessage message);
}
