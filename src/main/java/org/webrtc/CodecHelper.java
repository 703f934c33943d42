/*
 * Keeps per-decoder bookkeeping for a MediaCodec video decode loop and builds low-latency decoder
 * formats. Incoming frames pass through isSequenceNotContinuity and dropFrameDecision, which
 * update the stored sequence number, stash depth and timestamps; dropFrame later reads the
 * resulting drop flag to skip every second output while it holds. requestEosFlush counts decode
 * calls and flushes after an end-of-stream, while requestEosFlag watches that count and queues an
 * end-of-stream buffer once decoding has stalled at zero bitrate for over a second, so the two
 * share the EOS and flushed flags. init resets most of this state; the static helpers build JSON
 * stats and set format keys.
 */
package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

public class CodecHelper {
    private static final String TAG = "CodecHelper";
    /**
     * Milliseconds, measured with System.currentTimeMillis, that a stall must last before
     * requestEosFlag queues an end-of-stream buffer.
     */
    private static final long TIME_STAY_ZERO = 1000;
    /**
     * Minimum gap between consecutive codec, assemble and complete timestamps for
     * dropFrameDecision to allow a drop; a gap of 3 or less blocks it.
     */
    private static final int MIN_REGULAR_INTERVAL = 4;

    /**
     * Last sequence number of the previous frame; 0 means none is stored yet, so the next frame
     * only seeds it.
     */
    private long lastSeqNum;
    private long lastFrameAssembleTimestamps;
    private long lastFrameCompleteTimestamps;
    private long lastCodecTimestamps;

    /**
     * Bumped by requestEosFlush on each working decode call and not reset by init; requestEosFlag
     * compares it with lastEnterDecodeInvokedCount to tell whether any decode happened between its
     * calls.
     */
    private int decodeInvokedCount;
    private volatile int lastEnterDecodeInvokedCount;
    /**
     * Wall-clock start of the current stall, or 0 while no stall is being timed.
     */
    private volatile long Fps0Timestamps;

    private volatile boolean isEosFlag;
    private volatile boolean isFlushed;

    /**
     * Stash depth kept across frames: raised to the largest positive image.stashCount, then
     * lowered by one for each frame whose stashCount is 0.
     */
    private int stashCount;

    /**
     * Counts outputs seen while dropping; its parity decides which of them dropFrame skips.
     */
    private int codecOutCountIfDrop;
    private volatile boolean isDropRenderFrame;

    /**
     * Resets per-stream state; decodeInvokedCount is left as is, so a later requestEosFlag resyncs
     * lastEnterDecodeInvokedCount unless that count is 0.
     */
    public void init() {
        lastSeqNum = 0;
        isFlushed = false;
        isEosFlag = false;
        lastEnterDecodeInvokedCount = 0;
        Fps0Timestamps = 0;
        lastCodecTimestamps = 0;

        lastFrameCompleteTimestamps = 0;
        lastFrameAssembleTimestamps = 0;

        stashCount = 0;

        codecOutCountIfDrop = 0;
        isDropRenderFrame = false;
    }

