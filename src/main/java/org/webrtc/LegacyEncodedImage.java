/*
 * Immutable description of one encoded frame, built from native code. It carries capture time,
 * encoded size, frame type, rotation, qp and related stream data.
 */
package org.webrtc;

import java.util.concurrent.TimeUnit;

public class LegacyEncodedImage {
    public final long captureTimeNs;
    public final long captureTimeMs;
    public final int frameType;
    public final int rotation;
    public final int uniId;
    public final int qp;
    public final int encodedWidth;
    public final int encodedHeight;
    public final boolean completeFrame;
    public final int avgStreamOffsetInMs;
    public final ProcessFrame processFrame;
    public final int bufferSize;
    public final long pictureId;

    /**
     * captureTimeMs is derived by truncating the nanosecond value, so 1,999,999 ns becomes 1 ms.
     * processFrame is stored as given, not copied.
     */
    @CalledByNative
    private LegacyEncodedImage(int encodedWidth, int encodedHeight, long captureTimeNs, int frameType,
                               int rotation, boolean completeFrame, int qp, int uniId, int avgStreamOffsetInMs, long pictureId,
                               ProcessFrame processFrame, int bufferSize) {
        this.encodedWidth = encodedWidth;
        this.encodedHeight = encodedHeight;
        this.captureTimeMs = TimeUnit.NANOSECONDS.toMillis(captureTimeNs);
        this.captureTimeNs = captureTimeNs;
        this.frameType = frameType;
        this.rotation = rotation;
        this.completeFrame = completeFrame;
        this.qp = qp;
        this.uniId = uniId;
        this.avgStreamOffsetInMs = avgStreamOffsetInMs;
        this.pictureId = pictureId;
        this.processFrame = processFrame;
        this.bufferSize = bufferSize;
    }
}
