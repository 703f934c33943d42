/*
 * Watches a video session between connection and first rendered frame, and asks for a reconnect
 * when decoding looks stuck. onStatistics counts back-to-back reports with heavy traffic but no
 * decoded frames. onRequestKeyFrame counts key-frame requests. Both post work to the handler, so
 * the checks and the final reach() run on the handler's thread. When the stall, the report streak
 * and the request count all pass their limits, the counters are cleared and MSG_IDR_FAIL_RECONNECT
 * is sent. Nothing is counted until connectionCreated; after firstRendered, every call just resets
 * state.
 */
package com.jalrivio.engine.utils;

import android.os.Handler;
import android.text.TextUtils;

public class IDRAssist {

    private static final String TAG = "IDRAssist";
    /**
     * A report only counts as stalled when its bytesReceived is above this figure.
     */
    private static final long MIN_BRAND_WIDTH = 100 * 1024; // 100K
    private static final int MAX_LOST_KEY_FRAME_COUNT = 5;
    private static final int MAX_COUNT = 15;
    private static final long MAX_DURATION = 5000;
    /**
     * Sent as the message's what value to the handler passed to the constructor.
     */
    public static final int MSG_IDR_FAIL_RECONNECT = -100;
    private boolean isFirstFrameRendered;
    private boolean isConnected;
    private int lostKeyFrameCount;
    private int keyFrameRequestCount;
    private boolean maybeLostKeyFrame;
    private long firstKeyFrameRequestTimestamps;
    private final Handler mainHandler;

    public IDRAssist(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void connectionCreated() {
        this.isConnected = true;
    }

    public void firstRendered() {
        this.isFirstFrameRendered = true;
    }

    /**
     * Matches log text, so another log wording that asks for a key frame is not counted.
     */
    public boolean isRequestKeyFrame(String line) {
        return !TextUtils.isEmpty(line) && (line.contains("RequestKeyFrame") || line.contains("requesting keyframe"));
    }

    public void onRequestKeyFrame() {
        if (mainHandler != null) {
            mainHandler.post(assistRunnable);
        }
    }

    public void onStatistics(long bytesReceived, int framesDecoded) {
        // Before connection or after the first render, stall tracking is held at zero.
        if (!isConnected || isFirstFrameRendered) {
            maybeLostKeyFrame = false;
            lostKeyFrameCount = 0;
            return;
        }

        // For example, a report of 200K bytes with 0 frames decoded sets the flag and adds one to
        // the streak. Any report with decoded frames sets the streak back to 0, so only 5 stalled
        // reports in a row reach the limit.
        maybeLostKeyFrame = bytesReceived > MIN_BRAND_WIDTH && framesDecoded == 0;
        lostKeyFrameCount = maybeLostKeyFrame ? lostKeyFrameCount + 1 : 0;
        DLog.w(TAG, "M-L-K-K-F: " + maybeLostKeyFrame + " L-K-F-C: " + lostKeyFrameCount);
        if (mainHandler != null) {
            mainHandler.post(statisticsRunnable);
        }
    }

    private Runnable assistRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isConnected || isFirstFrameRendered) {
                keyFrameRequestCount = 0;
                firstKeyFrameRequestTimestamps = 0;
                return;
            }

            keyFrameRequestCount++;
            // The first counted request only stamps the start of the 5000 ms window.
            if (firstKeyFrameRequestTimestamps == 0) {
                firstKeyFrameRequestTimestamps = System.currentTimeMillis();
                return;
            }

            DLog.w(TAG, "K-F-R-C: " + keyFrameRequestCount + " F-K-F-R-T:" + firstKeyFrameRequestTimestamps);
            long duration = System.currentTimeMillis() - firstKeyFrameRequestTimestamps;
            if (duration >= MAX_DURATION) {
                reach();
            }
        }
    };

    /**
     * The statistics path runs the same check with no time window.
     */
    private Runnable statisticsRunnable = () -> reach();

    private void reach() {
        if (mainHandler == null) {
            return;
        }
        DLog.e(TAG, "IDRAssistReach M-L-K-K-F: " + maybeLostKeyFrame + " L-K-F-C: " + lostKeyFrameCount + "K-F-R-C: " + keyFrameRequestCount);
        // All three limits must hold at once. Counters are cleared before the message is sent, so
        // the next stall counts from zero.
        if (maybeLostKeyFrame && lostKeyFrameCount >= MAX_LOST_KEY_FRAME_COUNT && keyFrameRequestCount > MAX_COUNT) {
            maybeLostKeyFrame = false;
            lostKeyFrameCount = 0;
            keyFrameRequestCount = 0;
            firstKeyFrameRequestTimestamps = 0;
            mainHandler.sendEmptyMessage(MSG_IDR_FAIL_RECONNECT);
        }
    }
}
