/*
 * Reports playback where decode or render falls behind receive for streams near 60 fps or near 30
 * fps, and reports switches to an ffmpeg decoder. Each foreground stats() call first runs
 * checkSoft() and lazily reads the low-render switch from the provider. It then places the sample
 * in one of four bands, raising or lowering a counter. Once the counter reaches 30, it calls the
 * observer and resets. reset() clears the cached switch and the soft-decoder state, so both are
 * re-evaluated afterward.
 */
package com.jalrivio.engine.strategy;

import android.text.TextUtils;

import com.jalrivio.engine.rtcstreaming.OrangeProvider;
import com.jalrivio.engine.statistics.StatsUnit;
import com.jalrivio.engine.utils.DLog;

public class FpsPolicy implements Policy<FpsPolicy.FpsObserver> {

    public static final int FPS_VALUE_30 = 33;

    public static final int JUDGMENT_BELOW_60 = 45;
    public static final int JUDGMENT_BELOW_30 = 22;

    public static final int JUDGMENT_60 = 50;
    public static final int JUDGMENT_30 = 27;

    public static final int FPS_RECEIVE_TYPE_60 = 1;
    public static final int FPS_RECEIVE_TYPE_30 = 2;
    public static final int FPS_RECEIVE_TYPE_FFMPEG_CHANGED = 3;
    public static final int FPS_RECEIVE_TYPE_FFMPEG_INIT = 4;

    private static final String TAG = "FpsPolicy";

    private FpsObserver observer;

    private int lowRenderDrawingFrequency;

    /**
     * Cycles 1..30 and then back to 0, so checkSoft() acts on the 1st, 32nd, 63rd... samples,
     * counting only samples that have an implementation name.
     */
    private int invokedCount;

    /**
     * Null means no sample has been classified yet; this is what separates the INIT report from
     * the CHANGED report.
     */
    private Boolean isSoft;

    private static final int LEVEL = 75;
    private static final int MAX_LOW_RENDER_INVOKED = 30;
    /**
     * Null means not read yet. reset() sets it back to null, so the provider is consulted again
     * after each report.
     */
    private Boolean isLowRenderPolicyClose = null;
    private OrangeProvider provider;
    private boolean isPause;

    public FpsPolicy(OrangeProvider provider) {
        this.provider = provider;
    }

    @Override
    public void stats(StatsUnit stats) {
        if (stats == null) {
            return;
        }

        if (isPause) {
            return;
        }

        checkSoft(stats);

        if (isLowRenderPolicyClose == null) {
            if (provider == null) {
                isLowRenderPolicyClose = false;
            } else {
                isLowRenderPolicyClose = provider.isLowRenderPolicy() ? false : true;
            }
        }
        if (isLowRenderPolicyClose) {
            return;
        }

        // The report fires only on a sample that changed the counter, so samples outside all four
        // bands never trigger it.
        int base = lowRenderDrawingFrequency;
        int receiveType = -1;
        // The 60 bands are tested first. For example, receive 58, codecOut 57 and decode 40 count
        // as a 60 stall. Receive 58 with decode and render both at 47 match no band, because the
        // 30 bands need receive below 33.
        if (is60LowRenderDrawing(stats)) {
            ++lowRenderDrawingFrequency;
            receiveType = FPS_RECEIVE_TYPE_60;
        } else if (is60RenderDrawing(stats)) {
            lowRenderDrawingFrequency = lowRenderDrawingFrequency > 0 ? lowRenderDrawingFrequency - 1 : 0;
            receiveType = FPS_RECEIVE_TYPE_60;
        } else if (is30LowRenderDrawing(stats)) {
            ++lowRenderDrawingFrequency;
            receiveType = FPS_RECEIVE_TYPE_30;
        } else if (is30RenderDrawing(stats)) {
            lowRenderDrawingFrequency = lowRenderDrawingFrequency > 0 ? lowRenderDrawingFrequency - 1 : 0;
            receiveType = FPS_RECEIVE_TYPE_30;
        }

        if (lowRenderDrawingFrequency != base && lowRenderDrawingFrequency >= MAX_LOW_RENDER_INVOKED) {
            if (observer != null) {
                observer.onLowRender(receiveType, stats.width, stats.height, stats.codecName, stats.codecImplementationName);
                reset();
            } else {
                if (DLog.isDebug()) {
                    DLog.e(TAG, "Observer is NULL");
                }
            }
        }
    }

