/*
 * Checks that system broadcasts and Bluetooth headset changes reach the engine in a connected
 * session. The first test gives the shadow adapter a headset profile before connecting and sends a
 * Wi-Fi-disabled broadcast. After the first statistics it closes the profile and expects a
 * reportStats command naming bluetooth. The second test marks both the Wi-Fi and mobile networks
 * disconnected, then checks that the no-network error comes only once ten seconds have passed on
 * the main looper.
 */
package com.jalrivio.engine.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.jalrivio.engine.common.AcgCommonCmd;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Network, Wi-Fi and Bluetooth watchers: system broadcasts and the headset profile reach the
 * engine, which tells the host and the server; ten seconds without network end the session.
 */
public class NetworkWatchersTest extends GameSessionTestBase {

    /** The headset profile the Bluetooth adapter hands out. */
    private final BluetoothProfile headset = Shadow.newInstanceOf(BluetoothHeadset.class);

    /**
     * Sent through the application context, so receivers registered there get the intent.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private boolean hasCallback(String prefix) {
        // Matches by prefix because callback strings carry detail after the code, as in
        // "startGameError 6075 no network".
        return callbacks.stream().anyMatch(c -> c.startsWith(prefix));
    }

    @Test
    public void wifiAndBluetoothChangesAreReported() throws Exception {
        // Set before connect, so the headset profile is already in place when the session starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        connect();

        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        awaitCallback("startGameInfo 6802 WIFI_STATE_DISABLED", 5000);

        // After the first statistics (every 5 s) the headset profile service goes away: the
        // experience report goes to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        // Idling 5100 ms passes the 5 s statistics period. The callback confirms that statistics
        // ran before the profile is closed.
        awaitCallback("showGameStatisticsData", 5000);
        // Closing the proxy is how the headset goes away here, and the report that follows is
        // expected to name bluetooth as its cause.
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headset);
        // Waits up to 5000 ms for a message of this type and parses it as a common command.
        AcgCommonCmd.Cmd report = AcgCommonCmd.Cmd.parseFrom(awaitServerMessage(13631489, 5000));
        assertEquals("reportStats", report.getType());
        assertTrue(report.getData(), report.getData().contains("\"cCause\":\"bluetooth\""));
    }

    @Test
    public void tenSecondsWithoutNetworkEndTheSession() {
        connect();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both types are marked disconnected so that no network is left. The arguments are
            // detailed state, type, subtype 0, available true and state.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The connectivity broadcast makes the engine look at network state again, and it reports
        // 6800 to the host.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitCallback("startGameInfo 6800 unknown", 5000);

        // 9900 ms is just short of the ten seconds, so no 6075 error may have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(callbacks.toString(), hasCallback("startGameError 6075"));
        // 200 ms more makes 10100 ms, past the ten seconds, so the 6075 error is now expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        awaitCallback("startGameError 6075 no network", 5000);
    }
}
