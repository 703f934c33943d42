/*
 * Returns a fixed period of 1 for any IMonitor, ignoring its argument.
 */
package org.bradarex.apprtc.monitor;

public abstract class IMonitor$$CC {
    static public int period(IMonitor iMonitor) {
        return 1;
    }
}
