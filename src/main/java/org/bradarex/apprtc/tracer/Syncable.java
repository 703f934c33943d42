package org.bradarex.apprtc.tracer;

/**
 * A stream whose newest NTP time can be read and watched, so that audio and video can be compared
 * (see StreamsSynchronizer).
 */
public interface Syncable {

    /**
     * NTP time of the newest frame seen, or 0 before the first one.
     */
    long getNewestNtp();

    void registerObserver(Observer observer);

    void unregisterObserver(Observer observer);

    interface Observer {
        void onNtpChanged(long ntpTimestamps);
    }
}
