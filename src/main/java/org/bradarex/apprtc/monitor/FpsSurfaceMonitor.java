/*
 * Counts frames reported through onFrame and keeps the count of the last window of at least a
 * second for dump. The instance registers itself with SignalSender on construction and clears that
 * registration in destroy. resume and pause do nothing.
 */
package org.bradarex.apprtc.monitor;

import java.util.Map;

/**
 * 可以监测底层的渲染
 */
public class FpsSurfaceMonitor implements IMonitor {
    private int fps = 0;
    private int rememberFps;
    private long beginTimestamps;
    private long lastTimestamps;

    public FpsSurfaceMonitor() {
        SignalSender.getInstance().setFpsSurfaceMonitor(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        SignalSender.getInstance().setFpsSurfaceMonitor(null);
    }

    @Override
    public void dump(Map<String, String> out) {
        out.put("fps", String.valueOf(rememberFps));
    }

    public void onFrame() {
        fps++;
        long currentTimestamps = System.currentTimeMillis();
        lastTimestamps = currentTimestamps;

        // The first call only opens the window, and its frame still counts: calls at 0, 500 and
        // 1000 ms store rememberFps = 3.
        if (beginTimestamps == 0) {
            beginTimestamps = currentTimestamps;
        } else {
            if (currentTimestamps - beginTimestamps >= 1000) {
                rememberFps = fps;
                beginTimestamps = currentTimestamps;
                fps = 0;
            }
        }
    }

    @Override
    public IMonitor snapshot() {
        return this;
    }
}
