/*
 * Bridges the Android headset profile proxy to a single state-change callback. register stores a
 * listener on the given instance and asks the default adapter for a HEADSET profile proxy, with
 * that instance as the service listener. The framework then calls onServiceConnected or
 * onServiceDisconnected, and each one fires the listener. The profile delivered on connect is kept
 * so that unregister can close the proxy and drop the listener. Static helpers read the adapter's
 * power state and turn adapter or profile state codes into text.
 */
package com.jalrivio.engine.netutil;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.jalrivio.engine.utils.DLog;

public class BlueToothService implements BluetoothProfile.ServiceListener {
    private static final String TAG = "BlueToothService";
    /**
     * Set only in onServiceConnected and never cleared here; unregister returns early while it is
     * still null.
     */
    private BluetoothProfile bluetoothProfile;

    public interface OnBlueToothStateChangedListener {
        void onBlueToothStateChanged();
    }

    private OnBlueToothStateChangedListener listener;

    @Override
    public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
        // The listener fires before the profile is stored. A listener that calls unregister from
        // inside the first connect callback therefore finds bluetoothProfile still null.
        stateChange();
        this.bluetoothProfile = bluetoothProfile;
    }

    @Override
    public void onServiceDisconnected(int i) {
        stateChange();
    }

    private void stateChange() {
        if (listener != null) {
            listener.onBlueToothStateChanged();
        }
    }

    public static void register(Application app, BlueToothService blueToothService, OnBlueToothStateChangedListener listener) {
        if (app == null || blueToothService == null) {
            DLog.e(TAG, "Arguments is NULL from #register");
            return;
        }
        // Assigned before the proxy request so that callbacks arriving afterwards see it; it stays
        // set even when the request fails or throws.
        blueToothService.listener = listener;
        try {
            // A false result means the request could not be made. A successful connection is
            // reported later through onServiceConnected. The catch also covers getDefaultAdapter
            // returning null on devices without Bluetooth.
            boolean suc = BluetoothAdapter.getDefaultAdapter().getProfileProxy(app, blueToothService, BluetoothProfile.HEADSET);
            if (suc)
                DLog.i(TAG, "Register success!");
            else
                DLog.e(TAG, "Register fail!");
        } catch (Throwable tr) {
            DLog.e(TAG, "Register exception!");
        }
    }

    public static void unregister(BlueToothService blueToothService) {
        if (blueToothService == null) {
            DLog.e(TAG, "BlueToothService is NULL from #unregister");
            return;
        }
        if (blueToothService.bluetoothProfile == null) {
            DLog.e(TAG, "BluetoothProfile is NULL from #unregister");
            return;
        }

        try {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, blueToothService.bluetoothProfile);
        } catch (Throwable tr) {
            DLog.e(TAG, "Unregister exception!");
        }
        // Runs even when closing threw, but bluetoothProfile is kept, so a second unregister call
        // tries to close it again.
        blueToothService.listener = null;
    }

    @SuppressLint("MissingPermission")
    public static int getBlueToothState() {
        // Stays -1 when the adapter call throws, for example when there is no adapter;
        // translateBlueToothState maps -1 to "INVALID" because no case matches it.
        int state = -1;
        try {
            state = BluetoothAdapter.getDefaultAdapter().getState();
        } catch (Throwable tr) {
        }
        return state;
    }

    public static String translateBlueToothState(int state) {
        String text = "INVALID";
        try {
            // Adapter states and profile connection states share one switch; duplicate case labels
            // would not compile, so the two sets of constants are distinct. Any value that matches
            // no case keeps "INVALID".
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    text = "OFF";
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    text = "TURNING_OFF";
                    break;
                case BluetoothAdapter.STATE_ON:
                    text = "ON";
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    text = "TURNING_ON";
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    text = "CONNECTED";
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    text = "CONNECTING";
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    text = "DISCONNECTED";
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    text = "DISCONNECTING";
                    break;
            }
        } catch (Throwable tr) {
        }
        return text;
    }
}
