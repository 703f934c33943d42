/*
 * Records a decoded frame's presentation time, decode duration and a copied frame-processing
 * record, resetting all of them on each set call so one instance can be reused.
 */
package org.webrtc;

public class DecodedTextureMetadata extends ChainItem {

    int decodeTimeMs;
    long presentationTimestampUs;

    public final ProcessFrame processFrame = new ProcessFrame();

    public void set(long pts, int decodeTimeMs, FrameInfo frameInfo) {
        this.presentationTimestampUs = pts;
        this.decodeTimeMs = decodeTimeMs;
        next = null;
        processFrame.clear();
        // With null frame info, the timestamps are still stored but processFrame stays cleared.
        if (frameInfo == null) {
            Logging.e("DecodedTextureMetadata", "Longitudinal indicators frame info is null");
            return;
        }
        processFrame.copy(frameInfo.processFrame);
        // Set after the copy, so this wall-clock value replaces any copied decoded timestamp.
        processFrame.frameDecodedTimestamps = System.currentTimeMillis();
    }
}
