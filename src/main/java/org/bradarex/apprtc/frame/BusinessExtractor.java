/*
 * Hands full-size frames to a listener on a dedicated consumer thread, at most once per interval.
 * onFramePreRender registers this object with the renderer at scale 1.0 when the interval has
 * passed, and starts the thread lazily. onFrame offers each bitmap to a bounded queue of three,
 * dropping frames when it is full. run takes bitmaps, passes them to the listener, then puts them
 * in waitingFrameQueue, where acquire reuses any whose size matches. Nothing is extracted until
 * setOnBitmapAvailableListener gives a positive interval and a non-null listener, because isQuit
 * checks both.
 */
package org.bradarex.apprtc.frame;

import android.graphics.Bitmap;

import com.jalrivio.engine.utils.DLog;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bradarex.apprtc.render.AcgRender;

/**
 * business extract frame
 */
public class BusinessExtractor implements ExtractDelegate, Runnable {
    private static final String TAG = "BusinessExtractor";
    private static final int MAX_CONSUMER = 3;

    private final AcgRender acgRender;
    private volatile boolean resumed = true;

    /**
     * Holds at most MAX_CONSUMER frames waiting for the consumer thread; take blocks it while
     * empty.
     */
    private final BlockingQueue<Bitmap> consumeFrameQueue;
    /**
     * Bitmaps the listener has finished with, kept for reuse by acquire.
     */
    private final Queue<Bitmap> waitingFrameQueue;

    private long startPoint;
    private long interval;
    private FrameExtractor.OnBitmapAvailableListener onBitmapAvailableListener;

    private Thread frameHandleThread;

    /**
     * True while run waits in take, so quit knows whether it must wake the thread.
     */
    private volatile boolean isBlocking;
    private volatile boolean quit;

    public BusinessExtractor(AcgRender acgRender) {
        this.acgRender = acgRender;
        this.consumeFrameQueue = new ArrayBlockingQueue<>(MAX_CONSUMER);
        this.waitingFrameQueue = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void onFramePreRender() {
        if (canExtract()) {
            if (startPoint <= 0) {
                startPoint = System.currentTimeMillis();
                // 首次启动则启动接收线程
                startThread();
            } else {
                final long now = System.currentTimeMillis();
                if (now - startPoint >= interval) {
                    startPoint = System.currentTimeMillis();
                    if (acgRender != null) {
                        acgRender.addFrameListener(this, this, 1.0f);
                    }
                    startThread();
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
        quit = true;
        consumeFrameQueue.clear();
        // 队列等待中, 塞一个空数据让线程跳出
        if (isBlocking) {
            // A recycled bitmap is the stop signal: run breaks out of its loop on a null or
            // recycled bitmap.
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            bitmap.recycle();
            consumeFrameQueue.add(bitmap);
        }
        // 释放线程空间
        frameHandleThread = null;
        waitingFrameQueue.clear();
        startPoint = 0;
    }

    @Override
    public void setOnBitmapAvailableListener(long interval, FrameExtractor.OnBitmapAvailableListener onBitmapAvailableListener) {
        this.interval = interval;
        if (interval > 0) {
            startPoint = System.currentTimeMillis() - interval;
        }
        this.onBitmapAvailableListener = onBitmapAvailableListener;
        // A zero or negative interval or a null listener ends extraction; otherwise the quit flag
        // is cleared.
        if (interval <= 0 || onBitmapAvailableListener == null) {
            quit();
        } else {
            quit = false;
        }
    }

    @Override
    public Bitmap acquire(int width, int height) {
        // Bitmaps whose size does not match are polled off and dropped; a new ARGB_4444 bitmap is
        // made only when none match.
        while (!waitingFrameQueue.isEmpty()) {
            Bitmap frame = waitingFrameQueue.poll();
            if (frame != null && frame.getWidth() == width && frame.getHeight() == height) {
                return frame;
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        if (bitmap != null) {
            // 可以接收则放入到队列中
            if (canExtract()) {
                // 正在消费中的帧不能大于MAX_CONSUMER
                if (consumeFrameQueue.size() >= MAX_CONSUMER) {
                    return;
                }
                consumeFrameQueue.offer(bitmap);
            }
        }
    }

    @Override
    public void run() {
        // 消费线程,队列若空则阻塞
        wait:
        while (!isQuit()) {
            try {
                isBlocking = true;
                Bitmap bitmap = consumeFrameQueue.take();
                isBlocking = false;
                // Only the quit sentinel or a null bitmap ends the loop; other frames go to the
                // listener.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // 真正消费
                    long start = System.currentTimeMillis();
                    if (onBitmapAvailableListener != null) {
                        onBitmapAvailableListener.onBitmapAvailable(bitmap);
                    }
                    DLog.d(TAG, "consume business cost:" + (System.currentTimeMillis() - start));
                    // The bitmap is returned for reuse only after the listener has finished with
                    // it.
                    waitingFrameQueue.offer(bitmap);
                } else {
                    break wait;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean canExtract() {
        return resumed && !isQuit();
    }

    private boolean isQuit() {
        // Extraction also counts as stopped when the listener is null or the interval is not
        // positive, even if quit is false.
        return quit || onBitmapAvailableListener == null || interval <= 0;
    }

    private void startThread() {
        if (frameHandleThread == null) {
            // 启动消费线程
            frameHandleThread = new Thread(this, "acg-business-frame");
            frameHandleThread.start();
        }
    }
}
