/*
 * Runs named Runnable tasks one at a time, in submission order, on one background HandlerThread.
 * init must run before execute or getLooper: it starts the thread, binds a Handler with this
 * object as callback, and stores the exception listener. execute wraps each task in a
 * SingleCommand and posts it as a message; handleMessage runs it on the thread, where any
 * Throwable goes to the listener captured at submit time. shutdown sets the volatile flag so later
 * execute calls are refused, drops the listener and quits the looper.
 */
package org.bradarex.apprtc.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.zennorio.cgexecutor.tbhandler.CGHandlerThread;
import com.jalrivio.engine.utils.DLog;

public class SinglePool implements Handler.Callback {
    private static final String TAG = "SinglePool";
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Both fields are volatile because execute and shutdown may run on caller threads while
     * SingleCommand reads the listener on the pool thread.
     */
    private volatile boolean isShutdown;
    private volatile OnPCExecuteExceptionListener onPCExecuteExceptionListener;

    public void init(OnPCExecuteExceptionListener onPCExecuteExceptionListener) {
        if (DLog.isDebug()) {
            DLog.d(TAG, " pcSinglePool create");
        }
        // Calling init again starts a new thread and replaces handler and handlerThread without
        // quitting the previous ones.
        handlerThread = new CGHandlerThread("acg-SinglePool");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        this.onPCExecuteExceptionListener = onPCExecuteExceptionListener;
    }

    public void execute(String name, Runnable runnable) {
        // After shutdown a task is logged and dropped, never run and never reported to the
        // listener.
        if (isShutdown) {
            DLog.e(TAG, "Executor is SHUTDOWN! CANNOT RUN " + name + " TASK!");
            return;
        }
        try {
            // The listener is copied into the command now, so an exception thrown later by this
            // task goes to the listener that was set at submission.
            SingleCommand command = new SingleCommand(name, runnable, onPCExecuteExceptionListener);
            int code = command.hashCode();
            // The hashCode is taken from the same command object logged before and after running,
            // so all three log lines of one task share it; tasks named "setStatsPeriod" are left
            // out of these debug lines.
            if (DLog.isDebug() && !"setStatsPeriod".equals(name)) {
                DLog.d(TAG, "Ready executing task(" + name + "-" + code + ").");
            }
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = command;
            handler.sendMessage(message);
        } catch (Throwable e) {
            DLog.e(TAG, "Exception("+ name + ").");
            e.printStackTrace();
            OnPCExecuteExceptionListener listener = onPCExecuteExceptionListener;
            if (listener != null) {
                listener.onPCExecuteException(e);
            }
        }
    }

    public boolean isShutdown() {
        return isShutdown;
    }

    public void shutdown() {
        if (DLog.isDebug()) {
            DLog.d(TAG, "si pool shut down ");
        }
        // The listener is cleared before the flag is set; a task already running keeps the
        // listener stored in its own command.
        onPCExecuteExceptionListener = null;
        isShutdown = true;
        try {
            if (handler != null) {
                handler.removeCallbacks(null);
                if (handler.getLooper() != null) {
                    // Quitting the looper discards messages still queued, so tasks posted but not
                    // yet started never run.
                    handler.getLooper().quit();
                }
            }
            handler = null;
            if (handlerThread != null) {
                if (handlerThread.getLooper() != null) {
                    handlerThread.getLooper().quit();
                }
                // The thread's looper is the same one quit just above, so these calls close a
                // looper that is already quitting.
                handlerThread.quitSafely();
            }
            handlerThread = null;
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message sent by execute carries a SingleCommand in obj, so the cast holds for all
        // messages this pool posts.
        SingleCommand command = (SingleCommand) msg.obj;
        command.run();
        // Returning false lets the Handler also call its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    public Looper getLooper() {
        // Valid only between init and shutdown; handlerThread is null outside that span.
        return handlerThread.getLooper();
    }

    private static class SingleCommand implements Runnable {
        private final String name;
        private final Runnable task;
        private final OnPCExecuteExceptionListener listener;

        public SingleCommand(String name, Runnable task, OnPCExecuteExceptionListener listener) {
            this.name = name;
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            int code = hashCode();
            long start = System.currentTimeMillis();
            if (DLog.isDebug() && !"setStatsPeriod".equals(name)) {
                DLog.w(TAG, "Before running task(" + name + "-" + code + ").");
            }
            try {
                // A null task is accepted and just produces the before and after log lines.
                if (task != null) {
                    task.run();
                }
            } catch (Throwable e) {
                DLog.e(TAG, "Exception("+ name + ").");
                e.printStackTrace();
                if (listener != null) {
                    listener.onPCExecuteException(e);
                }
            }
            if (DLog.isDebug() && !"setStatsPeriod".equals(name)) {
                // The cost is wall-clock time from System.currentTimeMillis, so a clock change
                // during the task skews it.
                long cost = System.currentTimeMillis() - start;
                DLog.e(TAG, "After running task(" + name + "-" + code + "), cost " + cost + " ms.");
            }
        }
    }

    public interface OnPCExecuteExceptionListener {
        void onPCExecuteException(Throwable e);
    }
}
