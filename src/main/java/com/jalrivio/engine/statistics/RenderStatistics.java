/*
 * Measures decode and render pacing. Each pushDecode or pushRender queues the milliseconds since
 * the previous push of that kind. getDecodeIntervals or getRenderIntervals drains its queue into
 * an underscore-joined string and uses the count drained to set the rate that getDecodeFps or
 * getRenderFps return later.
 */
package com.jalrivio.engine.statistics;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderStatistics {

    private static final String TAG = "RenderStatistics";

    private String statsName;
    private Queue<Long> decodeDatas;
    private Queue<Long> renderDatas;
    /**
     * Time of the last push of each kind; the first interval is measured from construction.
     */
    private long lastDecodeTs;
    private long lastRenderTs;
    private Object statsLock;
    /**
     * Start of the window the next drain divides by; each drain and each get*Fps call resets it.
     */
    private long lastGetRenderTs;
    private long lastGetDecodeTs;
    private int renderFps;
    private int decodeFps;

    public RenderStatistics(String statsName) {
        this.decodeDatas = new ConcurrentLinkedQueue();
        this.renderDatas = new ConcurrentLinkedQueue();
        this.statsLock = new Object();
        this.statsName = statsName;
        this.lastDecodeTs = System.currentTimeMillis();
        this.lastRenderTs = System.currentTimeMillis();
        this.lastGetRenderTs = System.currentTimeMillis();
        this.lastGetDecodeTs = System.currentTimeMillis();
        this.renderFps = 0;
        this.decodeFps = 0;
    }

    public void pushDecode() {
        synchronized(this.statsLock) {
            // Pushes at 1000 and 1033 ms queue 33.
            this.decodeDatas.add(System.currentTimeMillis() - this.lastDecodeTs);
            this.lastDecodeTs = System.currentTimeMillis();
        }
    }

    public void pushRender() {
        synchronized(this.statsLock) {
            this.renderDatas.add(System.currentTimeMillis() - this.lastRenderTs);
            this.lastRenderTs = System.currentTimeMillis();
        }
    }

    public int getDecodeFps(){
        // Resets the window without recalculating, so the next rate covers only time from this
        // call.
        lastGetDecodeTs = System.currentTimeMillis();
        return this.decodeFps;
    }

    public int getRenderFps(){
        lastGetRenderTs = System.currentTimeMillis();
        return this.renderFps;
    }

    public String getDecodeIntervals() {
        StringBuilder sb = new StringBuilder();
        synchronized(this.statsLock) {
            int k = 0;
            // Drains and counts every queued interval; intervals 16, 17 and 33 give "16_17_33"
            // with k = 3.
            for(; this.decodeDatas.size() > 0; ++k) {
                long v = this.decodeDatas.remove();
                if (sb.length() != 0) {
                    sb.append("_");
                }

                sb.append(v);
            }
            int elapsed = (int) (System.currentTimeMillis() - lastGetDecodeTs);
            // keep the previous value when no time has passed
            if (elapsed > 0) {
                // For example, 30 intervals over 1500 ms give 30000 / 1500 = 20; integer division
                // truncates.
                this.decodeFps = k * 1000 / elapsed;
            }
        }
        lastGetDecodeTs = System.currentTimeMillis();
        return sb.toString();
    }

    /**
     * Same as getDecodeIntervals, using the render queue, window and rate.
     */
    public String getRenderIntervals() {
        StringBuilder sb = new StringBuilder();
        synchronized(this.statsLock) {
            int k = 0;
            for(; this.renderDatas.size() > 0; ++k) {
                long v = this.renderDatas.remove();
                if (sb.length() != 0) {
                    sb.append("_");
                }

                sb.append(v);
            }
            int elapsed = (int) (System.currentTimeMillis() - lastGetRenderTs);
            // keep the previous value when no time has passed
            if (elapsed > 0) {
                this.renderFps = k * 1000 / elapsed;
            }
        }
        lastGetRenderTs = System.currentTimeMillis();
        return sb.toString();
    }
}
