/*
 * Relays GC signals to the main thread: sendGCSignal posts a shared runnable to a main-looper
 * Handler, which then calls gcInvoke on whatever GCMonitor is registered at that moment.
 */
package org.bradarex.apprtc.monitor;

import android.os.Handler;
import android.os.Looper;

public class SignalSender {

    private volatile GCMonitor gcMonitor;

    /**
     * The monitor of the rendered frames, set while one is alive (FpsSurfaceMonitor).
     */
    private volatile FpsSurfaceMonitor fpsSurfaceMonitor;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // One volatile read keeps a concurrent setGCMonitor(null) from clearing the monitor
            // between the null check and the call.
            GCMonitor monitor = gcMonitor;
            if (monitor != null) {
                monitor.gcInvoke();
            }
        }
    };

    /**
     * The instance is built on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static final class Instance {
        private static final SignalSender HOLDER = new SignalSender();
    }

    public static SignalSender getInstance() {
        return Instance.HOLDER;
    }

    private final Handler handler;

    private SignalSender() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setGCMonitor(GCMonitor monitor) {
        gcMonitor = monitor;
    }

    public void setFpsSurfaceMonitor(FpsSurfaceMonitor monitor) {
        fpsSurfaceMonitor = monitor;
    }

    /**
     * Callable from any thread; nothing happens if no monitor is set when the runnable runs.
     */
    public void sendGCSignal() {
        handler.post(runnable);
    }

}
