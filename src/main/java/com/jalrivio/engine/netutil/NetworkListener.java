/*
 * Callback interface for being told when network availability turns on or off.
 */
package com.jalrivio.engine.netutil;

public interface NetworkListener {
  void onNetStateChange(boolean isAvailable);
}
