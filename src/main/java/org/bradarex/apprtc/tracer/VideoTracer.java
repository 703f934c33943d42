/*
 * Collects two kinds of video diagnostics. Events recorded through traceFrame are logged at once
 * and queued as pooled records. take later drains the queue into one JSON array string and hands
 * the records back to a reuse pool; all of these methods are synchronized on the tracer.
 * Separately, process receives per-frame timing data: it stores the frame's NTP for getNewestNtp,
 * notifies the single observer, and buffers a line of stage timings that is logged as a JSON array
 * every logInterval frames. The integer constants are event, key-frame reason and trace-type
 * codes, and the two static converters turn some of them into names.
 */
package org.bradarex.apprtc.tracer;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.utils.DLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.ProcessFrame;

public class VideoTracer implements Syncable {

    /**
     * Request a key-frame if we haven't got a delta-frame after X interval.
     */
    @Deprecated
    public final static int REQUEST_KEY_FRAME = 100;
    /**
     * Codes in the 100 range have no case in either converter, so translateType gives an empty
     * string and convertKeyFrameReason gives "UNKNOWN" for them.
     */
    public final static int RECEIVED_PACKET = 101;
    /**
     * Frame buffer is full, drop first frame.
     */
    public final static int FRAME_BUFFER_FULL_DROP_FRAME = 102;
    /**
     * Framebuffer full, but can not drop first frame and we can't drop last
     * because must request a delta-frame
     */
    public final static int FRAME_BUFFER_GROW = 103;

    /***
     * Decoder not found error
     */
    public final static int DECODER_NOT_FOUND = 104;

    public final static int DISCONNECT = 106;


    /***
     * process sps[0,N]
     */
    public final static int REASON_COPY_AND_FIX_BIT_STREAM_H264 = 1001;

    /***
     * process sps[N,M]
     */
    public final static int REASON_COPY_AND_FIX_BIT_STREAM_H265 = 1002;

    /**
     * frame is not key,so send request_key_frame rtcp,tell server for refresh.
     */
    public final static int REASON_ASSEMBLE_NOT_KEY = 1003;

    /***
     * For received suspicious stream,we handle it and request a key-frame
     * immediately.
     */

    public final static int REASON_NACK_MODULE_NEED_KEY = 1004;

    /**
     * Key-frame reason codes 1000 to 1011 are the values convertKeyFrameReason turns into names.
     */
    public final static int REASON_NACK_LIST = 1005;
    /***
     * Losing some packet or too much packets
     */

    public final static int REASON_HANDLE_LOSS = 1006;
    /***
     * Too many frame in buffer,drop some,maybe send key-frame rtcp
     */

    public final static int REASON_FRAME_BUFFER_FULL = 1007;
    /***
     * Background decoder error
     */

    public final static int REASON_CODEC_REQUEST_KEY_FRAME = 1008;

    /***
     * Foreage decode some error. like h265 down-stream,just to reset decoder.
     */

    public final static int REASON_CODEC_FIX = 1009;
    /***
     * Time for next frame to be decoded is in appropriate,send to server for
     * adjust bitrate
     */

    public final static int REASON_NO_DECODABLE = 1010;
    /***
     * press the left top button request for key frame.
     */

    public final static int REASON_USER = 1011;
    /***
     * This frame is from packet buffer module,just for record how much buffer left in buffer.
     */
    public final static int REASON_PACKET_BUFFER = 1000;
    /***
     * NACK REMOVED_NACKLIST_MAX_RETRIES
     */
    public final static int NACK_REMOVED_NACK_LIST_MAX_RETRIES = 0;

    /***
     * NACK'S SEQUENCE
     */
    public final static int NACK_SEQUENCE = 1;
    /***
     * ADD PACKETS TO NACK LIST
     */
    public final static int NACK_ADD_PACKETS_TO_NACK = 2;

    /***
     * We expect server interval in --ms
     */
    public final static int COMPLETE_SERVER_INTERVAL = 3;

