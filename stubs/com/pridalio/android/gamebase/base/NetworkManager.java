// Stand-in for the platform SDK's network manager (the maker's, not served).
package com.pridalio.android.gamebase.base;

public class NetworkManager {
    public interface OnChangedStatusListener {
        void onChangedStatus(int statusCode);
    }
}
