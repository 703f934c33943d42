/*
 * Counts garbage collections: the constructor registers with SignalSender and creates a
 * GCDetector, and each gcInvoke increments the count and creates another; dump writes the count
 * under key "910".
 */
package org.bradarex.apprtc.monitor;

import java.util.Map;

public class GCMonitor implements IMonitor {

    private int gc;

    public GCMonitor() {
        SignalSender.getInstance().setGCMonitor(this);
        new GCDetector();
    }

    @Override
    public IMonitor snapshot() {
        // Returns this same object rather than a copy, so a snapshot keeps changing with the live
        // count.
        return this;
    }

    @Override
    public void destroy() {
        SignalSender.getInstance().setGCMonitor(null);
    }

    @Override
    public void dump(Map<String, String> map) {
        map.put("910", String.valueOf(gc));
    }

    public void gcInvoke() {
        gc++;
        new GCDetector();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