    /***
     * We expect delay-interval in --ms
     */
    public final static int COMPLETE_DELAY_INTERVAL = 4;

    /***
     * We expect interval as network-lost frame
     */
    public final static int COMPLETE_NETLOST_INTERVAL = 5;
    /***
     * NACK EARSE WHEN nack modules packet's sequence to remove
     */
    public final static int NACK_EARSE = 6;
    /***
     * NACK ADD WHEN sequence id
     */
    public final static int NACK_ADD = 7;
    /***
     * NACK TIMES WHEN sequence id
     */
    public final static int NACK_TIMES = 8;
    /***
     * packet recovered count
     */
    public final static int PACKET_RECOVERED = 9;

    /**
     * Trace types 0 to 12, plus EGL_COST at 50, are the values translateType names and take writes
     * into each entry's type field.
     */
    public final static int RECOVER_FLAG = 10;

    /***
     * PROCESS RSPACKETS
     */
    public final static int PROCESS_RSPACKETS = 11;

    /***
     * fec task
     */
    public final static int FEC_TASK_COUNT = 12;

    /***
     * WHEN DECODE DONE,THE EGL COST
     */
    public static final int EGL_COST = 50;


    @Deprecated
    public final static int FRAME_BUFFER_FULL_REQUEST_KEY_FRAME = 105;


    private static final String TAG = "VideoTracer";
    /**
     * Entries recorded by traceFrame wait here until take drains them; both queues are plain
     * LinkedLists, so every access goes through synchronized methods.
     */
    private final Queue<TraceFrame> uploadQueue = new LinkedList<TraceFrame>();
    /**
     * Holds reset TraceFrame objects that obtain hands out again before it creates new ones.
     */
    private final Queue<TraceFrame> recyclePool = new LinkedList<TraceFrame>();
    private Observer observer;
    private List<String> logList = new LinkedList<>();
    private int logCount;
    /**
     * Read from configuration once per tracer; zero or less disables the per-frame log in
     * printLog.
     */
    private int logInterval = CGConfig.getFrameTraceLogIntervals();
    private long newestNtp;

    @Override
    public long getNewestNtp() {
        return newestNtp;
    }

    @Override
    public void registerObserver(Observer observer) {
        // A second registration replaces the first and the error is only logged.
        if (observer != null && this.observer != null) {
            DLog.e(TAG, "Only support single observer!");
        }
        this.observer = observer;
    }

    @Override
    public void unregisterObserver(Observer observer) {
        // The observer is cleared whatever argument is passed.
        if (observer != null && observer != this.observer) {
            DLog.e(TAG, "Only support single observer!");
        }
        this.observer = null;
    }

    /**
     * Each entry is written to the log at once under the FRAME-STUCK tag and also queued for the
     * next take.
     */
    synchronized public void traceFrame(int type, String msg) {
        final TraceFrame frame = obtain();
        frame.type = type;
        frame.msg = msg;
        DLog.w("FRAME-STUCK", frame.toString());
        uploadQueue.offer(frame);
    }