    private void checkSoft(StatsUnit stats) {
        if (stats == null || TextUtils.isEmpty(stats.codecImplementationName)) {
            return;
        }

        int has = invokedCount >= MAX_LOW_RENDER_INVOKED ? 0 : invokedCount + 1;
        invokedCount = has;

        if (has != 1) {
            return;
        }

        if (observer == null) {
            return;
        }

        boolean softTmp = stats.codecImplementationName.toLowerCase().contains("ffmpeg");
        // Reports INIT only when the first classified sample is ffmpeg, and CHANGED only on a
        // switch from non-ffmpeg to ffmpeg. ffmpeg staying ffmpeg is not reported.
        if (isSoft == null && softTmp) {
            observer.onLowRender(FPS_RECEIVE_TYPE_FFMPEG_INIT,
                    stats.width, stats.height, stats.codecName, stats.codecImplementationName);
        } else if (isSoft != null && !isSoft && softTmp) {
            observer.onLowRender(FPS_RECEIVE_TYPE_FFMPEG_CHANGED,
                    stats.width, stats.height, stats.codecName, stats.codecImplementationName);
        }
        isSoft = softTmp;
    }

    @Override
    public void stateChanged(boolean background) {
        this.isPause = background;
    }

    // 60帧卡顿
    private static boolean is60LowRenderDrawing(StatsUnit stats) {
        return stats.receiveFps >= JUDGMENT_60 && stats.codecOutFps >= JUDGMENT_60
                && (stats.decodeFps < JUDGMENT_BELOW_60 || stats.renderFps < JUDGMENT_BELOW_60);
    }

    // 60帧不卡顿
    private static boolean is60RenderDrawing(StatsUnit stats) {
        return stats.receiveFps >= JUDGMENT_60 && stats.codecOutFps >= JUDGMENT_60
                && (stats.decodeFps >= JUDGMENT_60 || stats.renderFps >= JUDGMENT_60);
    }

    // 30帧卡顿
    private static boolean is30LowRenderDrawing(StatsUnit stats) {
        // The 30 bands accept receive fps only in the range 27 to 32 inclusive.
        return stats.receiveFps >= JUDGMENT_30 && stats.receiveFps < FPS_VALUE_30
                && stats.codecOutFps >= JUDGMENT_30
                && (stats.decodeFps < JUDGMENT_BELOW_30 || stats.renderFps < JUDGMENT_BELOW_30);
    }

    // 30帧不卡顿
    private static boolean is30RenderDrawing(StatsUnit stats) {
        return stats.receiveFps >= JUDGMENT_30 && stats.receiveFps < FPS_VALUE_30
                && stats.codecOutFps >= JUDGMENT_30
                && (stats.decodeFps >= JUDGMENT_30 || stats.renderFps >= JUDGMENT_30);
    }

    @Override
    public void reset() {
        lowRenderDrawingFrequency = 0;
        invokedCount = 0;
        isSoft = null;
        // Clearing isSoft means ffmpeg seen after a low-render report is reported as INIT again.
        isLowRenderPolicyClose = null;
    }

    @Override
    public void registerPolicyObserver(FpsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void unregisterPolicyObserver(FpsObserver observer) {
        this.observer = null;
        // With the provider gone, the next stats() reads the low-render switch as false, which
        // leaves the policy enabled.
        this.provider = null;
        reset();
    }

    public interface FpsObserver extends PolicyObserver {
        void onLowRender(int type, int width, int height, String codecName, String codecImplementationName);
    }

}
