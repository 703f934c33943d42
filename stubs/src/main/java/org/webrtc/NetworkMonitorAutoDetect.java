// Stand-in for the native WebRTC engine: org.webrtc.NetworkMonitorAutoDetect (with the custom
// build's AcgNetworkConnectObserver and ChangeEvent), a plain stand-in that lets the project's
// code run. It follows the connectivity broadcast: when the active network's type changes it tells
// both observers, and when the active network goes away it reports a disconnect.
package org.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkMonitorAutoDetect extends BroadcastReceiver {
  private static final String TAG = "NetworkMonitorAutoDetect";

  // Keep in sync with webrtc/rtc_base/network_constants.h; the ordinal goes to native code.
  public enum ConnectionType {
    CONNECTION_UNKNOWN,
    CONNECTION_ETHERNET,
    CONNECTION_WIFI,
    CONNECTION_4G,
    CONNECTION_3G,
    CONNECTION_2G,
    CONNECTION_UNKNOWN_CELLULAR,
    CONNECTION_BLUETOOTH,
    CONNECTION_VPN,
    CONNECTION_NONE
  }

  /** What a network change was (custom build); the ordinal goes to native code. */
  public enum ChangeEvent { EVENT_DISCONNECT, EVENT_CHANGED }

  /** Java version of NetworkMonitor.NetworkInformation */
  public static class NetworkInformation {
    public final String name;
    public final ConnectionType type;
    public final long handle;

    public NetworkInformation(String name, ConnectionType type, long handle) {
      this.name = name;
      this.type = type;
      this.handle = handle;
    }
  }

  /** Observer interface by which observer is notified of network changes. */
  public static interface Observer {
    /** Called when default network changes. */
    public void onConnectionTypeChanged(ConnectionType newConnectionType);

    public void onNetworkConnect(NetworkInformation networkInfo);

    public void onNetworkDisconnect(long networkHandle);
  }

  /** Network changes with the networks left afterwards, by handle (custom build). */
  public static interface AcgNetworkConnectObserver {
    void onNetworkDisconnect(
        NetworkInformation networkInformation, Map<Long, NetworkInformation> afterChangedNetwork);

    void onNetworkConnect(
        NetworkInformation networkInformation, Map<Long, NetworkInformation> afterChangedNetwork);

    void onConnectionTypeChanged(
        ConnectionType connectionType, Map<Long, NetworkInformation> afterChangedNetwork);
  }

  private final Observer observer;
  private final Context context;
  private final ConnectivityManager connectivityManager;
  private AcgNetworkConnectObserver acgConnectObserver;
  private boolean isRegistered;
  private NetworkInformation activeNetwork;
  private ConnectionType connectionType;

  public NetworkMonitorAutoDetect(Observer observer, Context context) {
    this.observer = observer;
    this.context = context;
    this.connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    activeNetwork = currentNetwork();
    connectionType = activeNetwork == null ? ConnectionType.CONNECTION_NONE : activeNetwork.type;
    context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    isRegistered = true;
  }

  public void setAcgConnectObserver(AcgNetworkConnectObserver acgConnectObserver) {
    this.acgConnectObserver = acgConnectObserver;
  }

  public void destroy() {
    if (isRegistered) {
      isRegistered = false;
      context.unregisterReceiver(this);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    NetworkInformation previous = activeNetwork;
    NetworkInformation current = currentNetwork();
    activeNetwork = current;
    Map<Long, NetworkInformation> networks = new HashMap<>();
    if (current != null) {
      networks.put(current.handle, current);
    }
    // Connect and disconnect come here only from changes of the single active network seen through
    // the connectivity broadcast. The real NetworkMonitorAutoDetect reports them from a
    // ConnectivityManager.NetworkCallback and tracks every connected network, not just the active
    // one.
    if (previous != null && (current == null || current.handle != previous.handle)) {
      observer.onNetworkDisconnect(previous.handle);
      if (acgConnectObserver != null) {
        acgConnectObserver.onNetworkDisconnect(previous, networks);
      }
    }
    if (current != null && (previous == null || current.handle != previous.handle)) {
      observer.onNetworkConnect(current);
      if (acgConnectObserver != null) {
        acgConnectObserver.onNetworkConnect(current, networks);
      }
    }
    ConnectionType newType = current == null ? ConnectionType.CONNECTION_NONE : current.type;
    if (newType != connectionType) {
      connectionType = newType;
      Logging.d(TAG, "Network connectivity changed, type is: " + newType);
      observer.onConnectionTypeChanged(newType);
      if (acgConnectObserver != null) {
        acgConnectObserver.onConnectionTypeChanged(newType, networks);
      }
    }
  }

  // The active network, or null when there is none.
  private NetworkInformation currentNetwork() {
    NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return null;
    }
    // The handle is the ConnectivityManager type constant, so two networks of the same type share
    // one handle; the real NetworkMonitorAutoDetect uses each network's own id.
    return new NetworkInformation(info.getTypeName(), connectionType(info), info.getType());
  }

  private static ConnectionType connectionType(NetworkInfo info) {
    switch (info.getType()) {
      case ConnectivityManager.TYPE_ETHERNET:
        return ConnectionType.CONNECTION_ETHERNET;
      case ConnectivityManager.TYPE_WIFI:
        return ConnectionType.CONNECTION_WIFI;
      case ConnectivityManager.TYPE_WIMAX:
        return ConnectionType.CONNECTION_4G;
      case ConnectivityManager.TYPE_BLUETOOTH:
        return ConnectionType.CONNECTION_BLUETOOTH;
      case ConnectivityManager.TYPE_VPN:
        return ConnectionType.CONNECTION_VPN;
      case ConnectivityManager.TYPE_MOBILE:
        switch (info.getSubtype()) {
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_IDEN:
            return ConnectionType.CONNECTION_2G;
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
            return ConnectionType.CONNECTION_3G;
          case TelephonyManager.NETWORK_TYPE_LTE:
            return ConnectionType.CONNECTION_4G;
          default:
            return ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
        }
      default:
        return ConnectionType.CONNECTION_UNKNOWN;
    }
  }
}
