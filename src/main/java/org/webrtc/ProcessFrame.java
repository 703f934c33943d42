/*
 * Holds the timing, sequence and delay values that native code records for one video frame. Native
 * code builds an instance through the no-argument constructor and fills it with
 * setProcessFrameValue, passing an integer code from the WHAT_ constants (0 to 22) together with a
 * value. Java code can read the values back with getProcessFrameValue or the public fields
 * directly. copy takes values from another instance, and clear returns the object to its all-zero
 * starting state.
 */
package org.webrtc;

public class ProcessFrame {
  /**
   * Codes 0 to 12 select the sequence numbers and per-stage timestamps, in the same order as the
   * fields they map to.
   */
  public static final int WHAT_FIRST_SEQ_NUM = 0;
  public static final int WHAT_LAST_SEQ_NUM = 1;
  public static final int WHAT_RTP_TIMESTAMPS = 2;
  public static final int WHAT_FRAME_FIRST_PACKET_RECV_TIMESTAMPS = 3;
  public static final int WHAT_FRAME_ASSEMBLE_TIMESTAMPS = 4;
  public static final int WHAT_FRAME_COMPLETE_TIMESTAMPS = 5;
  public static final int WHAT_FRAME_FIND_NEXT_TIMESTAMPS = 6;
  public static final int WHAT_FRAME_PRE_DECODE_TIMESTAMPS = 7;
  public static final int WHAT_FRAME_DECODE_TIMESTAMPS = 8;
  public static final int WHAT_FRAME_DECODED_TIMESTAMPS = 9;
  public static final int WHAT_FRAME_SINK_TIMESTAMPS = 10;
  public static final int WHAT_FRAME_RENDER_QUEUE_TIMESTAMPS = 11;
  public static final int WHAT_FRAME_RENDER_DEQUEUE_TIMESTAMPS = 12;

  /**
   * The delay and size codes continue at 13 after the last timestamp code, and the NTP time at 22,
   * keeping the whole range 0 to 22 contiguous.
   */
  public static final int WHAT_WAIT_MS = 13;
  public static final int WHAT_LATEST_RETURN_TIME_MS = 14;
  public static final int WHAT_MAX_WAIT_TIME_MS = 15;
  public static final int WHAT_RENDER_TIME = 16;
  public static final int WHAT_CURRENT_DELAY_MS = 17;
  public static final int WHAT_JITTER_DELAY_MS = 18;
  public static final int WHAT_ESTIMATED_COMPLETE_TIME_MS = 19;
  public static final int WHAT_SUPERFRAME_SIZE = 20;
  public static final int WHAT_FRAME_DELAY = 21;
  public static final int WHAT_NTP_TIMESTAMPS = 22;

  /**
   * The trailing number on each field is the WHAT_ code that setProcessFrameValue and
   * getProcessFrameValue map to it; a new field needs a new constant and a case in both switches
   * to become reachable by code.
   */
  public long firstSeqNum;  // 0
  public long lastSeqNum;  // 1
  public long rtpTimestamps;  // 2
  public long frameFirstPacketRecvTimestamps;  // 3
  public long frameAssembleTimestamps;  // 4
  public long frameCompleteTimestamps;  // 5
  public long frameFindNextTimestamps;  // 6
  public long framePreDecodeTimestamps;  // 7
  public long frameDecodeTimestamps;  // 8
  public long frameDecodedTimestamps;  // 9
  public long frameSinkTimestamps;  // 10
  public long frameRenderQueueTimestamps;  // 11
  public long frameRenderDequeueTimestamps;  // 12
  /**
   * These three render timestamps have no WHAT_ code, so the two code-based methods never touch
   * them; they are reached only by direct field access, and clear still zeroes them.
   */
  public long frameRenderStartDrawTimestamps;
  public long frameRenderEglTimestamps;
  public long frameRenderEndDrawTimestamps;
  
