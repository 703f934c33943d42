/*
 * Turns this app's UID byte counters from TrafficStats into receive and send rates in bytes per
 * millisecond, measured between consecutive snapshot() calls; dump() writes them with two
 * decimals. The first snapshot only stores a baseline, so both rates stay 0 until the second.
 */
package org.bradarex.apprtc.monitor;

import android.app.Application;
import android.net.TrafficStats;

import java.text.DecimalFormat;
import java.util.Map;

public class NetworkMonitor implements IMonitor {

  private final DecimalFormat decimalFormat;
  private long lastRxBytes;
  private long lastTxBytes;
  private long lastTimestamps;
  public float recv;
  public float send;

  private final Application application;

  public NetworkMonitor(Application application) {
    this.application = application;
    decimalFormat = new DecimalFormat("0.00");
  }

  @Override
  public void dump(Map<String, String> map) {
    map.put(KEY_NETWORK_RECV, decimalFormat.format(recv)); // recv
    map.put(KEY_NETWORK_SEND, decimalFormat.format(send)); // send
  }

  @Override
  public void pause() {
  }

  @Override
  public IMonitor snapshot() {
    long rxBytes = TrafficStats.getUidRxBytes(application.getApplicationInfo().uid);

    long txBytes = TrafficStats.getUidTxBytes(application.getApplicationInfo().uid);

    long now = System.currentTimeMillis();
    if (lastTimestamps != 0) {
      long time = now - lastTimestamps;
      // Example: 50,000 new bytes over 1000 ms gives 50.0, dumped as "50.00".
      recv = (rxBytes - lastRxBytes) * 1.0f / time;
      send = (txBytes - lastTxBytes) * 1.0f / time;
    }

    // Both branches store the same baseline, so each rate covers only the span since the previous
    // snapshot.
    if (lastTimestamps != 0) {
      lastTimestamps = now;
      lastRxBytes = rxBytes;
      lastTxBytes = txBytes;
    } else {
      lastTimestamps = now;
      lastRxBytes = rxBytes;
      lastTxBytes = txBytes;
    }

    return this;
  }

  @Override
  public void resume() {
  }

  @Override
  public void destroy() {
  }

}
