/*
 * Detects a stalled decoder and queues an empty end-of-stream buffer when enabled, the callback's
 * bitrate is zero, no new decode call has arrived and output has been missing for over a second.
 * The next decode() or releaseOutputBuffer() then flushes the codec, clears that state and
 * notifies the callback once.
 */
package org.webrtc;

import android.media.MediaCodec;

public class CodecEosHelper {

  private static final String TAG = "CodecEosHelper";
  private static final long TIME_STAY_ZERO = 1000L;

  private boolean eosFromConfig;
  private final VideoCodecCallback videoCodecCallback;
  private final MediaCodecWrapper codec;

  private volatile int lastEnterDecodeInvokedCount;
  /**
   * Wall-clock time the current stall began, or 0 while no stall is being timed.
   */
  private volatile long stayZeroFpsTimestamps;
  private volatile boolean isEOSInvoked;
  private volatile boolean isFlushed;

  public CodecEosHelper(VideoCodecCallback videoCodecCallback, MediaCodecWrapper codec) {
    this.videoCodecCallback = videoCodecCallback;
    this.codec = codec;
  }

  public void setEnable(boolean enable) {
    eosFromConfig = enable;
  }

  /**
   * Returns whether a flush happened since the previous decode(), then clears that flag.
   */
  public boolean decode() {
    flush(true);
    boolean value = isFlushed;
    isFlushed = false;
    return value;
  }

  public void releaseOutputBuffer() {
    flush(false);
  }

  public void dequeueOutputBuffer(int outputResult, int decodeInvokedCount) {
    if (!eosFromConfig) {
      return;
    }
    if (videoCodecCallback != null) {
      int bitrate = videoCodecCallback != null ? videoCodecCallback.getBitrate() : 0;
      if (bitrate == 0) {
        // Example: count stays 7 with negative results at 0 ms and 1200 ms; the first call stamps
        // the start, the second exceeds 1000 ms and queues end-of-stream.
        if (decodeInvokedCount == lastEnterDecodeInvokedCount && outputResult < 0) {
          if (stayZeroFpsTimestamps == 0) {
            stayZeroFpsTimestamps = System.currentTimeMillis();
          } else {
            // No output for too long while no new input arrived: push an end-of-stream buffer.
            if (System.currentTimeMillis() - stayZeroFpsTimestamps > TIME_STAY_ZERO) {
              if (!isEOSInvoked) {
                try {
                  final int inputBufIndex = codec.dequeueInputBuffer(500000);
                  codec.queueInputBuffer(
                          inputBufIndex,
                          0, 0, 0,
                          MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                  // Set only after queueing succeeds, so a failed attempt is retried on a later
                  // stalled dequeue.
                  isEOSInvoked = true;
                  Logging.d(TAG, "BUFFER_FLAG_END_OF_STREAM");
                } catch (Throwable e) {
                  e.printStackTrace();
                  Logging.e(TAG, "BUFFER_FLAG_END_OF_STREAM fail", e);
                }
              }
            }
          }
        } else {
          lastEnterDecodeInvokedCount = decodeInvokedCount;
          stayZeroFpsTimestamps = 0;
        }
      }
    }
  }

  public boolean isEOSInvoked() {
    return isEOSInvoked;
  }

  /**
   * isFlushed suppresses repeat notifications until decode() clears it.
   */
  private synchronized void flush(boolean isDecode) {
    try {
      if (isEOSInvoked) {
        codec.flush();
        isEOSInvoked = false;
        if (!isFlushed && videoCodecCallback != null) {
          videoCodecCallback.onVideoCodecMsg("EOSINVOKED", isDecode ? 1 : 2, 0, null);
        }
        isFlushed = true;
        Logging.w(TAG, "flush() success, decode state: " + isDecode);
      }
    } catch (Throwable e) {
      Logging.e(TAG, "flush error", e);
      e.printStackTrace();
    }
  }
}
