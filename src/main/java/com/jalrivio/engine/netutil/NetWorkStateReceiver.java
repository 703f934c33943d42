/*
 * Turns connectivity broadcasts into one connected flag. onReceive asks NetworkUtil whether Wi-Fi,
 * mobile and Ethernet are each connected, ORs the three results, stores them in a static field and
 * passes them to the optional listener. The intent's contents are not read; the state comes from
 * ConnectivityManager.
 */
package com.jalrivio.engine.netutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.jalrivio.engine.utils.DLog;

import org.bradarex.apprtc.util.NetworkUtil;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private final String TAG = "NetWorkStateReceiver";
    /**
     * Static, so it is shared by every instance and holds whatever the most recent broadcast to
     * any of them computed; it is false before any broadcast.
     */
    private static boolean isConnected;
    private NetworkListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "Network changed");
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isWifiConnected =
                NetworkUtil.isTypeConnected(connectivityManager,
                        ConnectivityManager.TYPE_WIFI);
        DLog.d(TAG, "is wifi connected: " + isWifiConnected);
        boolean isMobileConnected =
                NetworkUtil.isTypeConnected(connectivityManager,
                        ConnectivityManager.TYPE_MOBILE);
        DLog.d(TAG, "is mobile connected: " + isMobileConnected);

        boolean isEthernetTypeConnected =
                NetworkUtil.isTypeConnected(connectivityManager,
                        ConnectivityManager.TYPE_ETHERNET);
        DLog.d(TAG, "is ethernet connected: " + isEthernetTypeConnected);

        // True if any one type is connected. For example, Wi-Fi false, mobile true and Ethernet
        // false gives true.
        isConnected = isEthernetTypeConnected | (isWifiConnected | isMobileConnected);
        if (listener != null) {
            listener.onNetStateChange(isConnected);
        }
    }

    public static boolean netWorkAvalible() {
        // Returns the cached result of the last broadcast rather than querying
        // ConnectivityManager.
        return isConnected;
    }

    public void setListener(NetworkListener listener) {
        // A null argument is ignored, so this method cannot clear a listener that is already set.
        if (listener != null) {
            this.listener = listener;
        }

    }
}
