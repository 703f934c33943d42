/*
 * Collects statistics from decoded frames: key-frame count and minimum, maximum and average buffer
 * size, plus how long the stream offset stays nonzero. That duration is reported through
 * statisticsEvent as an out-of-sync info message each time the offset returns to zero.
 * getFrameInfo copies the counters into one reused four-element array and resets them, so each
 * call covers the frames since the previous call.
 */
package org.bradarex.apprtc.frame;

import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.statistics.StatisticsEvent;
import com.jalrivio.engine.utils.DLog;

import org.webrtc.EncodedImage;
import org.webrtc.LocalFrame;

public class FrameAnalyser {
    // min max avg
    public static final int INDEX_SIZE_MIN = 0;
    public static final int INDEX_SIZE_MAX = 1;
    public static final int INDEX_SIZE_AVG = 2;
    public static final int INDEX_KEY_FRAME_COUNT = 3;

    private final StatisticsEvent statisticsEvent;

    private volatile long minSize;
    private volatile long maxSize;
    private volatile int count;
    private volatile long totalSize;
    private volatile int keyCount;
    /**
     * Reused across calls, so callers get the same array instance each time.
     */
    private long[] frameInfo = new long[4];

    private long avDiffStartTime;

    public FrameAnalyser(StatisticsEvent statisticsEvent) {
        this.statisticsEvent = statisticsEvent;
    }

    public void onFrameDecode(LocalFrame localFrame) {
        if (localFrame == null) {
            return;
        }
        keyFrame(localFrame.frameType);
        frameSize(localFrame.bufferSize);
        avDiff(localFrame.avgStreamOffsetInMs);
    }

    private void keyFrame(int frameType) {
        if (frameType == EncodedImage.FrameType.VideoFrameKey.getNative()) {
            keyCount += 1;
        }
    }

    private void frameSize(int frameSize) {
        // calculate avg
        count += 1;
        totalSize += frameSize;
        // calculate min
        if (minSize == 0 || minSize > frameSize) {
            minSize = frameSize;
        }
        // calculate max
        if (maxSize < frameSize) {
            maxSize = frameSize;
        }
    }

    private void avDiff(int avDiff) {
        // calculate av diff start
        if (avDiff != 0 && avDiffStartTime == 0) {
            avDiffStartTime = System.currentTimeMillis();
        }
        // calculate av diff end
        else if (avDiff == 0 && avDiffStartTime != 0) {
            long now = System.currentTimeMillis();
            // A nonzero offset first seen at 1000 ms and a zero offset at 1350 ms give a reported
            // diff of "350".
            long diff = now - avDiffStartTime;
            // Cleared before the null check, so with no statisticsEvent the measured span is
            // dropped and the next nonzero offset starts a new one.
            avDiffStartTime = 0;
            // notify
            if (statisticsEvent == null) {
                DLog.e("FrameAnalyser","StatisticsEvent is NULL");
                return;
            }
            statisticsEvent.onMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, AcgGameErrorCode.INFO_CODE_VIDEO_AND_AUDIO_OUT_OF_SYNC, "" + diff);
        }
    }

    public long[] getFrameInfo() {
        frameInfo[INDEX_SIZE_MIN] = minSize;
        frameInfo[INDEX_SIZE_MAX] = maxSize;
        // Integer division: a total of 3000 bytes over 4 frames gives 750, and no frames give 0.
        frameInfo[INDEX_SIZE_AVG] = count != 0 ? (int) (totalSize / count) : 0;
        frameInfo[INDEX_KEY_FRAME_COUNT] = keyCount;
        // reset
        keyCount = 0;
        minSize = 0;
        maxSize = 0;
        count = 0;
        totalSize = 0;
        return frameInfo;
    }
}
