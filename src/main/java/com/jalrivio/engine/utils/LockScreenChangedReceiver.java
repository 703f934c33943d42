/*
 * Turns screen-off and user-present broadcasts into listener callbacks. register wraps the
 * listener in a receiver, registers it on the application for both actions and returns it;
 * onReceive then calls the callback that matches each broadcast's action.
 */
package com.jalrivio.engine.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LockScreenChangedReceiver extends BroadcastReceiver {

  private OnLockScreenChangedListener lockScreenChangedListener;

  /**
   * Private, so instances come only from register, which has already rejected a null listener.
   */
  private LockScreenChangedReceiver(OnLockScreenChangedListener lockScreenChangedListener) {
    this.lockScreenChangedListener = lockScreenChangedListener;
  }

  public interface OnLockScreenChangedListener {
    void onScreenOff();
    void onUserPresent();
  }

  public static LockScreenChangedReceiver register(Application application, OnLockScreenChangedListener lockscreenChangedListener) {
    if (application == null || lockscreenChangedListener == null) {
      // Null input registers nothing and yields null, so callers must check the result.
      return null;
    }
    LockScreenChangedReceiver lockscreenPresentReceiver = new LockScreenChangedReceiver(lockscreenChangedListener);
    // An anonymous IntentFilter subclass whose instance initializer adds both actions.
    IntentFilter filter = new IntentFilter() {
      {
        addAction(Intent.ACTION_SCREEN_OFF);
        addAction(Intent.ACTION_USER_PRESENT);
      }
    };
    application.registerReceiver(lockscreenPresentReceiver, filter);
    return lockscreenPresentReceiver;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (lockScreenChangedListener == null) {
      return;
    }

    String action = intent.getAction();
    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
      lockScreenChangedListener.onScreenOff();
    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
      lockScreenChangedListener.onUserPresent();
    }
  }
}
