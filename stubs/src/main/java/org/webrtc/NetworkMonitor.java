// Stand-in for the native WebRTC engine: org.webrtc.NetworkMonitor (with the custom build's
// setOutNetwork), a plain stand-in that lets the project's code run. It keeps the network that the
// app says carries its traffic.
package org.webrtc;

public class NetworkMonitor {
  private static final String TAG = "NetworkMonitor";

  private static class InstanceHolder {
    static final NetworkMonitor instance = new NetworkMonitor();
  }

  private String outIp;
  private NetworkMonitorAutoDetect.ConnectionType outConnectionType;
  private long outNetId;
  private boolean outIsVpn;

  private NetworkMonitor() {
  }

  /** Returns the singleton instance. */
  public static NetworkMonitor getInstance() {
    return InstanceHolder.instance;
  }

  /** The network (by net id) that carries ip, and its type (custom build). */
  public synchronized void setOutNetwork(
      String ip, NetworkMonitorAutoDetect.ConnectionType connectionType, long netId, boolean isVpn) {
    Logging.d(TAG, "setOutNetwork " + ip + ", " + connectionType + ", " + netId + ", vpn " + isVpn);
    this.outIp = ip;
    this.outConnectionType = connectionType;
    this.outNetId = netId;
    this.outIsVpn = isVpn;
  }
}
