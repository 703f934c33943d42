/*
 * Periodically takes a frame scaled to 0.1 of its size from the renderer, checks on a pool thread
 * whether every pixel is black, and can also send the same bitmap to a callback as Base64 JPEG.
 * onFramePreRender counts frames and, once interval milliseconds have passed since startPoint,
 * registers this object with the renderer. onFrame then queues run on ThreadPool. run scans the
 * pixels, reports the frame count to the black-frame listener, then calls encodeFrame. One shared
 * bitmap is reused across checks, and the object's monitor keeps acquire from recycling it while
 * run is reading it.
 */
package org.bradarex.apprtc.frame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ThreadPool;

import java.io.ByteArrayOutputStream;

import org.bradarex.apprtc.render.AcgRender;

public class BlackChecker implements ExtractDelegate {
    private static final String TAG = "BlackChecker";

    /**
     * Scale passed to the renderer, so the checked bitmap has one tenth of the frame's width and
     * height.
     */
    private final static float SCALE = 0.1f;
    /**
     * Number of encodes allowed in one low window started by reallyLow before encoding of type "1"
     * stops again.
     */
    private static final int MAX_CATCH_FRAME_NUMBER = 5;

    private final AcgRender acgRender;
    private volatile boolean resumed = true;
    private volatile boolean quit;

    private OnBase64ImageCallback onBase64ImageCallback;

    private long startPoint;
    private long interval;

    private OnBlackFrameFoundListener onBlackFrameFoundListener;

    /**
     * Count of onFramePreRender calls, passed to the listener so it can tell which frame was
     * black.
     */
    private long frameIndex;

    /**
     * Single bitmap handed out by acquire and read by run; volatile because the two may run on
     * different threads.
     */
    private volatile Bitmap frame;

    /**
     * Set by reallyLow and cleared by encodeFrame after MAX_CATCH_FRAME_NUMBER encodes; it gates
     * type "1" encoding.
     */
    private boolean isLow;
    private int lowIndex;

    public BlackChecker(AcgRender acgRender, OnBlackFrameFoundListener onBlackFrameFoundListener, OnBase64ImageCallback onBase64ImageCallback) {
        this.acgRender = acgRender;
        this.onBlackFrameFoundListener = onBlackFrameFoundListener;
        this.onBase64ImageCallback = onBase64ImageCallback;
    }

    @Override
    public void onFramePreRender() {
        // Counted before the resume/quit check, so frames that pass while paused still raise the
        // index.
        frameIndex++;
        if (canCheck()) {
            // After pause, startPoint is 0. The next frame only arms the timer, and a
            // capture waits a full interval from then.
            if (startPoint <= 0) {
                startPoint = System.currentTimeMillis();
            } else {
                final long now = System.currentTimeMillis();
                // With interval 1000 and startPoint 5000, a frame at 5999 does nothing and a frame
                // at 6000 registers and moves startPoint to 6000.
                if (now - startPoint >= interval) {
                    startPoint = System.currentTimeMillis();
                    if (acgRender != null) {
                        acgRender.addFrameListener(this, this, SCALE);
                    }
                }
            }
        }
    }

    @Override
    public void resume() {
        resumed = true;
    }

    @Override
    public void pause() {
        startPoint = 0;
        resumed = false;
    }

    @Override
    public void quit() {
        startPoint = 0;
        quit = true;
    }

    @Override
    public void setOnBitmapAvailableListener(long interval, FrameExtractor.OnBitmapAvailableListener onBitmapAvailableListener) {
        this.interval = interval;
        if (interval > 0) {
            quit = false;
            // Setting startPoint one interval in the past lets the first frame after arming pass
            // the elapsed-time test at once rather than waiting a full interval.
            startPoint = System.currentTimeMillis() - interval;
        }
        // A zero or negative interval stops checks through quit, which also clears startPoint.
        if (interval <= 0) {
            quit();
        }
    }

    @Override
    public synchronized void run() {
        // The check runs on a pool thread, and acquire waits for it before recycling or replacing
        // the shared frame.
        if (frame != null && !frame.isRecycled()) {
            long start = System.currentTimeMillis();
            final int w = frame.getWidth();
            final int h = frame.getHeight();

            // Stays true only if every pixel equals Color.BLACK, which is opaque black with full
            // alpha.
            boolean isBlack = true;
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    final int pixel = frame.getPixel(j, i);
                    if (pixel != Color.BLACK) {
                        isBlack = false;
                        break;
                    }
                }
            }
            DLog.i(TAG, "consume black check cost: " + (System.currentTimeMillis() - start) + " and isBlack: " + isBlack);
            if (isBlack) {
                if (onBlackFrameFoundListener != null) {
                    onBlackFrameFoundListener.onBlackFrameFound(frameIndex);
                }
            }

            // Encoding happens on every check, black or not, and reads the same bitmap while the
            // lock is still held.
            encodeFrame(frame);
        }
    }

    @Override
    public Bitmap acquire(int width, int height) {
        // The bitmap is created on first use and reused while the requested size stays the same.
        if (frame == null) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        if (frame.getWidth() != width || frame.getHeight() != height) {
            // Locked so a run in progress finishes with the old bitmap before it is recycled and
            // replaced.
            synchronized (this) {
                if (!frame.isRecycled()) {
                    frame.recycle();
                    frame = null;
                }
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            }
        }
        return frame;
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        // The bitmap argument is not used; run reads the shared frame instead.
        ThreadPool.execute(this);
    }


    public interface OnBlackFrameFoundListener {
        void onBlackFrameFound(long frameIndex);
    }

    /**
     * Starts a low window, or restarts it if one is open: a second call while isLow resets
     * lowIndex, so another five encodes follow.
     */
    public void reallyLow() {
        DLog.i(TAG, "reallyLow invoke");
        if (isLow) {
            lowIndex = 0;
        }
        isLow = true;
    }

    private boolean canCheck() {
        return resumed && !quit;
    }

    private void encodeFrame(Bitmap frame) {
        if (onBase64ImageCallback == null) {
            return;
        }
        String type = onBase64ImageCallback.base64SwitchType();
        DLog.i(TAG, "encodeFrame type: " + type);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Type "0" or an empty type turns encoding off; only "1" and "2" reach the encoder, and
        // any other value falls through.
        if (TextUtils.equals(type, "0")) {
            return;
        }
        if (TextUtils.equals(type, "1") || TextUtils.equals(type, "2")) {
            // Type "1" encodes only inside a low window; type "2" encodes on every check.
            if (TextUtils.equals(type, "1") && !isLow) {
                return;
            }

            long start = System.currentTimeMillis();

            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // JPEG at quality 80, encoded with NO_WRAP so the Base64 text has no line
                    // breaks.
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    baos.flush();
                    final byte[] arr = baos.toByteArray();
                    onBase64ImageCallback.onEncodeImage(Base64.encodeToString(arr, Base64.NO_WRAP));
                } finally {
                    baos.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (isLow) {
                lowIndex++;
                // With MAX_CATCH_FRAME_NUMBER 5, the fifth encode after reallyLow sets isLow false
                // and lowIndex back to 0.
                if (lowIndex >= MAX_CATCH_FRAME_NUMBER) {
                    isLow = false;
                    lowIndex = 0;
                }
            }

            DLog.i(TAG, "consume black encode cost: " + (System.currentTimeMillis() - start) + ", isLow: " + isLow + ", type: " + type);
        }
    }

    public interface OnBase64ImageCallback {

        String base64SwitchType();

        void onEncodeImage(String content);
    }
}