    /**
     * Drains every queued entry into one JSON array of objects, each holding the translated type
     * name and the message, and recycles each entry as it goes. An empty queue returns an empty
     * string, as does any Throwable while the array is built.
     */
    synchronized public String take() {
        try {
            if (uploadQueue.size() == 0) {
                return "";
            }

            JSONArray jsonArray = new JSONArray();
            while (uploadQueue.size() > 0) {
                TraceFrame traceFrame = uploadQueue.poll();
                if (traceFrame == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("type", translateType(traceFrame.type));
                object.put("msg", traceFrame.msg);
                jsonArray.put(object);

                // Recycling must come after the fields are copied into the JSON object, because
                // recycle clears type and msg.
                recycle(traceFrame);
            }

            return jsonArray.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Reuses a pooled frame when one exists, otherwise allocates; traceFrame overwrites both
     * fields afterwards.
     */
    synchronized private TraceFrame obtain() {
        TraceFrame frame = recyclePool.poll();
        if (frame == null) {
            return new TraceFrame();
        }
        return frame;
    }

    synchronized private void recycle(TraceFrame frame) {
        if (frame == null) {
            return;
        }
        // Clearing msg keeps the pool from holding on to old message strings; type -1 matches no
        // case in translateType.
        frame.type = -1;
        frame.msg = null;
        recyclePool.offer(frame);
    }

    public void process(ProcessFrame frame) {
        if (frame == null) {
            return;
        }

        long ntpTimestamps = frame.ntpTimestamps;
        this.newestNtp = ntpTimestamps;
        // Reading the field once into a local keeps the null check and the call on the same
        // observer if unregisterObserver runs in between.
        Observer obs = this.observer;
        if (obs != null) {
            obs.onNtpChanged(ntpTimestamps);
        }

        printLog(frame);
    }

    private long lastComplete;
    private long lastRTP;

    private void printLog(ProcessFrame frame) {
        if (logInterval <= 0) {
            return;
        }

        // Frames with no first-packet receive time are skipped, since COST and R->C are measured
        // from it.
        if (frame.frameFirstPacketRecvTimestamps == 0) {
            return;
        }

        if (lastComplete == 0) {
            lastComplete = frame.frameCompleteTimestamps;
        }
        if (lastRTP == 0) {
            lastRTP = frame.rtpTimestamps;
        }

        StringBuilder sb = new StringBuilder();

        lastComplete = frame.frameCompleteTimestamps;
        lastRTP = frame.rtpTimestamps;

        // Each stage span starts where the previous one ends, so the six spans add up to COST.
        // Example: first packet 1000, complete 1010, find-next 1015, decode 1020, decoded 1030,
        // sink 1032, render end 1040 gives R->C 10, C->FN 5, FN->DE 5, DE->DED 10, DED->SK 2 and
        // SK->END 8, summing to COST 40.
        sb.append("[NTP]:").append(frame.ntpTimestamps).append(" ")
                .append("[COST]:").append(frame.frameRenderEndDrawTimestamps - frame.frameFirstPacketRecvTimestamps).append(" ")
                .append("[CUR]:").append(frame.currentDelayMs).append(" ")
                .append("[JIT]:").append(frame.jitterDelayMs).append(" ")
                .append("[WAIT]:").append(frame.waitMs).append(" ")
                .append("[C->FN]:").append(frame.frameFindNextTimestamps - frame.frameCompleteTimestamps).append(" --- ")
                .append(" [R->C]:").append(frame.frameCompleteTimestamps - frame.frameFirstPacketRecvTimestamps).append(" ")
                .append("[FN->DE]:").append(frame.frameDecodeTimestamps - frame.frameFindNextTimestamps).append(" ")
                .append("[DE->DED]:").append(frame.frameDecodedTimestamps - frame.frameDecodeTimestamps).append(" ")
                .append("[DED->SK]:").append(frame.frameSinkTimestamps - frame.frameDecodedTimestamps).append(" ")
                .append("[SK->END]:").append(frame.frameRenderEndDrawTimestamps - frame.frameSinkTimestamps);

        // Lines are buffered until logInterval of them exist, then all are written at error level
        // as one JSON array and the buffer is emptied. With an interval of 3, the third call
        // writes three entries. Exceptions here are ignored.
        try {
            logList.add(sb.toString());
            logCount++;
            if (logCount >= logInterval) {
                logCount = 0;
                DLog.e(TAG, new JSONArray(logList).toString());
                logList.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps key-frame reason codes 1000 to 1011 to their constant names; any other value gives
     * "UNKNOWN".
     */
    public static String convertKeyFrameReason(int reason) {
        String ret = "UNKNOWN";
        switch (reason) {
            case VideoTracer.REASON_PACKET_BUFFER:
                ret = "REASON_PACKET_BUFFER";
                break;
            case VideoTracer.REASON_COPY_AND_FIX_BIT_STREAM_H264:
                ret = "REASON_COPY_AND_FIX_BIT_STREAM_H264";
                break;
            case VideoTracer.REASON_COPY_AND_FIX_BIT_STREAM_H265:
                ret = "REASON_COPY_AND_FIX_BIT_STREAM_H265";
                break;
            case VideoTracer.REASON_ASSEMBLE_NOT_KEY:
                ret = "REASON_ASSEMBLE_NOT_KEY";
                break;
            case VideoTracer.REASON_NACK_MODULE_NEED_KEY:
                ret = "REASON_NACK_MODULE_NEED_KEY";
                break;
            case VideoTracer.REASON_NACK_LIST:
                ret = "REASON_NACK_LIST";
                break;
            case VideoTracer.REASON_HANDLE_LOSS:
                ret = "REASON_HANDLE_LOSS";
                break;
            case VideoTracer.REASON_FRAME_BUFFER_FULL:
                ret = "REASON_FRAME_BUFFER_FULL";
                break;
            case VideoTracer.REASON_CODEC_REQUEST_KEY_FRAME:
                ret = "REASON_CODEC_REQUEST_KEY_FRAME";
                break;
            case VideoTracer.REASON_CODEC_FIX:
                ret = "REASON_CODEC_FIX";
                break;
            case VideoTracer.REASON_NO_DECODABLE:
                ret = "REASON_NO_DECODABLE";
                break;
            case VideoTracer.REASON_USER:
                ret = "REASON_USER";
                break;
        }
        return ret;
    }

    /**
     * Names trace types 0 to 12 and 50. Every other value, including the -1 set by recycle, gives
     * an empty string, which take then writes as the type.
     */
    public static String translateType(int type) {
        String ret = "";
        switch (type) {
            case VideoTracer.NACK_SEQUENCE:
                ret = "NACK_SEQUENCE";
                break;
            case VideoTracer.NACK_ADD_PACKETS_TO_NACK:
                ret = "NACK_ADD_PACKETS_TO_NACK";
                break;
            case VideoTracer.NACK_REMOVED_NACK_LIST_MAX_RETRIES:
                ret = "NACK_REMOVED_NACK_LIST_MAX_RETRIES";
                break;
            case VideoTracer.COMPLETE_DELAY_INTERVAL:
                ret = "COMPLETE_DELAY_INTERVAL";
                break;
            case VideoTracer.COMPLETE_SERVER_INTERVAL:
                ret = "COMPLETE_SERVER_INTERVAL";
                break;
            case VideoTracer.COMPLETE_NETLOST_INTERVAL:
                ret = "COMPLETE_NETLOST_INTERVAL";
                break;
            case VideoTracer.NACK_EARSE:
                ret = "NACK_EARSE";
                break;
            case VideoTracer.NACK_ADD:
                ret = "NACK_ADD";
                break;
            case VideoTracer.NACK_TIMES:
                ret = "NACK_TIMES";
                break;
            case VideoTracer.PACKET_RECOVERED:
                ret = "PACKET_RECOVERED";
                break;
            case VideoTracer.RECOVER_FLAG:
                ret = "RECOVER_FLAG";
                break;
            case VideoTracer.PROCESS_RSPACKETS:
                ret = "PROCESS_RSPACKETS";
                break;
            case VideoTracer.FEC_TASK_COUNT:
                ret = "FEC_TASK_COUNT";
                break;
            case VideoTracer.EGL_COST:
                ret = "EGL_COST";
                break;
        }
        return ret;
    }

    /**
     * Mutable pooled record of one trace entry. An instance moves from obtain into uploadQueue and
     * then into recyclePool for reuse, so no reference to one may be kept after take.
     */
    private static class TraceFrame {
        int type;
        String msg;

        @Override
        public String toString() {
            // The type is shown through translateType, so log lines carry the name rather than the
            // number.
            return "TraceFrame{" +
                    "type=" + translateType(type) +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
