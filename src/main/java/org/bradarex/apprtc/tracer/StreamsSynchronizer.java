/*
 * Measures the audio-to-video NTP offset. It listens only to the audio source, and on each audio
 * update it compares against the video source's latest NTP. It keeps a running sum and count for
 * averaging, plus the last single offset.
 */
package org.bradarex.apprtc.tracer;

public class StreamsSynchronizer implements Syncable.Observer {
    private final Syncable audio;
    private final Syncable video;
    private int diff;
    private int count;
    private int currentDiff;

    public StreamsSynchronizer(Syncable video, Syncable audio) {
        this.video = video;
        this.audio = audio;
        audio.registerObserver(this);
    }

    @Override
    synchronized public void onNtpChanged(long audioNtp) {
        long videoValue = video.getNewestNtp();
        // Zero means a stream has no timestamp yet, so no sample is recorded.
        if (videoValue == 0 || audioNtp == 0) {
            return;
        }
        long outDiff = audioNtp - videoValue;
        diff += outDiff;
        count++;
        currentDiff = (int) outDiff;
    }

    synchronized public int getDiff(boolean isReset) {
        int outDiff = diff;
        int outCount = count;
        if (isReset) {
            diff = 0;
            count = 0;
        }
        if (outCount <= 0) {
            return 0;
        }
        // Integer division truncates toward zero: samples 30, 40 and 45 give 115 / 3 = 38.
        return outDiff / outCount;
    }

    synchronized public int getCurrentDiff() {
        return currentDiff;
    }
}