    /**
     * Returns true only when a non-key frame follows a stored last sequence number of 0xFFFF or
     * Integer.MAX_VALUE and starts at 0 or 1; for example stored 65535 then a frame starting at 0
     * sends DECSEQNOTCONT and returns true. Other gaps, key frames and a null frame return false,
     * and every non-null frame moves lastSeqNum to its own last sequence number.
     */
    public boolean isSequenceNotContinuity(ProcessFrame processFrame, int frameTypeKey,
                                           VideoCodecCallback videoCodecCallback) {
        if (processFrame != null) {
            if (0 == lastSeqNum) {
                lastSeqNum = processFrame.lastSeqNum;
            } else {
                // Key frames skip the check and only move lastSeqNum forward.
                if (frameTypeKey != EncodedImage.FrameType.VideoFrameKey.getNative()) {
                    if (lastSeqNum + 1 != processFrame.firstSeqNum) { // frame is out of order
                        if ((lastSeqNum == 0xFFFF || lastSeqNum == Integer.MAX_VALUE)
                                && processFrame.firstSeqNum <= 1) {
                            Logging.e(TAG, "SEQUENCE NOT CONTINUITY, lastSeqNum:" + lastSeqNum
                                    + ", firstSeqNum:" + processFrame.firstSeqNum + ", lastSeqNum:"
                                    + processFrame.lastSeqNum);
                            if (videoCodecCallback != null) {
                                VideoCodecCallback.Msg msg = new VideoCodecCallback.Msg();
                                msg.msg = buildStats("lastSeqNum", lastSeqNum, "firstSeqNum",
                                        processFrame.firstSeqNum, "lastSeqNum", processFrame.lastSeqNum);
                                videoCodecCallback.onVideoCodecMsg("DECSEQNOTCONT", msg);
                            } else {
                                Logging.e(TAG, "decodeJava() - videoCodecCallback is NULL");
                            }
                            // Stored before returning so the next frame is compared against this
                            // one.
                            lastSeqNum = processFrame.lastSeqNum;
                            return true;
                        }
                    }
                }
                lastSeqNum = processFrame.lastSeqNum;
            }
        }
        return false;
    }

    /**
     * Sets isDropRenderFrame, which dropFrame reads later; a drop needs dropping enabled, decoding
     * active, a frame buffer of at least maxBufferSize plus stashCount, a frame not taken from the
     * stash, and at least MIN_REGULAR_INTERVAL since the previous call on the wall clock and in
     * both frame timestamps. For example maxBufferSize 3 with stashCount 2 needs a buffer of 5 or
     * more.
     */
    public void dropFrameDecision(LegacyEncodedImage image, CodecConfig config, boolean isDecodeWork) {
        int frameBufferSize = image.frameBufferSize;

        // A smaller positive count leaves the stored depth unchanged and a negative one changes
        // nothing; counts 3, 1, 0, 0 give 3, 3, 2, 1.
        if (image.stashCount > 0) {
            if (image.stashCount >= stashCount) {
                stashCount = image.stashCount;
            }
        } else if (image.stashCount == 0 && stashCount > 0) {
            --stashCount;
        }

        if (stashCount < 0) {
            stashCount = 0;
        }

        boolean isBufferSizeMet = frameBufferSize >= config.maxBufferSize + stashCount;
        boolean isNotFromStash = !image.fromStash;

        boolean isRegularAssembleBoolean = true;
        boolean isRegularCompleteBoolean = true;
        // Without a processFrame both timestamp checks default to passing and the stored
        // timestamps keep their old values.
        if (image.processFrame != null) {
            ProcessFrame processFrame = image.processFrame;
            isRegularAssembleBoolean =
                    (processFrame.frameAssembleTimestamps - lastFrameAssembleTimestamps)
                            >= MIN_REGULAR_INTERVAL;
            isRegularCompleteBoolean =
                    (processFrame.frameCompleteTimestamps - lastFrameCompleteTimestamps)
                            >= MIN_REGULAR_INTERVAL;

            // Stored after the comparison so the next frame measures its gap against this one.
            lastFrameAssembleTimestamps = processFrame.frameAssembleTimestamps;
            lastFrameCompleteTimestamps = processFrame.frameCompleteTimestamps;
        } else {
            Logging.e(TAG, "decodeJava() - image processFrame is NULL");
        }

        boolean isRegularCodecBoolean =
                (System.currentTimeMillis() - lastCodecTimestamps) >= MIN_REGULAR_INTERVAL;
        isDropRenderFrame = !config.disableDropFrame
                && isDecodeWork
                && isBufferSizeMet
                && isNotFromStash
                && isRegularCodecBoolean
                && isRegularAssembleBoolean && isRegularCompleteBoolean;

        if (isDropRenderFrame) {
            Logging.w(TAG, "decodeJava() - Need drop frame, frameBufferSize:"
                    + frameBufferSize + ", maxBufferSize: " + config.maxBufferSize + ", stashCount: " + stashCount
                    + ", regular assemble:" + isRegularAssembleBoolean + ", regular complete:" + isRegularCompleteBoolean
                    + ", regular codec:" + isRegularCodecBoolean);
        }

        // Updated on every call, dropped or not, so the codec interval always measures time since
        // the previous decision.
        lastCodecTimestamps = System.currentTimeMillis();
    }

