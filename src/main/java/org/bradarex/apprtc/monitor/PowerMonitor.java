/*
 * Reports the battery level as a percentage. The first snapshot() registers a receiver for
 * ACTION_BATTERY_CHANGED, which updates power on each broadcast; dump() writes 0 until the
 * receiver exists, and destroy() unregisters it.
 */
package org.bradarex.apprtc.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Map;

public class PowerMonitor implements IMonitor {

  private Application application;
  private PowerBroadcastReceiver broadcastReceiver;

  public PowerMonitor(Application application) {
    this.application = application;
  }

  @Override
  public void dump(Map<String, String> map) {
    map.put(KEY_POWER, String.valueOf(broadcastReceiver == null ? 0 : broadcastReceiver.power)); // power
  }

  @Override
  public void pause() {
  }

  private void register() {
    if (application == null) {
      return;
    }
    // Guards against registering a second receiver on repeated snapshots.
    if (broadcastReceiver != null) {
      return;
    }
    broadcastReceiver = new PowerBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    application.registerReceiver(broadcastReceiver, intentFilter);
  }

  @Override
  public IMonitor snapshot() {
    register();
    return this;
  }

  @Override
  public void resume() {
  }

  private static class PowerBroadcastReceiver extends BroadcastReceiver {
    public int power;

    @Override
    public void onReceive(Context context, Intent intent) {
      // The level is scaled to a percentage with integer division: level 3 of scale 5 gives 60,
      // and level 45 of scale 100 gives 45.
      int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
      power = level * 100 / scale;
    }
  }

  @Override
  public void destroy() {
    if (broadcastReceiver != null && application != null) {
      try {
        application.unregisterReceiver(broadcastReceiver);
        // Cleared only when unregistering succeeds, so a later snapshot registers afresh; any
        // Throwable is ignored and leaves the field set.
        broadcastReceiver = null;
      } catch (Throwable e) {
      }
    }
  }

}
