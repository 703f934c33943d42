/*
 * Holds one rendered frame's size, rotation, timestamp and decode time, all written together by
 * set.
 */
package org.webrtc;

// 渲染数据流参数
public class SurfaceViewRenderParams extends ChainItem{
    public int width;
    public int height;
    public int rotation;
    public long pts;
    public int decodeTimeMs;

    /**
     * Created up front so set can copy into this one instance.
     */
    public ProcessFrame processFrame = new ProcessFrame();

    public void set(int width, int height, int rotation, long pts, int decodeTimeMs, ProcessFrame processFrame) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.pts = pts;
        this.decodeTimeMs = decodeTimeMs;
        // A null argument leaves the previous frame's processFrame contents in place.
        if (processFrame != null) {
            this.processFrame.copy(processFrame);
        }
    }
}
