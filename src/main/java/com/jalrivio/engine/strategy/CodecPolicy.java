/*
 * Watches periodic stream stats and asks a registered observer to lower frame rate, bitrate or
 * resolution when the frame buffer keeps growing while assembled fps stays above codec fps.
 * stats() keeps two counters that never drop below zero, along with fps sums.
 * onFrameBufferStatus() only sets a volatile full flag, which the next foreground stats() call
 * consumes. degrade() chooses between an fps step and a bitrate step, and endOfCodecDegrade()
 * steps resolution down. While the feature "recvQos" is present, stats, buffer-status, degrade,
 * resolution and background handling all return early.
 */
package com.jalrivio.engine.strategy;

import android.text.TextUtils;

import com.jalrivio.engine.rtcstreaming.OrangeProvider;
import com.jalrivio.engine.statistics.StatsUnit;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

import org.bradarex.apprtc.util.FeaturesProperty;

public class CodecPolicy implements Policy<CodecPolicy.CodecObserver> {

    public static final String TAG = "CodecPolicy";

    private static final int DELTA_OF_FRAME_BUFFER_SIZE = 3;

    private static final int DELTA_OF_FPS = 5;

    private static final int MAX_CRITICAL_FRAME_BUFFER_SIZE = 300;

    private boolean enableCodecPolicy = true;    // 是否开启码率降分辨率策略

    /**
     * Set after an fps downgrade, so the next degrade() asks for a bitrate step instead; cleared
     * again after that step.
     */
    private boolean isNegotiateFps;

    /**
     * Amount added to frameBufferIncrement for each full-buffer signal. With both defaults at 300,
     * a single signal meets the critical-size test.
     */
    private int fullBufferRequestKey = 300;

    private int maxIncreaseCounter = 5;

    /**
     * Compared against criticalFrameBufferSize in stats(). It grows only in the full-buffer
     * branch, and it is cleared when both counters settle to zero.
     */
    private int frameBufferIncrement;

    private int frameBufferIncreaseCounter;

    private int assembleBiggerCodecCounter;

    private int lastFrameBufferSize;

    private int criticalFrameBufferSize = MAX_CRITICAL_FRAME_BUFFER_SIZE;

    private long assembleFpsSum;
    private long codecFpsSum;
    private volatile boolean isFrameBufferFull;
    private String selectResolution;

    private FeaturesProperty featuresProperty;

    private CodecObserver observer;

    private int codecFrameDelta = DELTA_OF_FPS;

    private boolean isPause;
    /**
     * Latest frame buffer size seen while paused. It is set to 0 on entering the background and
     * checked on returning to the foreground.
     */
    private int backgroundFrameBufferSize;

    private int backgroundMaxFrameBufferSize = 30;
    private int frameWidth;
    private int frameHeight;