    /**
     * Called per decoder output; while isDropRenderFrame holds it returns true on every second
     * call, so with the counter at 0 the 1st, 3rd and 5th outputs are kept and the 2nd and 4th
     * dropped. The counter keeps running across drop periods and only init resets it.
     */
    public boolean dropFrame() {
        if (isDropRenderFrame) {
            ++codecOutCountIfDrop;
            if (codecOutCountIfDrop % 2 != 0) {
                Logging.e(TAG, "Ignore this frame because too much");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Gates are: not paused, EOS enabled, a callback reporting bitrate 0, no requestEosFlush
     * decode since the last call, and a negative dequeueStatus. The first stalled call starts the
     * timer, and a call more than TIME_STAY_ZERO later queues an empty buffer with
     * BUFFER_FLAG_END_OF_STREAM once, until flush clears isEosFlag.
     */
    public void requestEosFlag(MediaCodecWrapper codecWrapper, CodecConfig config,
                               VideoCodecCallback videoCodecCallback, int dequeueStatus) {
        if (codecWrapper == null) {
            return;
        }
        if (!config.isActivityOnPause) {
            if (config.enableEos) {
                if (null != videoCodecCallback && videoCodecCallback.getBitrate() == 0) {
                    // Decode progress or a non-negative dequeue status resyncs the counter and
                    // stops the timer; calls stopped by the outer gates leave the timer running.
                    if (decodeInvokedCount == lastEnterDecodeInvokedCount && dequeueStatus < 0) {
                        if (Fps0Timestamps == 0) {
                            Fps0Timestamps = System.currentTimeMillis();
                        } else if ((System.currentTimeMillis() - Fps0Timestamps > TIME_STAY_ZERO) && !isEosFlag) {
                            // On failure isEosFlag stays false, so the next stalled call tries
                            // again.
                            try {
                                int inputIndex = codecWrapper.dequeueInputBuffer(500000L);
                                codecWrapper.queueInputBuffer(inputIndex, 0, 0, 0,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                isEosFlag = true;
                                Logging.d(TAG, "BUFFER_FLAG_END_OF_STREAM");
                            } catch (Throwable th) {
                                th.printStackTrace();
                                Logging.e(TAG, "BUFFER_FLAG_END_OF_STREAM fail", th);
                            }
                        }
                    } else {
                        lastEnterDecodeInvokedCount = decodeInvokedCount;
                        Fps0Timestamps = 0;
                    }
                }
            }
        }
    }

    /**
     * Counts a decode call when decoding is active, flushes the codec if an end-of-stream was
     * queued, and returns true only for the call that did that flush, because isFlushed is read
     * and cleared here.
     */
    public boolean requestEosFlush(MediaCodecWrapper codecWrapper, VideoCodecCallback videoCodecCallback,
                                   boolean isDecodeWorkState) {
        if (codecWrapper == null) {
            return false;
        }

        if (isDecodeWorkState) ++decodeInvokedCount;
        flush(codecWrapper, videoCodecCallback, isDecodeWorkState);
        boolean flushed = isFlushed;
        isFlushed = false;

        return flushed;
    }

    public boolean isEosFlag() {
        return isEosFlag;
    }

    /**
     * Runs under the instance lock and does nothing unless isEosFlag is set; it then flushes the
     * codec and clears isEosFlag so requestEosFlag can queue another end-of-stream after the next
     * stall.
     */
    private synchronized void flush(MediaCodecWrapper codecWrapper, VideoCodecCallback videoCodecCallback,
                                    boolean isDecodeWorkState) {
        if (codecWrapper == null) {
            return;
        }

        try {
            if (isEosFlag) {
                codecWrapper.flush();
                isEosFlag = false;
                // EOSINVOKED is sent only when isFlushed is not already set, with a body such as
                // {"decode":true}.
                if (!isFlushed && videoCodecCallback != null) {
                    VideoCodecCallback.Msg msg = new VideoCodecCallback.Msg();
                    msg.msg = "{\"decode\":" + isDecodeWorkState + "}";
                    videoCodecCallback.onVideoCodecMsg("EOSINVOKED", msg);
                }
                isFlushed = true;
                Logging.w(TAG, "flush() success, decode state: " + isDecodeWorkState);
            }
        } catch (Throwable e) {
            Logging.e(TAG, "flush error", e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON string from alternating keys and values, e.g. ("a", 1, "b", 2) gives
     * {"a":1,"b":2}; null, empty or odd-length input gives "{}". Pairs whose key is not a String
     * are skipped, and a failing put stops the loop, returning the pairs added so far.
     */
    public static String buildStats(Object... objects) {
        if (objects == null || objects.length == 0 || (objects.length % 2 != 0)) {
            return "{}";
        }

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < objects.length; i += 2) {
            try {
                if (objects[i] instanceof String) {
                    jsonObject.put((String) objects[i], objects[i + 1]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }
        return jsonObject.toString();
    }

    /**
     * Writes low-latency keys into the decoder format and records each in debugMessage, picking
     * one of three paths by config flags. Without improveInit, or with it but no partial disable,
     * all five generic keys plus the vendor keys for the codec name are set; with partial disable
     * only keys the codec reports or the strategy mask enables are set; disableCodecLowLatency
     * suppresses all of them.
     */
    public static void lowLatency(MediaFormat mediaFormat, CodecConfig config,
                                  MediaCodecInfo.CodecCapabilities codecCapabilities, JSONObject debugMessage,
                                  String codecName) {
        if (config == null || mediaFormat == null) {
            Logging.w(TAG, "set lowLatency params null");
            return;
        }

        if (!config.improveInit) {
            if (!config.disableCodecLowLatency) {
                mediaFormat.setInteger("low-latency", 1);

                mediaFormat.setInteger("vdec-lowlatency", 1);
                mediaFormat.setInteger("video-lowdelay-mode", 1);
                mediaFormat.setInteger("vendor.START.low-latency.enable", 1);
                mediaFormat.setInteger("vendor.low-latency.enable", 1);

                // Only the first match among the codec-name substring checks below adds vendor
                // keys; a null or empty name adds none.
                CodecHelper.putJson(debugMessage, "all-low-latency", 1);

                // hw optimization needs
                if (!TextUtils.isEmpty(codecName) && codecName.contains("hisi")) {
                    mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
                    mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);

                    CodecHelper.putJson(debugMessage, "hisi-low-latency", 1);
                    Logging.w(TAG, "Device hisi work on low-latency mode");
                } else if (!TextUtils.isEmpty(codecName) && codecName.contains("exynos")) {
                    mediaFormat.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);

                    CodecHelper.putJson(debugMessage, "exynos-low-latency", 1);
                    Logging.w(TAG, "Device exynos work on low-latency mode");
                } else if (!TextUtils.isEmpty(codecName) && (codecName.contains("qcom") || codecName.contains("c2.qti"))) {
                    mediaFormat.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);

                    CodecHelper.putJson(debugMessage, "qcom-low-latency", 1);
                    Logging.w(TAG, "Device qcom work on low-latency mode");
                }
            }
            // Returning here keeps the improveInit paths below from running.
            return;
        }

        if (!config.partialDisableCodecLowLatency && !config.disableCodecLowLatency) {
            mediaFormat.setInteger("low-latency", 1);

            mediaFormat.setInteger("vdec-lowlatency", 1);
            mediaFormat.setInteger("video-lowdelay-mode", 1);
            mediaFormat.setInteger("vendor.START.low-latency.enable", 1);
            mediaFormat.setInteger("vendor.low-latency.enable", 1);

            CodecHelper.putJson(debugMessage, "all-low-latency", 1);

            // hw optimization needs
            if (!TextUtils.isEmpty(codecName) && codecName.contains("hisi")) {
                mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
                mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);

                CodecHelper.putJson(debugMessage, "hisi-low-latency", 1);
                Logging.w(TAG, "Device hisi work on low-latency mode");
            } else if (!TextUtils.isEmpty(codecName) && codecName.contains("exynos")) {
                mediaFormat.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);

                CodecHelper.putJson(debugMessage, "exynos-low-latency", 1);
                Logging.w(TAG, "Device exynos work on low-latency mode");
            } else if (!TextUtils.isEmpty(codecName) && (codecName.contains("qcom") || codecName.contains("c2.qti"))) {
                mediaFormat.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);

                CodecHelper.putJson(debugMessage, "qcom-low-latency", 1);
                Logging.w(TAG, "Device qcom work on low-latency mode");
            }
            return;
        }

        // Only set the keys the codec reports as supported or the strategy mask enables.
        if (config.partialDisableCodecLowLatency && !config.disableCodecLowLatency) {
            // The capability queries run only on SDK 19 or later; below that no generic key is set
            // on this path, though the vendor keys below still are.
            if (Build.VERSION.SDK_INT >= 19) {
                // Each key is set when the codec reports the feature or its bit is in
                // lowLatencyStrategy: 1, 2, 4, 8 and 16 map to the five keys in order, so a
                // strategy of 5 forces low-latency and video-lowdelay-mode.
                if ((codecCapabilities != null && codecCapabilities.isFeatureSupported("low-latency")) ||
                        ((config.lowLatencyStrategy & 1) == 1)) {
                    mediaFormat.setInteger("low-latency", 1);
                    CodecHelper.putJson(debugMessage, "LL", 1);
                }

                if ((codecCapabilities != null && codecCapabilities.isFeatureSupported("vdec-lowlatency")) ||
                        ((config.lowLatencyStrategy & 2) == 2)) {
                    mediaFormat.setInteger("vdec-lowlatency", 1);
                    CodecHelper.putJson(debugMessage, "VLL", 1);
                }

                if ((codecCapabilities != null && codecCapabilities.isFeatureSupported("video-lowdelay-mode")) ||
                        ((config.lowLatencyStrategy & 4) == 4)) {
                    mediaFormat.setInteger("video-lowdelay-mode", 1);
                    CodecHelper.putJson(debugMessage, "VLD", 1);
                }

                if ((codecCapabilities != null && codecCapabilities.isFeatureSupported("vendor.START.low-latency.enable")) ||
                        ((config.lowLatencyStrategy & 8) == 8)) {
                    mediaFormat.setInteger("vendor.START.low-latency.enable", 1);
                    CodecHelper.putJson(debugMessage, "START", 1);
                }

                if ((codecCapabilities != null && codecCapabilities.isFeatureSupported("vendor.low-latency.enable")) ||
                        ((config.lowLatencyStrategy & 16) == 16)) {
                    mediaFormat.setInteger("vendor.low-latency.enable", 1);
                    CodecHelper.putJson(debugMessage, "VLLE", 1);
                }
            }

            // hw optimization needs
            if (!TextUtils.isEmpty(codecName) && codecName.contains("hisi")) {
                mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
                mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
                CodecHelper.putJson(debugMessage, "hisi-ll", 1);
                Logging.w(TAG, "Device hisi work on low-latency mode");
            } else if (!TextUtils.isEmpty(codecName) && codecName.contains("exynos")) {
                mediaFormat.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);
                CodecHelper.putJson(debugMessage, "exynos-ll", 1);
                Logging.w(TAG, "Device exynos work on low-latency mode");
            } else if (!TextUtils.isEmpty(codecName) && (codecName.contains("qcom") || codecName.contains("c2.qti"))) {
                mediaFormat.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
                CodecHelper.putJson(debugMessage, "qcom-ll", 1);
                Logging.w(TAG, "Device qcom work on low-latency mode");
            }
        }
    }

    /**
     * Swallows any exception, including the NullPointerException from a null jsonObject, so debug
     * recording does not interrupt format setup.
     */
    public static void putJson(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }
}