  public long waitMs;  // 13
  public long latestReturnTimeMs;  // 14
  public long maxWaitTimeMs;  // 15
  public long renderTime;  // 16
  public long currentDelayMs;  // 17
  public long jitterDelayMs;  // 18
  public long estimatedCompleteTimeMs;  // 19
  public long superFrameSize;  // 20
  public long frameDelay;  // 21
  public long ntpTimestamps;  // 22

  /**
   * Native code calls this constructor, so it must stay public and take no arguments; every field
   * starts at 0 by Java default, which is the same state clear produces.
   */
  @CalledByNative
  public ProcessFrame() {
  }

  /**
   * Native code calls this method by name and signature, so renaming it or changing its parameters
   * breaks the binding. A code with no case, such as a negative number or one above 22, is ignored
   * and leaves every field unchanged.
   */
  @CalledByNative
  public void setProcessFrameValue(int what, long value) {
    // Each case writes exactly one field and breaks, so one call changes at most one value; for
    // example, setProcessFrameValue(17, 40) stores 40 in currentDelayMs and leaves the other 25
    // fields as they were.
    switch (what) {
      case WHAT_FIRST_SEQ_NUM:
        firstSeqNum = value;
        break;
      case WHAT_LAST_SEQ_NUM:
        lastSeqNum = value;
        break;
      case WHAT_RTP_TIMESTAMPS:
        rtpTimestamps = value;
        break;
      case WHAT_FRAME_FIRST_PACKET_RECV_TIMESTAMPS:
        frameFirstPacketRecvTimestamps = value;
        break;
      case WHAT_FRAME_ASSEMBLE_TIMESTAMPS:
        frameAssembleTimestamps = value;
        break;
      case WHAT_FRAME_COMPLETE_TIMESTAMPS:
        frameCompleteTimestamps = value;
        break;
      case WHAT_FRAME_FIND_NEXT_TIMESTAMPS:
        frameFindNextTimestamps = value;
        break;
      case WHAT_FRAME_PRE_DECODE_TIMESTAMPS:
        framePreDecodeTimestamps = value;
        break;
      case WHAT_FRAME_DECODE_TIMESTAMPS:
        frameDecodeTimestamps = value;
        break;
      case WHAT_FRAME_DECODED_TIMESTAMPS:
        frameDecodedTimestamps = value;
        break;
      case WHAT_FRAME_SINK_TIMESTAMPS:
        frameSinkTimestamps = value;
        break;
      case WHAT_FRAME_RENDER_QUEUE_TIMESTAMPS:
        frameRenderQueueTimestamps = value;
        break;
      case WHAT_FRAME_RENDER_DEQUEUE_TIMESTAMPS:
        frameRenderDequeueTimestamps = value;
        break;
      case WHAT_WAIT_MS:
        waitMs = value;
        break;
      case WHAT_LATEST_RETURN_TIME_MS:
        latestReturnTimeMs = value;
        break;
      case WHAT_MAX_WAIT_TIME_MS:
        maxWaitTimeMs = value;
        break;
      case WHAT_RENDER_TIME:
        renderTime = value;
        break;
      case WHAT_CURRENT_DELAY_MS:
        currentDelayMs = value;
        break;
      case WHAT_JITTER_DELAY_MS:
        jitterDelayMs = value;
        break;
      case WHAT_ESTIMATED_COMPLETE_TIME_MS:
        estimatedCompleteTimeMs = value;
        break;
      case WHAT_SUPERFRAME_SIZE:
        superFrameSize = value;
        break;
      case WHAT_FRAME_DELAY:
        frameDelay = value;
        break;
      case WHAT_NTP_TIMESTAMPS:
        ntpTimestamps = value;
        break;
      // An unknown code falls through here silently rather than throwing, so a native caller using
      // a newer code does not crash the Java side.
      default:
        break;
    }
  }

