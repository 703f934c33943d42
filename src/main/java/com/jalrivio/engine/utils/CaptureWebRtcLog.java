/*
 * Captures log lines into a cache file and later hands them to a listener as JSON array batches.
 * appendLog timestamps and queues each line, and a writer thread started on first use drains the
 * queue to the file. init must run first: it resets the flags and queue and opens a fresh file on
 * the thread pool. upload stops the writer and reads the file back, then deletes it, and appending
 * stays off until init runs again.
 */
package com.jalrivio.engine.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.webrtc.Logging;

public class CaptureWebRtcLog {

    private static final String FILE_NAME = "capture.log";
    /**
     * isUpdating blocks appending from upload until the next init. isRunning keeps the writer loop
     * alive and tells appendLog whether a thread must be started.
     */
    private volatile boolean isUpdating;
    private BufferedWriter bufferedWriter;
    private File logFile;
    private ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
    private Object lock = new Object();
    private volatile boolean isRunning;

    private static final class Holder {
        private static final CaptureWebRtcLog INSTANCE = new CaptureWebRtcLog();
    }

    public static final CaptureWebRtcLog getInstance() {
        return Holder.INSTANCE;
    }

    private CaptureWebRtcLog() {

    }

    public void init(final Context context) {
        // Clearing isRunning and notifying lets any earlier writer thread leave its loop before a
        // new file is opened.
        isUpdating = false;
        isRunning = false;
        notifyLock();
        queue.clear();
        ThreadPool.execute(() -> doInit(context));
    }

    private void doInit(Context context) {
        closeWriter();
        if (SystemUtil.hasFilePermission(context)) {
            try {
                File dir = new File(context.getCacheDir(), DLog.LOG_PATH_SDCARD_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir.getAbsoluteFile(), FILE_NAME);
                if (file.exists()) {
                    // An old capture file is deleted so each init starts empty; the writer then
                    // appends to the new file.
                    file.delete();
                }
                file.createNewFile();
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));// 文件流对象
                logFile = file;
            } catch (Exception e) {
                e.printStackTrace();
                logFile = null;
                bufferedWriter = null;
            }
        }
    }


    public void appendLog(String log, Logging.Severity level, String tag) {
        // Lines are dropped while uploading or until doInit has opened a file.
        if (isUpdating || logFile == null || bufferedWriter == null) {
            return;
        }
        queue.offer("" + "[" + System.currentTimeMillis() + "]" + "[" + level + "]" +
                "[" + tag + "]" + log);
        // The line is queued before the lock is taken, and the writer checks for an empty queue
        // and waits while holding the lock. So this notify can only arrive after the wait has
        // begun, and a queued line is not left waiting.
        synchronized (lock) {
            if (!isRunning) {
                isRunning = true;
                new Thread(runnable, "capture.log.THREAD").start();
            } else {
                notifyLock();
            }
        }
    }

    public void upload(OnPackageLogListener listener) {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        // A null listener still stops capture and leaves isUpdating set, but the writer stays open
        // and the file is neither read nor deleted.
        isRunning = false;
        notifyLock();
        if (listener == null) {
            return;
        }
        closeWriter();
        read(listener);
    }


    private void read(OnPackageLogListener listener) {
        if (listener == null) {
            return;
        }
        ThreadPool.execute(() -> {
            JSONArray entries = new JSONArray();
            try (BufferedReader in = new BufferedReader(new FileReader(logFile))) {
                String line;
                int count = 0;
                // 每50行打包回调一次
                while ((line = in.readLine()) != null) {
                    entries.put(line);
                    count++;
                    // Every 50 lines are sent as one JSON array string. For example, 120 lines
                    // give callbacks of 50, 50 and 20.
                    if (count >= 50) {
                        listener.onPackage(entries.toString());
                        count = 0;
                        entries = new JSONArray();
                    }
                }
                if (entries.length() > 0) {
                    listener.onPackage(entries.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The file is deleted even if reading or a callback fails, so the logs are handed
                // over at most once.
                delete();
            }
        });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                if (bufferedWriter == null) {
                    return;
                }
                try {
                    // One line is written and flushed per pass, so lines leave memory as soon as
                    // the writer reaches them.
                    if (!queue.isEmpty()) {
                        String log = queue.poll();
                        if (!TextUtils.isEmpty(log)) {
                            bufferedWriter.write(log);
                            bufferedWriter.newLine();
                            bufferedWriter.flush();
                        }
                    }
                    synchronized (lock) {
                        if (queue.isEmpty()) {
                            lock.wait();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public boolean continueInput() {
        // Matches the check appendLog uses to accept a line.
        return !isUpdating && logFile != null && bufferedWriter != null;
    }

    private void closeWriter() {
        if (bufferedWriter == null) {
            return;
        }
        try {
            bufferedWriter.close();
        } catch (Exception e) {
        }
        bufferedWriter = null;
    }

    private void notifyLock() {
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
        }
    }

    public void delete() {
        isRunning = false;
        notifyLock();
        closeWriter();
        try {
            if (logFile != null) {
                logFile.delete();
            }
        } catch (Exception e) {
        }
        logFile = null;
        queue.clear();

    }


    public interface OnPackageLogListener {
        void onPackage(String logs);
    }
}
