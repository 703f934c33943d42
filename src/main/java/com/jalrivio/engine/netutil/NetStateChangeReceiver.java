/*
 * Forwards Wi-Fi radio state broadcasts to a callback. register wraps a non-null listener in a
 * receiver and registers it on the application context for WIFI_STATE_CHANGED_ACTION. Each
 * broadcast's EXTRA_WIFI_STATE is stored and passed to the listener, and translate turns those
 * codes into names.
 */
package com.jalrivio.engine.netutil;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

public class NetStateChangeReceiver extends BroadcastReceiver {
    private OnNetStateChangedListener mOnNetStateChangedListener;
    private int mState;

    public interface OnNetStateChangedListener {
        void onNetChanged(int state);
    }

    public NetStateChangeReceiver(OnNetStateChangedListener listener) {
        mOnNetStateChangedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the extra is absent. translate maps -1 to "UNKNOWN", which is distinct from the
        // "WIFI_STATE_UNKNOWN" name.
        mState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        if (mOnNetStateChangedListener != null)
            mOnNetStateChangedListener.onNetChanged(mState);
    }

    public static NetStateChangeReceiver register(Application app, OnNetStateChangedListener listener) {
        // A null return means nothing was registered, so callers must check it before later using
        // the receiver.
        if (app == null || listener == null)
            return null;

        final NetStateChangeReceiver netStateChangeReceiver = new NetStateChangeReceiver(listener);
        // An anonymous IntentFilter subclass adds its single action in an instance initializer.
        // Registering on the Application context keeps the receiver alive until it is
        // unregistered.
        app.registerReceiver(netStateChangeReceiver, new IntentFilter() {
            {
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            }
        });
        return netStateChangeReceiver;
    }

    public static String translate(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLING:
                return "WIFI_STATE_DISABLING";
            case WifiManager.WIFI_STATE_DISABLED:
                return "WIFI_STATE_DISABLED";
            case WifiManager.WIFI_STATE_ENABLING:
                return "WIFI_STATE_ENABLING";
            case WifiManager.WIFI_STATE_ENABLED:
                return "WIFI_STATE_ENABLED";
            case WifiManager.WIFI_STATE_UNKNOWN:
                return "WIFI_STATE_UNKNOWN";
        }
        return "UNKNOWN";
    }
}
