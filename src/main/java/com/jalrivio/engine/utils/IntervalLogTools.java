/*
 * Throttles status messages by integer key before sending them on the client's
 * GAME_STATUS_UPLOAD_INFO channel. Each registered KeyLog owns one key and its own rule:
 * CurrentKeyLog sends immediately up to a cap, TimeKeyLog sends at most once per interval and
 * lengthens the interval as sends add up, and NodeKeyLog keeps one interval until hasNode.
 * uploadLog hands each message to the first KeyLog whose key matches, on a dedicated HandlerThread
 * on magic box devices and on the caller's thread otherwise.
 */
package com.jalrivio.engine.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.rtcstreaming.RtcClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IntervalLogTools implements Handler.Callback {
    private static final String TAG = "IntervalLogTools";

    public @interface UploadLevel {
        int CURRENT = 0;
        int INTERVAL = 1;
    }

    /**
     * Sends at once until maxCount messages have gone out, then drops the rest; with maxCount 3,
     * the fourth call sends nothing.
     */
    public static class CurrentKeyLog extends KeyLog {
        private int maxCount = 100;
        private int count = 0;

        public CurrentKeyLog(int key, int maxCount) {
            super(key, 0, 0, 0, UploadLevel.CURRENT);
            this.maxCount = maxCount;
        }

        @Override
        public void uploadLog(String msg) {
            if (uploadLevel == UploadLevel.CURRENT && count < maxCount) {
                count++;
                uploadImpl(msg);
            }
        }
    }

    /**
     * Uses a 1000 ms interval until hasNode switches it to 30 000 ms. Its own uploadLog does not
     * count sends, so TimeKeyLog's step-up does not apply.
     */
    public static class NodeKeyLog extends TimeKeyLog {
        public NodeKeyLog(int key) {
            super(key, 1000, 30 * 1000, 30 * 1000, 1);
        }

        public void hasNode() {
            currentInterval = middleIntervalTime;
        }

        @Override
        public void uploadLog(String msg) {
            long now = System.currentTimeMillis();
            // lastUploadTime starts at 0, so the first message goes out.
            if ((now - lastUploadTime) > currentInterval) {
                uploadImpl(msg);
                lastUploadTime = now;
            }
        }
    }
    public static class TimeKeyLog extends KeyLog {
        private int uploadTimes = 0;
        private int times = 10;

        public TimeKeyLog(int key, int shortIntervalTime, int middleIntervalTime, int longIntervalTime) {
            this(key, shortIntervalTime, middleIntervalTime, longIntervalTime, 10);
        }

        public TimeKeyLog(int key, int shortIntervalTime, int middleIntervalTime, int longIntervalTime, int times) {
            super(key, shortIntervalTime, middleIntervalTime, longIntervalTime, UploadLevel.INTERVAL);
            this.times = times;
        }

        @Override
        public void uploadLog(String msg) {
            if (uploadLevel == UploadLevel.CURRENT) {
                uploadImpl(msg);
            } else {
                long now = System.currentTimeMillis();
                if ((now - lastUploadTime) > currentInterval) {
                    uploadImpl(msg);
                    lastUploadTime = System.currentTimeMillis();
                    uploadTimes++;
                }

                // Take times 10 and a 2000 ms short interval: the first ten sends are spaced more
                // than 2 s apart. After the tenth, uploadTimes is 10 > 9 and the middle interval
                // applies; after the twentieth (20 > 19), the long one applies. Dropped messages
                // are not counted.
                if (uploadTimes > times * 2 - 1) {
                    currentInterval = longIntervalTime;
                } else if (uploadTimes > times - 1) {
                    currentInterval = middleIntervalTime;
                }
            }
        }
    }

    public static abstract class KeyLog {
        public static final int KEY_REQUEST_KEY_FRAME = 100;

        public static final int KEY_AUDIO_TRACK_LOG = 1001;
        public static final int KEY_HEART_BEAT = 1002;

        protected int key;

        /**
         * Starts at shortIntervalTime; subclasses compare it with the time since lastUploadTime.
         */
        protected int currentInterval;
        protected int shortIntervalTime = 2000;
        protected int middleIntervalTime = 20 * 1000;
        protected int longIntervalTime = 30 * 1000;

        protected long lastUploadTime = 0;
        @UploadLevel
        protected int uploadLevel = UploadLevel.INTERVAL;
        protected String msg;

        public KeyLog(int key, int shortIntervalTime, int middleIntervalTime, int longIntervalTime,
            @UploadLevel int uploadLevel) {
            this.key = key;
            this.shortIntervalTime = shortIntervalTime;
            this.currentInterval = shortIntervalTime;
            this.middleIntervalTime = middleIntervalTime;
            this.longIntervalTime = longIntervalTime;
            this.uploadLevel = uploadLevel;
        }

        public boolean isNeedUpload(int key) {
            return this.key == key;
        }

        public int getKey() {
            return key;
        }

        public void uploadImpl(String msg) {
            // Sends on the same GAME_STATUS_UPLOAD_INFO/6950 channel as the heartbeat. Does nothing
            // while no client is set.
            if (upload && AcgConfig.getClient() != null) {
                AcgConfig.getClient().sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, 6950, msg);
                DLog.d(TAG, msg);
            }
        }

        public abstract void uploadLog(String msg);
    }

    private volatile HandlerThread handlerThread;
    private volatile Handler threadHandler;
    private static boolean upload = true;
    /**
     * Copy-on-write, so the handler thread can iterate while addLogKey or clean change the list
     * from another thread.
     */
    private List<KeyLog> logKeyList = new CopyOnWriteArrayList<>();

    public IntervalLogTools() {
        initThread();
    }

    /**
     * Creates the thread once, and only on magic box devices. addLogKey calls this again, so a
     * thread ended by clean is recreated.
     */
    private void initThread() {
        if (!SystemUtil.isMagicBox()) {
            return;
        }
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("acg-IntervalLogTools");
            this.handlerThread.start();
            this.threadHandler = new Handler(handlerThread.getLooper(), this);
        }
    }

    public void uploadLog(int key, String msg) {
        if (!SystemUtil.isMagicBox()) {
            doUploadLog(key, msg);
            return;
        }

        // After clean, and on devices that are not magic boxes, messages are handled
        // synchronously.
        if ((handlerThread == null) || (threadHandler == null)) {
            doUploadLog(key, msg);
            return;
        }
        Message message = threadHandler.obtainMessage();
        message.what = 0;
        message.arg1 = key;
        message.obj = msg;
        threadHandler.sendMessage(message);
    }

    private void doUploadLog(int key, String msg) {
        for (KeyLog keyLog : logKeyList) {
            if (keyLog.isNeedUpload(key)) {
                keyLog.uploadLog(msg);
                // Runs whenever the key matches, whether or not the throttle let the message
                // through.
                if (keyLog.getKey() == KeyLog.KEY_REQUEST_KEY_FRAME) {
                    PingTools.getInstance().requestKeyFrame();
                }
                // Only the first KeyLog with the key handles the message.
                return;
            }
        }
    }

    public void clean() {
        logKeyList.clear();
        if (this.threadHandler != null) {
            // Pending messages are removed before the thread quits, so queued uploads are dropped.
            this.threadHandler.removeCallbacksAndMessages(null);
        }
        this.threadHandler = null;
        if (this.handlerThread != null) {
            this.handlerThread.quitSafely();
        }
        this.handlerThread = null;
    }

    public IntervalLogTools addLogKey(KeyLog logKey) {
        initThread();
        logKeyList.add(logKey);
        return this;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            doUploadLog(msg.arg1, (String)msg.obj);
        }
        // Returning false lets Handler run its own handleMessage as well.
        return false;
    }
}
