/*
 * Accumulates per-interval video pipeline figures (frame intervals, assembled and codec frame
 * counts, pre-decode time, decode timings and frame buffer size) into running sums, then
 * classifies them with checkResult(). Each period a caller adds its samples through interval() and
 * the other accumulators, and checkResult() divides every sum by the number of interval() calls to
 * get per-interval averages. It then maps those averages to one RESULT_ code. Nothing in this
 * class clears the sums, so every average covers all samples since construction.
 */
package com.jalrivio.engine.statistics;

import com.jalrivio.engine.utils.DLog;

public class StatsCodecCompatDetector {

    private static final String TAG = "StatsCodecCompatDetector";

    /**
     * Summed interval lengths; checkResult() compares this against 60 * 1000, so the intervals are
     * treated as milliseconds.
     */
    private long duration;
    /**
     * Number of interval() calls. It is the divisor for every average in checkResult() and
     * toString().
     */
    private long count;
    private long assembleTotal;
    private long codecTotal;
    private long codecOutTotal;
    private long preDecodeTime;
    private long decodeAvg;
    private long decodeQueue;
    private long frameBufferSizeTotal;

    public static final int RESULT_NOT_ENOUGH_TIME = -1;

    public static final int RESULT_COMPAT_FAIL = -2;

    public static final int RESULT_STATS_DECODE_ERROR = -3;

    public static final int RESULT_STATS_RECV_2_DECODE_ERROR = -4;

    public static final int RESULT_UNKNOWN = -5;

    public static final int RESULT_OK = 0;

    public void interval(long interval) {
        duration = duration + interval;
        count = count + 1;
    }

    public void assemble(int total, int duplicate) {
        // Duplicates are subtracted so that only distinct frames are counted; for example, total
        // 62 with duplicate 2 adds 60.
        assembleTotal = assembleTotal + (total - duplicate);
    }

    public void codec(int codecIn, int codecOut) {
        codecTotal = codecTotal + codecIn;
        codecOutTotal = codecOutTotal + codecOut;
    }

    public void preDecode(int preDecodeTime, int bufferSize) {
        this.preDecodeTime = this.preDecodeTime + preDecodeTime;
        this.frameBufferSizeTotal = this.frameBufferSizeTotal + bufferSize;
    }

    public void decode(int decodeAvg, int decodeQueue) {
        this.decodeAvg = this.decodeAvg + decodeAvg;
        this.decodeQueue = this.decodeQueue + decodeQueue;
    }

    /**
     * The averages are taken only after 60 s of intervals. The debug log divides by count, so with
     * debug logging on at least one interval() call must come first.
     */
    public int checkResult() {
        if (DLog.isDebug()) {
            DLog.w(TAG, toString());
        }
        // Until the summed interval time reaches 60 000 ms, this returns before any averages are
        // taken.
        if (duration < 60 * 1000) {
            return RESULT_NOT_ENOUGH_TIME;
        }
        // Integer division truncates each average, so 599 frames over 10 intervals gives 59.
        long assembleFps = assembleTotal / count;
        long codecFps = codecTotal / count;
        long preCost = preDecodeTime / count;
        long decodeCost = (preDecodeTime + decodeAvg) / count;        //解码到渲染的总耗时
        long deltaDecodeCost = (decodeAvg - decodeQueue) / count;    //MC队列到解码的耗时

        // Example: assembleFps 60, codecFps 58 and decodeCost 120 give a delta of 2, which returns
        // RESULT_OK.
        long renderDeltaAssemble = assembleFps - codecFps;
        if (renderDeltaAssemble < 3 && decodeCost < 150) {
            return RESULT_OK;
        } else if (renderDeltaAssemble >= 3 && decodeCost >= 150) {
            return RESULT_COMPAT_FAIL;
        } else if (deltaDecodeCost > 5) {
            return RESULT_STATS_DECODE_ERROR;
        } else {
            // Guards the 1000 / assembleFps division on the next step.
            if (assembleFps == 0) {
                return RESULT_UNKNOWN;
            }
            // Milliseconds per assembled frame. For example, 60 fps gives 16, and an average
            // buffer of 3 frames then gives a buffer wait of 48 ms, which is subtracted from
            // preCost to leave the render share.
            long singleFrameCost = 1000 / assembleFps;
            long frameBufferTotalCost = frameBufferSizeTotal * singleFrameCost / count;
            long renderCost = preCost - frameBufferTotalCost;
            if (renderCost < singleFrameCost) {
                return RESULT_STATS_RECV_2_DECODE_ERROR;
            } else {
                return RESULT_UNKNOWN;
            }
        }
    }

    @Override
    public String toString() {
        return "StatsCodecCompatDetector{" +
                "duration=" + duration +
                ", count=" + count +
                ", fps=" + (assembleTotal - codecTotal) / count +
                ", decodeCost=" + (preDecodeTime + decodeAvg) / count +
                ", preCost=" + preDecodeTime / count +
                ", decodedCost=" + decodeAvg / count +
                ", deltaDecodeCost=" + (decodeAvg - decodeQueue) / count +
                ", size=" + frameBufferSizeTotal / count +
                ", assembleTotal=" + assembleTotal +
                ", codecTotal=" + codecTotal +
                ", codecOutTotal=" + codecOutTotal +
                ", preDecodeTime=" + preDecodeTime +
                ", decodeAvg=" + decodeAvg +
                ", decodeQueue=" + decodeQueue +
                ", frameBufferSizeTotal=" + frameBufferSizeTotal +
                '}';
    }
}