    @Override
    public void stats(StatsUnit stats) {
        if (stats == null) {
            return;
        }

        if (disableLocalDegrade()) {
            return;
        }

        if (isPause) {
            // The latest sample overwrites the earlier ones; this is a last-seen value, not a
            // maximum.
            backgroundFrameBufferSize = stats.frameBufferSize;
            if (DLog.isDebug()) {
                DLog.w(TAG, "PAUSE! " + backgroundFrameBufferSize);
            }
            return;
        }

        if (stats.codecFps > 0 && stats.receiveFps > 0) {
            // Update
            frameWidth = stats.width;
            frameHeight = stats.height;
            // A full-buffer sample skips the counter and sum updates. When the policy is disabled,
            // degrade() is called at once, and with enableCodecPolicy false it always takes the
            // bitrate branch.
            if (isFrameBufferFull) {
                frameBufferIncrement += fullBufferRequestKey;
                lastFrameBufferSize = 0;
                isFrameBufferFull = false;
                if (!enableCodecPolicy) {
                    degrade();
                }
            } else {
                // Rises when the buffer grew by more than 3 since the last sample, otherwise
                // falls, with a floor of 0. For example, going from 10 to 14 adds 1, while going
                // from 10 to 13 subtracts 1.
                frameBufferIncreaseCounter = stats.frameBufferSize - lastFrameBufferSize > DELTA_OF_FRAME_BUFFER_SIZE
                        ? frameBufferIncreaseCounter + 1 : frameBufferIncreaseCounter - 1;
                frameBufferIncreaseCounter = frameBufferIncreaseCounter <= 0 ? 0 : frameBufferIncreaseCounter;


                assembleBiggerCodecCounter = isAssembleBiggerThanCodec(stats, codecFrameDelta) ?
                        assembleBiggerCodecCounter + 1 : assembleBiggerCodecCounter - 1;
                assembleBiggerCodecCounter = assembleBiggerCodecCounter <= 0 ? 0 : assembleBiggerCodecCounter;

                // 复位fps统计数据
                if (assembleBiggerCodecCounter == 0 && frameBufferIncreaseCounter == 0) {
                    // This reset also drops frameBufferIncrement, so full-buffer increments are
                    // lost once both counters fall back to zero.
                    assembleFpsSum = 0;
                    codecFpsSum = 0;
                    fpsSumCount = 0;
                    frameBufferIncrement = 0;
                }

                assembleFpsSum += (stats.assembleFps - stats.duplicateFps);
                codecFpsSum += stats.codecFps;
                fpsSumCount += 1;
                lastFrameBufferSize = stats.frameBufferSize;
            }

            // 帧缓冲持续堆积且组包帧率持续高于解码帧率时降级
            if (frameBufferIncreaseCounter >= maxIncreaseCounter
                    && isFrameBufferSizeTooBig(frameBufferIncrement, criticalFrameBufferSize)
                    && assembleBiggerCodecCounter > maxIncreaseCounter) {
                // With the default limit of 5, this needs a buffer counter of at least 5 and an
                // assemble counter of at least 6 (note > versus >=), plus an accumulated increment
                // at or above the critical size.
                degrade();
            }
        } else {
            if (DLog.isDebug()) {
                DLog.w(TAG, "Maybe Network not good!");
            }
        }
    }

    private void degrade() {
        if (observer == null) {
            return;
        }

        if (disableLocalDegrade()) {
            return;
        }

        //降帧率
        if (enableCodecPolicy && !isNegotiateFps && fpsSumCount > 0 &&
                assembleFpsSum / fpsSumCount >= 50 && codecFpsSum / fpsSumCount > 30) {
            // Example: sums of 550 and 400 over 10 samples average 55 and 40, which passes both
            // tests. reset() then zeroes fpsSumCount, so an immediate second degrade() falls to
            // the bitrate branch.
            observer.onDegrade(CodecObserver.DEGRADE_FPS, "");
            isNegotiateFps = true;
            reset();
        } else {
            //降码率
            observer.onDegrade(CodecObserver.DEGRADE_CODEC, "");
            reset();
            isNegotiateFps = false;
        }
    }

    public void onFrameBufferStatus(int status) {
        if (disableLocalDegrade()) {
            return;
        }

        if (isPause) {
            if (DLog.isDebug()) {
                DLog.w(TAG, "PAUSE! IGNORE!");
            }
            return;
        }
        // 2: 帧缓冲已满
        if (status == 2) {
            isFrameBufferFull = true;
        }
    }

    public boolean endOfCodecDegrade() {
        if (enableCodecPolicy && !disableLocalDegrade()) {
            // Steps down one level per call. For example, 2560x1440 (3,686,400 pixels) selects
            // 1920x1080 first, then 1280x720 on the next call, and the third call returns false.
            // The dimensions come from the last foreground stats sample that had positive fps.
            int resolution = frameWidth * frameHeight;
            if (resolution > 1920 * 1080
                    && !"1920x1080".equals(selectResolution)
                    && !"1280x720".equals(selectResolution)) {
                // 降
                selectResolution = "1920x1080";
                if (observer != null) {
                    observer.onDegrade(CodecObserver.DEGRADE_RESOLUTION, "1920x1080");
                }
                return true;
            }
            if (resolution > 720 * 1280 && !"1280x720".equals(selectResolution)) {
                // 降
                selectResolution = "1280x720";
                if (observer != null) {
                    observer.onDegrade(CodecObserver.DEGRADE_RESOLUTION, "1280x720");
                }
                return true;
            }
        }

        return false;
    }

