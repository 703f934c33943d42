package org.bradarex.apprtc.monitor;

/**
 * A detector to detect the gc event. The gc event is defined by the active object was reclaimed by gc.<br/>
 * Usage: to detect a vm-alive object gc event, just create all in one gc detector, <br/>
 * which, will send a signal to {@link SignalSender} then to {@link GCMonitor} counted by gc field.
 *
 * @see GCMonitor
 */
public class GCDetector {
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        SignalSender.getInstance().sendGCSignal();
    }
}
