/*
 * Holds one sample of receive, decode and render counters together with a timestamp. It is a plain
 * mutable carrier: callers set the public fields directly. toString prints every field for
 * logging, and clear returns the unit to zero values for reuse.
 */
package com.jalrivio.engine.statistics;

public class BweControlUnit {

    public long timestamp;
    public int decodeTime;
    public int framesReceived;
    public int framesDecoded;
    public int framesRendered;
    public long recvBytes;
    public int decodeFrameCVar;
    public int lastPacketId;
    public int fecLossRate;
    public int recvStutter;
    public int decodeStutter;
    public int recvFrameCVar;
    public boolean background;
    public int frameBufferSize;

    /**
     * Package-private, so only classes in this package can reset a unit. It sets every field here
     * to 0 or false; a field added to the class must also be reset here and listed in toString.
     */
    void clear() {
        timestamp = 0;
        decodeTime = 0;
        framesReceived = 0;
        framesDecoded = 0;
        framesRendered = 0;
        recvBytes = 0;
        decodeFrameCVar = 0;
        lastPacketId = 0;
        fecLossRate = 0;
        recvStutter = 0;
        decodeStutter = 0;
        recvFrameCVar = 0;
        background = false;
        frameBufferSize = 0;
    }

    @Override
    public String toString() {
        return "BweControlUnit{" +
                "timestamp=" + timestamp +
                ", decodeTime=" + decodeTime +
                ", framesReceived=" + framesReceived +
                ", framesDecoded=" + framesDecoded +
                ", framesRendered=" + framesRendered +
                ", recvBytes=" + recvBytes +
                ", decodeFrameCVar=" + decodeFrameCVar +
                ", lastPacketId=" + lastPacketId +
                ", fecLossRate=" + fecLossRate +
                ", recvStutter=" + recvStutter +
                ", decodeStutter=" + decodeStutter +
                ", recvFrameCVar=" + recvFrameCVar +
                ", background=" + background +
                ", frameBufferSize=" + frameBufferSize +
                '}';
    }
}
