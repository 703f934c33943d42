/*
 * Process-wide singleton that turns network change events from a NetworkMonitorAutoDetect into
 * calls on one registered AcgNetworkObserver. createAutoDetect wires an AcgNetworkConnectObserver
 * whose disconnect and type-change callbacks work out whether any network remains and how many,
 * and forward that through onNotifyNetworkStateDidChange. Connect callbacks and the base Observer
 * callbacks are ignored. The detector is created lazily with the application context by
 * onStartNetworkMonitor and destroyed by onStopNetworkMonitor.
 */
package org.webrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

public class AndroidNetworkMonitor {

    private static final String TAG = "AndroidNetworkMonitor";

    private NetworkMonitorAutoDetect autoDetect;

    private final Object autoDetectLock = new Object();

    /**
     * Only one observer is kept: setting another replaces it, and null silences notifications.
     */
    private AcgNetworkObserver observer;

    public static interface AcgNetworkObserver {

        void onNotifyNetworkStateDidChange(boolean connected, NetworkMonitorAutoDetect.ConnectionType type, int count, NetworkMonitorAutoDetect.ChangeEvent event);
    }

    public void setNetworkObserver(AcgNetworkObserver observer) {
        this.observer = observer;
    }

    private AndroidNetworkMonitor() {
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialized, and class
     * initialization makes that thread-safe.
     */
    public static AndroidNetworkMonitor getInstance() {
        return InstanceHolder.instance;  // 返回静态内部类持有的单例实例
    }

    private void onStartNetworkMonitor() {
        Logging.d(TAG, "Start Network Monitor");
        synchronized (autoDetectLock) {
            // At most one detector is created under the lock, so repeated starts keep the existing
            // one.
            if (autoDetect == null) {
                autoDetect = createAutoDetect(ContextUtils.getApplicationContext());
            }
        }
    }

    private void onStopNetworkMonitor() {
        Logging.d(TAG, "Stop Network Monitor");
        // Destroying and nulling the detector lets a later start build a fresh one.
        if (autoDetect != null) {
            autoDetect.destroy();
            autoDetect = null;
        }
    }

    /**
     * Returns false when there is no context, no ConnectivityManager or no active network;
     * otherwise returns true if that network is connected or connecting.
     */
    private boolean isCurrentNetworkReachable() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return false;
        }

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
        }

        NetworkInfo info = conn.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    private NetworkMonitorAutoDetect createAutoDetect(Context context) {
        final NetworkMonitorAutoDetect ret = new NetworkMonitorAutoDetect(new NetworkMonitorAutoDetect.Observer() {
            @Override
            public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {

            }

            @Override
            public void onNetworkConnect(NetworkMonitorAutoDetect.NetworkInformation networkInformation) {

            }

            @Override
            public void onNetworkDisconnect(long networkHandle) {

            }
        }, context);
        ret.setAcgConnectObserver(new NetworkMonitorAutoDetect.AcgNetworkConnectObserver() {
            @Override
            public void onNetworkDisconnect(NetworkMonitorAutoDetect.NetworkInformation networkInformation, Map<Long, NetworkMonitorAutoDetect.NetworkInformation> afterChangedNetwork) {
                // connected is true only when the map after the change is non-null and nonempty,
                // and count is -1 for a null map. For example, one remaining network gives (true,
                // 1) and an empty map gives (false, 0).
                onNotifyNetworkStateDidChange(afterChangedNetwork != null ? afterChangedNetwork.size() > 0 : false,
                        networkInformation.type, afterChangedNetwork == null ? -1 : afterChangedNetwork.size(), NetworkMonitorAutoDetect.ChangeEvent.EVENT_DISCONNECT);
            }

            @Override
            public void onNetworkConnect(NetworkMonitorAutoDetect.NetworkInformation networkInformation, Map<Long, NetworkMonitorAutoDetect.NetworkInformation> afterChangedNetwork) {

            }

            @Override
            public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType, Map<Long, NetworkMonitorAutoDetect.NetworkInformation> afterChangedNetwork) {
                onNotifyNetworkStateDidChange(afterChangedNetwork != null ? afterChangedNetwork.size() > 0 : false,
                        connectionType, afterChangedNetwork == null ? -1 : afterChangedNetwork.size(), NetworkMonitorAutoDetect.ChangeEvent.EVENT_CHANGED);
            }
        });

        return ret;
    }

    /**
     * observer is read without locking; when it is null the event is only logged.
     */
    private void onNotifyNetworkStateDidChange(boolean isNetReachable, NetworkMonitorAutoDetect.ConnectionType connectionType, int count, NetworkMonitorAutoDetect.ChangeEvent event) {
        Logging.d(TAG, "onNotifyNetworkStateDidChange(" + isNetReachable + ", " + connectionType + ", " + count + ", " + event + ")");
        if (observer != null) {
            observer.onNotifyNetworkStateDidChange(isNetReachable, connectionType, count, event);
        }
    }

    private static class InstanceHolder {
        static final AndroidNetworkMonitor instance = new AndroidNetworkMonitor();  // 静态内部类持有单例实例
    }
}
