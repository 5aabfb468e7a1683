// Stand-in for the platform SDK's launching status listener (the maker's, not served).
package com.pridalio.android.gamebase.launching;

import com.pridalio.android.gamebase.launching.data.LaunchingStatus;

public interface LaunchingOnUpdateListener {
    void onUpdate(LaunchingStatus data);
}
