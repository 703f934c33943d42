/*
 * Records per-frame metadata taken at decode start: presentation time, rotation, uniId, qp and a
 * ProcessFrame. It extends ChainItem so it can be queued in a Chain. Each set overload clears
 * next, so the object can be offered to a Chain again.
 */
package org.webrtc;

import java.util.concurrent.TimeUnit;

public class FrameInfo extends ChainItem {
    public final ProcessFrame processFrame = new ProcessFrame();
    /**
     * Presentation time in microseconds, converted from the capture time in nanoseconds.
     */
    long pts;
    long decodeStartTimeMs;
    int rotation;
    int alicgUniId;
    int qp;

    public void set(long decodeStartTimeMs, long pts, int rotation, int uniId, int qp) {
        this.decodeStartTimeMs = decodeStartTimeMs;
        this.rotation = rotation;
        this.pts = pts;
        this.alicgUniId = uniId;
        this.qp = qp;
        this.next = null;
    }

    public void set(long decodeStartTimeMs, EncodedImage encodedImage) {
        this.next = null;
        this.decodeStartTimeMs = decodeStartTimeMs;
        // A null image zeroes the frame fields but keeps the given decode start time.
        if (encodedImage == null) {
            clear();
            Logging.e("FrameInfo", "Longitudinal indicators frame info is null");
            return;
        }

        // The conversion truncates: 33,366,999 ns gives 33,366 µs.
        this.pts = TimeUnit.NANOSECONDS.toMicros(encodedImage.captureTimeNs);
        this.rotation = encodedImage.rotation;
        this.alicgUniId = encodedImage.uniId;
        // qp is nullable here and is stored as 0 when absent.
        this.qp = encodedImage.qp == null ? 0 : encodedImage.qp;
        this.processFrame.copy(encodedImage.processFrame);
        // This is set after the copy, so the decode start time replaces whatever value was copied.
        this.processFrame.frameDecodeTimestamps = decodeStartTimeMs;
    }

    public void set(long decodeStartTimeMs, LegacyEncodedImage encodedImage) {
        this.next = null;
        this.decodeStartTimeMs = decodeStartTimeMs;
        if (encodedImage == null) {
            clear();
            Logging.e("FrameInfo", "Longitudinal indicators frame info is null");
            return;
        }

        this.pts = TimeUnit.NANOSECONDS.toMicros(encodedImage.captureTimeNs);
        this.rotation = encodedImage.rotation;
        this.alicgUniId = encodedImage.uniId;
        this.qp = encodedImage.qp;
        this.processFrame.copy(encodedImage.processFrame);
        this.processFrame.frameDecodeTimestamps = decodeStartTimeMs;
    }

    private void clear() {
        this.pts = 0;
        this.rotation = 0;
        this.alicgUniId = 0;
        this.qp = 0;
        this.processFrame.clear();
    }
}
