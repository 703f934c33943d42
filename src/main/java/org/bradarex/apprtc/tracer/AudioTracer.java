/*
 * Receives audio packet records, keeps the newest NTP timestamp for getNewestNtp, and passes each
 * new value to one registered observer. Each process call updates the timestamp and notifies
 * first. It then adds a text summary of the packet to a buffer, which is written to the log as one
 * JSON array once the configured number of entries has built up.
 */
package org.bradarex.apprtc.tracer;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.utils.DLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.webrtc.audio.RtpPacketProcess;

public class AudioTracer implements Syncable {
    private static final String TAG = "AudioTracer";
    private int logInterval = CGConfig.getAudioTraceLogIntervals();
    private long newestNtp;
    private Observer observer;
    private List<String> logList = new LinkedList<>();
    private int logCount;

    @Override
    public long getNewestNtp() {
        return newestNtp;
    }

    @Override
    public void registerObserver(Observer observer) {
        // A second registration replaces the first and the error is only logged, so the earlier
        // observer stops getting updates.
        if (observer != null && this.observer != null) {
            DLog.e(TAG, "Only support single observer!");
        }
        this.observer = observer;
    }

    @Override
    public void unregisterObserver(Observer observer) {
        // The observer is cleared whatever argument is passed, even one that was never registered.
        if (observer != null && observer != this.observer) {
            DLog.e(TAG, "Only support single observer!");
        }
        this.observer = null;
    }

    public void process(RtpPacketProcess audioFrame) {
        if (audioFrame == null) {
            return;
        }

        long ntpTimestamps = audioFrame.ntpTimestamps;
        this.newestNtp = ntpTimestamps;
        // Reading the field once into a local keeps the null check and the call on the same
        // observer if unregisterObserver runs in between.
        Observer obs = this.observer;
        if (obs != null) {
            obs.onNtpChanged(ntpTimestamps);
        }

        printLog(audioFrame);
    }

    private void printLog(RtpPacketProcess audioFrame) {
        // A configured interval of zero or less turns this batch logging off.
        if (logInterval <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // COST is the current System.currentTimeMillis minus the packet's receive timestamp, so it
        // only means elapsed time if recvTimestamps uses that clock.
        sb.append("[NTP]:").append(audioFrame.ntpTimestamps).append(" ")
                .append("[COST]:").append(System.currentTimeMillis() - audioFrame.recvTimestamps).append(" ")
                .append("[CUR]:").append(audioFrame.currentDelayMs).append(" ")
                .append("[JIT]:").append(audioFrame.jitterDelayMs).append(" ")
                .append("[after]:").append(audioFrame.futureLengthAfter);

        // With an interval of 3, the first two calls only buffer; the third writes all three
        // entries as one array and empties the list.
        try {
            logList.add(sb.toString());
            logCount++;
            if (logCount >= logInterval) {
                logCount = 0;
                DLog.w(TAG, new JSONArray(logList).toString());
                logList.clear();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Maps an integer operation code to its mode name; any code outside -1 to 13 yields "Unknown:"
     * followed by the code.
     */
    private static String translateOperationResult(int e) {
        switch (e) {
            case -1:
                return "kModeUndefined";
            case 0:
                return "kModeNormal";
            case 1:
                return "kModeExpand";
            case 2:
                return "kModeMerge";
            case 3:
                return "kModeAccelerateSuccess";
            case 4:
                return "kModeAccelerateLowEnergy";
            case 5:
                return "kModeAccelerateFail";
            case 6:
                return "kModePreemptiveExpandSuccess";
            case 7:
                return "kModePreemptiveExpandLowEnergy";
            case 8:
                return "kModePreemptiveExpandFail";
            case 9:
                return "kModeRfc3389Cng";
            case 10:
                return "kModeCodecInternalCng";
            case 11:
                return "kModeCodecPlc";
            case 12:
                return "kModeDtmf";
            case 13:
                return "kModeError";

            default:
                return "Unknown:" + e;
        }
    }
}