    public void config(OrangeProvider provider, FeaturesProperty featuresProperty) {
        this.featuresProperty = featuresProperty;

        // featuresProperty is stored before this return, so the recvQos check still works without
        // a provider.
        if (provider == null)
            return;

        fullBufferRequestKey = provider.getFullBufferRequestKey();
        maxIncreaseCounter = provider.getMaxIncreaseCounter();
        String frameBufferSize = provider.getMaxFrameBufferSize();
        if (!TextUtils.isEmpty(frameBufferSize)) {
            // Unparseable text falls back to MAX_CRITICAL_FRAME_BUFFER_SIZE, which is passed as
            // the default.
            criticalFrameBufferSize = Utils.parseInt(frameBufferSize, MAX_CRITICAL_FRAME_BUFFER_SIZE);
        }
        codecFrameDelta = provider.getCodecFrameDelta();
        backgroundMaxFrameBufferSize = provider.getBackgroundMaxFrameBufferSize();
        this.enableCodecPolicy = provider.enableCodecPolicy();
    }

    @Override
    public void stateChanged(boolean background) {
        // The pause flag is updated even when local degrade is disabled, so stats() and
        // onFrameBufferStatus() stay consistent if the feature later changes.
        isPause = background;
        if (disableLocalDegrade()) {
            return;
        }

        if (background) {
            backgroundFrameBufferSize = 0;
        } else {
            if (backgroundFrameBufferSize >= backgroundMaxFrameBufferSize) {
                if (observer != null) {
                    // Sends the last foreground buffer size as text, because the background size
                    // is not passed on.
                    observer.requireKeyFrame(String.valueOf(lastFrameBufferSize));
                }
            }
        }
    }

    private boolean disableLocalDegrade() {
        return featuresProperty != null && featuresProperty.hasEngineFeature("recvQos");
    }

    /**
     * Divisor for both fps sums; degrade() checks that it is above 0 before dividing.
     */
    private long fpsSumCount;

    private static boolean isFrameBufferSizeTooBig(int frameBufferIncrement, int criticalFrameBufferSize) {
        return frameBufferIncrement >= criticalFrameBufferSize;
    }

    private static boolean isAssembleBiggerThanCodec(StatsUnit stats, int delta) {
        // Example: assembled 62 minus 2 duplicates minus codec 54 leaves 6, which is more than the
        // default delta of 5, so this returns true.
        return stats.assembleFps - stats.duplicateFps - stats.codecFps > delta;
    }

    @Override
    public void registerPolicyObserver(CodecObserver observer) {
        this.observer = observer;
    }

    @Override
    public void unregisterPolicyObserver(CodecObserver observer) {
        // The argument is ignored; any registered observer is cleared.
        this.observer = null;
        reset();
    }

    @Override
    public void reset() {
        assembleFpsSum = 0;
        codecFpsSum = 0;
        fpsSumCount = 0;
        frameBufferIncrement = 0;
        frameBufferIncreaseCounter = 0;
        lastFrameBufferSize = 0;
        assembleBiggerCodecCounter = 0;
        // Also drops any pending full-buffer signal that no stats() call has consumed yet.
        isFrameBufferFull = false;
    }

    public interface CodecObserver extends PolicyObserver {

        int DEGRADE_FPS = 0;
        int DEGRADE_CODEC = 1;
        int DEGRADE_RESOLUTION = 2;

        void onDegrade(int type, String param);

        void requireKeyFrame(String param);
    }
}
