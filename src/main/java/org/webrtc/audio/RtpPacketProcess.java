/*
 * Holds one immutable snapshot of an RTP packet's timing and buffer figures. Each value is passed
 * to the single constructor, stored in a public final field and never changed. The only behaviour
 * is toString, which prints a short summary with one derived number.
 */
package org.webrtc.audio;

public class RtpPacketProcess {
    public final long rtpTimestamps;
    public final long preRtpTimestamps;
    public final long ntpTimestamps;
    public final long currentDelayMs;
    public final long jitterDelayMs;

    public final long recvTimestamps;
    public final long pushTimestamps;
    public final long popTimestamps;
    public final long preDecodeTimestamps;
    public final long decodedTimestamps;
    public final long decisionTimestamps;

    public final int decodedLength;
    public final int algorithmLength;
    public final int leftLength;
    public final int operationResult;
    public final int futureLengthBefore;
    public final int futureLengthAfter;

    /**
     * Arguments are stored in the order given, with no checks. Many are adjacent longs, so
     * swapping two at the call site compiles silently.
     */
    public RtpPacketProcess(
            long rtpTimestamps,
            long preRtpTimestamps,
            long ntpTimestamps,
            long currentDelayMs,
            long jitterDelayMs,
            long recvTimestamps,
            long pushTimestamps,
            long popTimestamps,
            long preDecodeTimestamps,
            long decodedTimestamps,
            long decisionTimestamps,
            int decodedLength,
            int algorithmLength,
            int leftLength,
            int operationResult,
            int futureLengthBefore, int futureLengthAfter) {
        this.rtpTimestamps = rtpTimestamps;
        this.preRtpTimestamps = preRtpTimestamps;
        this.ntpTimestamps = ntpTimestamps;
        this.currentDelayMs = currentDelayMs;
        this.jitterDelayMs = jitterDelayMs;
        this.recvTimestamps = recvTimestamps;
        this.pushTimestamps = pushTimestamps;
        this.popTimestamps = popTimestamps;
        this.preDecodeTimestamps = preDecodeTimestamps;
        this.decodedTimestamps = decodedTimestamps;
        this.decisionTimestamps = decisionTimestamps;
        this.decodedLength = decodedLength;
        this.algorithmLength = algorithmLength;
        this.leftLength = leftLength;
        this.operationResult = operationResult;
        this.futureLengthBefore = futureLengthBefore;
        this.futureLengthAfter = futureLengthAfter;
    }

    @Override
    public String toString() {
        // cost is decisionTimestamps minus recvTimestamps, in whatever unit both use: recv 1000
        // and decision 1015 print cost=15, and a decision earlier than receive prints a negative
        // cost. Only eight of the seventeen fields feed this text.
        return "RtpPacketProcess{" +
                "cost=" + (decisionTimestamps - recvTimestamps) +
                ", left=" + leftLength +
                ", before=" + futureLengthBefore +
                ", after=" + futureLengthAfter +
                ", result=" + operationResult +
                ", rtp=" +rtpTimestamps +
                ", ntp=" +ntpTimestamps +
                '}';
    }
}
