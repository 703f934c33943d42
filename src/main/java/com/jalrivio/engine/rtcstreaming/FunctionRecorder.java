/*
 * Captures function calls as text stamped with wall-clock milliseconds, writing each one to the
 * log as a warning and queueing it. take() later drains the whole queue into one JSON array
 * string. The drained records go back to a pool, which obtain() hands out again. The pool methods
 * are synchronized on the recorder.
 */
package com.jalrivio.engine.rtcstreaming;

import com.jalrivio.engine.utils.DLog;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class FunctionRecorder {

    private final Queue<Record> uploadQueue = new LinkedList<>();
    private final Queue<Record> recyclePool = new LinkedList<>();

    /**
     * Joins the parameters with ", " through StringBuilder.append, so nulls print as "null":
     * record("seek", 3, null) stores "seek(3, null)". A null or empty array gives "seek()". Any
     * exception is printed and the call is not queued.
     */
    public void record(String function, Object... params) {
        try {
            Record record = obtain();
            StringBuilder sb = new StringBuilder();
            sb.append(function);
            if (params == null || params.length == 0) {
                sb.append("()");
            } else if (params.length == 1) {
                sb.append('(');
                sb.append(params[0]);
                sb.append(')');
            } else {
                sb.append('(');
                sb.append(params[0]);
                for (int i = 1; i < params.length; i++) {
                    sb.append(", ");
                    sb.append(params[i]);
                }
                sb.append(')');
            }
            record.function = sb.toString();
            record.time = System.currentTimeMillis();
            DLog.w("FunctionRecorder", record.toString());
            uploadQueue.offer(record);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns "" when the queue is empty or on failure; otherwise it empties the queue in order,
     * e.g. one record gives [{"func":"seek(3)","time":…}]. Each record's fields are copied into
     * JSON before it is recycled, since recycling resets them.
     */
    public String take() {
        try {
            if (uploadQueue.size() == 0) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            while (uploadQueue.size() > 0) {
                Record record = uploadQueue.poll();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("func", record.function);
                jsonObject.put("time", record.time);
                jsonArray.put(jsonObject);
                recycle(record);
            }
            return jsonArray.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Prefers a pooled record and allocates only when the pool is empty.
     */
    private synchronized Record obtain() {
        Record record = recyclePool.poll();
        if (record == null) {
            return new Record();
        }
        return record;
    }

    private synchronized void recycle(Record record) {
        if (record == null) {
            return;
        }
        // Resets fields so a reused record never leaks an earlier call; function becomes the
        // literal text "null".
        record.function = "null";
        record.time = 0;
        recyclePool.offer(record);
    }

    private static final class Record {

        String function;
        long time;

        @Override
        public String toString() {
            return "Record{" +
                    "function='" + function + '\'' +
                    ", time=" + time +
                    '}';
        }
    }
}
