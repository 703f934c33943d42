/*
 * Collects the device brand, model, Bluetooth state and Wi-Fi details into one JSON object.
 */
package com.jalrivio.engine.capability;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.jalrivio.engine.netutil.BlueToothService;

import org.bradarex.apprtc.util.NetworkUtil;
import org.json.JSONObject;

public class DeviceCapability {
    public static JSONObject getOfferDevInfo(Application app) {
        JSONObject devInfo = new JSONObject();
        try {
            devInfo.put("cBrand", Build.BRAND);
            devInfo.put("cModel", Build.MODEL);
            // The bluetoothOn key is added only when the adapter reports STATE_ON; otherwise the
            // key is absent rather than set to 0.
            if (BlueToothService.getBlueToothState() == BluetoothAdapter.STATE_ON) {
                devInfo.put("bluetoothOn", 1);
            }
            devInfo.put("wifiType", NetworkUtil.getNetworkClass(app));
            // 5G/2.4G Wifi
            devInfo.put("wifiFreqType", NetworkUtil.getWifiFrequency(app));
            devInfo.put("wifiStrength", NetworkUtil.getWifiStrength(app));
        } catch (Throwable e) {
            // Any failure is printed and swallowed, so keys put before the failing step stay in
            // the returned object.
            e.printStackTrace();
        }
        return devInfo;
    }
}