  /**
   * Returns the field selected by the same code mapping as setProcessFrameValue; for example,
   * after setProcessFrameValue(20, 1500), getProcessFrameValue(20) returns 1500 from
   * superFrameSize.
   */
  public long getProcessFrameValue(int what) {
    switch (what) {
      case WHAT_FIRST_SEQ_NUM:
        return firstSeqNum;
      case WHAT_LAST_SEQ_NUM:
        return lastSeqNum;
      case WHAT_RTP_TIMESTAMPS:
        return rtpTimestamps;
      case WHAT_FRAME_FIRST_PACKET_RECV_TIMESTAMPS:
        return frameFirstPacketRecvTimestamps;
      case WHAT_FRAME_ASSEMBLE_TIMESTAMPS:
        return frameAssembleTimestamps;
      case WHAT_FRAME_COMPLETE_TIMESTAMPS:
        return frameCompleteTimestamps;
      case WHAT_FRAME_FIND_NEXT_TIMESTAMPS:
        return frameFindNextTimestamps;
      case WHAT_FRAME_PRE_DECODE_TIMESTAMPS:
        return framePreDecodeTimestamps;
      case WHAT_FRAME_DECODE_TIMESTAMPS:
        return frameDecodeTimestamps;
      case WHAT_FRAME_DECODED_TIMESTAMPS:
        return frameDecodedTimestamps;
      case WHAT_FRAME_SINK_TIMESTAMPS:
        return frameSinkTimestamps;
      case WHAT_FRAME_RENDER_QUEUE_TIMESTAMPS:
        return frameRenderQueueTimestamps;
      case WHAT_FRAME_RENDER_DEQUEUE_TIMESTAMPS:
        return frameRenderDequeueTimestamps;
      case WHAT_WAIT_MS:
        return waitMs;
      case WHAT_LATEST_RETURN_TIME_MS:
        return latestReturnTimeMs;
      case WHAT_MAX_WAIT_TIME_MS:
        return maxWaitTimeMs;
      case WHAT_RENDER_TIME:
        return renderTime;
      case WHAT_CURRENT_DELAY_MS:
        return currentDelayMs;
      case WHAT_JITTER_DELAY_MS:
        return jitterDelayMs;
      case WHAT_ESTIMATED_COMPLETE_TIME_MS:
        return estimatedCompleteTimeMs;
      case WHAT_SUPERFRAME_SIZE:
        return superFrameSize;
      case WHAT_FRAME_DELAY:
        return frameDelay;
      case WHAT_NTP_TIMESTAMPS:
        return ntpTimestamps;
      // An unknown code such as 23 or -1 returns 0, which cannot be told apart from a field that
      // holds 0 or was never set.
      default:
        return 0;
    }
  }

  /**
   * Overwrites this instance's fields with the values read from pf; the fields are primitive
   * longs, so later changes to pf do not show up here.
   */
  public void copy(ProcessFrame pf) {
    // A null source resets this instance through clear instead of keeping its old values, so
    // copy(null) always leaves all fields at 0.
    if (pf == null) {
      clear();
      return;
    }


    firstSeqNum = pf.firstSeqNum;
    lastSeqNum = pf.lastSeqNum;
    rtpTimestamps = pf.rtpTimestamps;
    frameFirstPacketRecvTimestamps = pf.frameFirstPacketRecvTimestamps;
    frameAssembleTimestamps = pf.frameAssembleTimestamps;
    frameCompleteTimestamps = pf.frameCompleteTimestamps;
    frameFindNextTimestamps = pf.frameFindNextTimestamps;
    framePreDecodeTimestamps = pf.framePreDecodeTimestamps;
    frameDecodeTimestamps = pf.frameDecodeTimestamps;
    frameDecodedTimestamps = pf.frameDecodedTimestamps;
    frameSinkTimestamps = pf.frameSinkTimestamps;
    frameRenderQueueTimestamps = pf.frameRenderQueueTimestamps;
    frameRenderDequeueTimestamps = pf.frameRenderDequeueTimestamps;
    frameRenderStartDrawTimestamps = pf.frameRenderStartDrawTimestamps;
    frameRenderEndDrawTimestamps = pf.frameRenderEndDrawTimestamps;

    waitMs = pf.waitMs;
    latestReturnTimeMs = pf.latestReturnTimeMs;
    maxWaitTimeMs = pf.maxWaitTimeMs;
    renderTime = pf.renderTime;
    currentDelayMs = pf.currentDelayMs;
    jitterDelayMs = pf.jitterDelayMs;
    estimatedCompleteTimeMs = pf.estimatedCompleteTimeMs;
    superFrameSize = pf.superFrameSize;
    frameDelay = pf.frameDelay;
    ntpTimestamps = pf.ntpTimestamps;
  }

  /**
   * Zeroes all 26 fields, including the three render timestamps that have no WHAT_ code, so a
   * reused instance carries no values from an earlier frame; copy(null) relies on this.
   */
  public void clear() {
    firstSeqNum = 0;
    lastSeqNum = 0;
    rtpTimestamps = 0;
    frameFirstPacketRecvTimestamps = 0;
    frameAssembleTimestamps = 0;
    frameCompleteTimestamps = 0;
    frameFindNextTimestamps = 0;
    framePreDecodeTimestamps = 0;
    frameDecodeTimestamps = 0;
    frameDecodedTimestamps = 0;
    frameSinkTimestamps = 0;
    frameRenderQueueTimestamps = 0;
    frameRenderDequeueTimestamps = 0;
    frameRenderStartDrawTimestamps = 0;
    frameRenderEglTimestamps = 0;
    frameRenderEndDrawTimestamps = 0;

    waitMs = 0;
    latestReturnTimeMs = 0;
    maxWaitTimeMs = 0;
    renderTime = 0;
    currentDelayMs = 0;
    jitterDelayMs = 0;
    estimatedCompleteTimeMs = 0;
    superFrameSize = 0;
    frameDelay = 0;
    ntpTimestamps = 0;
  }

  /**
   * Prints the delay and size values first and then the sequence numbers and stage timestamps.
   * Only a subset of the fields is printed, so a field absent from the output may still hold a
   * nonzero value.
   */
  @Override
  public String toString() {
    return "ProcessFrame{" +
            "wait_ms=" + waitMs +
            ", latest_return_time_ms=" + latestReturnTimeMs +
            ", max_wait_time_ms=" + maxWaitTimeMs +
            ", render_time=" + renderTime +
            ", current_delay_ms=" + currentDelayMs +
            ", jitter_delay_ms=" + jitterDelayMs +
            ", estimated_complete_time_ms=" + estimatedCompleteTimeMs +
            ", superframe_size=" + superFrameSize +
            ", frame_delay=" + frameDelay +

            // 当前视频帧开始的序列号
            ", firstSeqNum=" + firstSeqNum +
            // 当前视频帧结束的序列号
            ", lastSeqNum=" + lastSeqNum +
            ", rtpTimestamps=" + rtpTimestamps +
            // 接收到该视频帧第一个rtp数据包时的时间戳
            ", frameFirstPacketRecvTimestamps=" + frameFirstPacketRecvTimestamps +
            ", frameAssembleTimestamps=" + frameAssembleTimestamps +
            ", frameCompleteTimestamps=" + frameCompleteTimestamps +
            ", frameFindNextTimestamps=" + frameFindNextTimestamps +
            ", frameDecodeTimestamps=" + frameDecodeTimestamps +
            ", frameDecodedTimestamps=" + frameDecodedTimestamps +
            ", frameSinkTimestamps=" + frameSinkTimestamps +
            // 视图渲染开始时的时间戳
            ", frameRenderStartDrawTimestamps=" + frameRenderStartDrawTimestamps +
            // 视图渲染结束时的时间戳
            ", frameRenderEndDrawTimestamps=" + frameRenderEndDrawTimestamps +
            '}';
  }
}
