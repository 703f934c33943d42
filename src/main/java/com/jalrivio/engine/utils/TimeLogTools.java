/*
 * Times the steps of a connection setup in two ways and reports them as log lines and as JSON.
 * Each call to common, ws, sdp or ice stores an Event under its code in one shared map, takes a
 * split, and, when the code's predecessor in the matching Code map has already been seen, records
 * a Sequence whose cost is the time since that predecessor's event. The splits are a separate
 * stopwatch list that dumpToLog prints as gaps between calls. packageInfo gathers the Sequences,
 * and reset clears everything for a new run.
 */
package com.jalrivio.engine.utils;

import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录初始化时间流、请求数据的工具类
 * 用于跟踪启动时间流有哪些步骤，分别耗时多久
 */
public class TimeLogTools {
    /**
     * Tag for the DLog event messages, kept apart from mTag, which only dumpToLog uses.
     */
    private static final String TAG = "SEQUENCE";

    /**
     * Event event number definition
     */
    public interface Code {
        /**
         * COMMON module
         */
        int COMMON_CONNECT_SERVER = 0;
        int COMMON_START_CALL = 1;
        int COMMON_GAME_SERVER_START = 2;
        int COMMON_FIRST_FRAME = 3;

        /**
         * WEBSOCKET module
         */
        int WS_PREPARE = 100;
        int WS_CONNECT = 101;
        int WS_HANDSHAKE = 102;
        int WS_SUCCESS = 103;

        /**
         * SDP module
         */
        int SDP_CREATE_PC = 200;
        int SDP_OFFER_CREATE = 201;
        int SDP_OFFER_CREATE_SUCCESS = 202;
        int SDP_OFFER_SET = 203;
        int SDP_OFFER_SET_SUCCESS = 204;
        int SDP_OFFER_SEND = 205;
        int SDP_ANSWER_RECEIVE = 210;
        int SDP_ANSWER_SET = 211;
        int SDP_ANSWER_SET_SUCCESS = 212;
        int SDP_CONNECT = 220;

        /**
         * ICE module
         */
        int ICE_GATHER = 300;
        int ICE_GET = 301;
        int ICE_SEND = 302;
        int ICE_RECEIVE = 310;
        int ICE_ADD_REMOTE_TO_QUEUE = 311;
        int ICE_ADD_REMOTE = 312;
        int ICE_ADD_REMOTE_FROM_QUEUE = 313;
        int ICE_ADD_REMOTE_FROM_QUEUE_SINGLE = 314;
        int ICE_CONNECT = 320;

        /**
         * Each map sends a step code to the code its cost is measured from. A code that is not a
         * key, such as the first step of each chain, is still stored as an Event but gets no
         * Sequence. For example, WS_HANDSHAKE at 1250 ms after WS_CONNECT at 1000 ms gives a cost
         * of 250.
         */
        SparseIntArray COMMON_MAP = new SparseIntArray() {
            {
                put(COMMON_START_CALL, COMMON_CONNECT_SERVER);
                put(COMMON_GAME_SERVER_START, COMMON_START_CALL);
                put(COMMON_FIRST_FRAME, COMMON_GAME_SERVER_START);
            }
        };
        SparseIntArray WS_MAP = new SparseIntArray() {
            {
                put(WS_CONNECT, WS_PREPARE);
                put(WS_HANDSHAKE, WS_CONNECT);
                put(WS_SUCCESS, WS_HANDSHAKE);
            }
        };
        SparseIntArray SDP_MAP = new SparseIntArray() {
            {
                put(SDP_OFFER_CREATE, SDP_CREATE_PC);
                put(SDP_OFFER_CREATE_SUCCESS, SDP_OFFER_CREATE);
                put(SDP_OFFER_SET, SDP_OFFER_CREATE_SUCCESS);
                put(SDP_OFFER_SET_SUCCESS, SDP_OFFER_SET);
                put(SDP_OFFER_SEND, SDP_OFFER_SET_SUCCESS);
                put(SDP_ANSWER_RECEIVE, SDP_OFFER_SEND);
                put(SDP_ANSWER_SET, SDP_ANSWER_RECEIVE);
                put(SDP_ANSWER_SET_SUCCESS, SDP_ANSWER_SET);
                put(SDP_CONNECT, SDP_ANSWER_SET_SUCCESS);
            }
        };
        /**
         * ICE_ADD_REMOTE_TO_QUEUE and ICE_ADD_REMOTE_FROM_QUEUE_SINGLE are not keys here, so those
         * calls produce events and splits only. ICE_ADD_REMOTE_FROM_QUEUE is measured from
         * ICE_ADD_REMOTE.
         */
        SparseIntArray ICE_MAP = new SparseIntArray() {
            {
                put(ICE_GET, ICE_GATHER);
                put(ICE_SEND, ICE_GET);
                put(ICE_RECEIVE, ICE_SEND);
                put(ICE_ADD_REMOTE, ICE_RECEIVE);
                put(ICE_ADD_REMOTE_FROM_QUEUE, ICE_ADD_REMOTE);
                put(ICE_CONNECT, ICE_ADD_REMOTE_FROM_QUEUE);
            }
        };
    }

    /**
     * One measured step for packageInfo: the module name, the caller's description, and
     * milliseconds of wall-clock time since the predecessor event.
     */
    private static class Sequence {
        public String phase; // 阶段名称
        public String event; // 描述
        public long cost; // 耗时
    }

    /**
     * Timestamps are System.currentTimeMillis values, and type holds one of the TYPE_ constants.
     */
    private static class Event {
        public static final int TYPE_COMMON = 0;
        public static final int TYPE_WEBSOCKET = 1;
        public static final int TYPE_SDP = 2;
        public static final int TYPE_ICE = 3;

        public int code;
        public long timestamps;
        public int type;
        public String description;

        @Override
        public String toString() {
            String str = "Event{" +
                    "code=" + code +
                    ", timestamps=" + timestamps +
                    ", type=" + translateType(type) +
                    ", description='" + description + '\'' +
                    '}';
            return str;
        }

        /**
         * Values outside the four TYPE_ constants print as UNKNOWN rather than failing.
         */
        private static String translateType(int type) {
            switch (type) {
                case Event.TYPE_COMMON:
                    return "COMMON";
                case Event.TYPE_WEBSOCKET:
                    return "WS";
                case Event.TYPE_SDP:
                    return "SDP";
                case Event.TYPE_ICE:
                    return "ICE";
                default:
                    return "UNKNOWN";
            }
        }
    }

    /**
     * Latest Event per code for all four modules together. The code ranges (0, 100, 200, 300) do
     * not overlap, so modules never collide, but a repeated code replaces its earlier event and
     * later costs count from the newer time.
     */
    private HashMap<Integer, Event> commonMap = new HashMap<>();
    private List<Sequence> commonSequence = new ArrayList<>();
    private List<Sequence> wsSequence = new ArrayList<>();
    private List<Sequence> sdpSequence = new ArrayList<>();
    private List<Sequence> iceSequence = new ArrayList<>();
    /**
     * ICE descriptions that already have a Sequence, so a repeated candidate description is timed
     * only once per run.
     */
    private Set<String> iceDescriptionSet = new HashSet<>();
    /**
     * Three parallel lists where index i holds the monotonic time, the wall time and the label of
     * the same split.
     */
    private List<Long> mSplits;
    private List<Long> mSplitsSystemTime;
    private List<String> mSplitLabels;
    private String mTag;
    private String mLabel;
    private boolean mDisabled = false;
    private OnStatisticCallback mOnStatisticCallback;

    public TimeLogTools(String tag, String label) {
        reset(tag, label);
    }

    public void reset(final String tag, final String label) {
        mTag = tag;
        mLabel = label;
        reset();
    }

    /**
     * Split lists are reused after the first run. The seeded split at index 0 is the baseline that
     * dumpToLog measures from; its label reads "null" followed by the thread name.
     */
    public void reset() {
        if (!mDisabled) {
            if (mSplits == null) {
                mSplits = new LinkedList<>();
                mSplitsSystemTime = new LinkedList<>();
                mSplitLabels = new LinkedList<>();
            } else {
                mSplits.clear();
                mSplitsSystemTime.clear();
                mSplitLabels.clear();
            }
            addSplit(null);
        }

        commonMap.clear();
        commonSequence.clear();
        wsSequence.clear();
        sdpSequence.clear();
        iceSequence.clear();
        iceDescriptionSet.clear();
    }

    /**
     * elapsedRealtime is monotonic, so split gaps are not moved by wall-clock changes, unlike
     * Event timestamps.
     */
    public void addSplit(String splitLabel) {
        try {
            if (!mDisabled) {
                mSplits.add(SystemClock.elapsedRealtime());
                mSplitsSystemTime.add(System.currentTimeMillis());
                mSplitLabels.add(splitLabel + "  [Thread:" + Thread.currentThread().getName() + "]");
            }
        } catch (Throwable thr) {
        }
    }

    /**
     * Logs the gap between each split and the one before it, then the total span. For splits at 0,
     * 40 and 100 ms this logs 40, then 60, and ends with 100. With only the reset baseline, the
     * loop is skipped and the total is 0.
     */
    public void dumpToLog() {
        if (!mDisabled) {
            try {
                Log.d(mTag, mLabel + ": begin");
                long first = mSplits.get(0);
                long now = first;
                for (int ii = 1; ii < mSplits.size(); ++ii) {
                    now = mSplits.get(ii);
                    String splitLabel = mSplitLabels.get(ii);
                    long prevTmp = mSplits.get(ii - 1);
                    long elapsed = now - prevTmp;
                    Log.d(mTag, mLabel + ":      " + elapsed + " ms, " + splitLabel);
                }
                Log.d(mTag, mLabel + ": end, " + (now - first) + " ms");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The event is stored before the predecessor lookup, so it can serve as a later step's
     * predecessor even when its own cost cannot be computed.
     */
    public void common(int code, String description) {
        append(Event.TYPE_COMMON, code, description);
        addSplit(description);

        int preCode = Code.COMMON_MAP.get(code, -1);
        if (preCode == -1) {
            DLog.e(TAG, "Not found common previous code from common map, code: " + code);
            return;
        }
        Event preEvent = commonMap.get(preCode);
        if (preEvent == null) {
            // When GAME_SERVER_START was never reported, the first frame is timed from START_CALL
            // instead, so its cost spans both steps.
            if (code == Code.COMMON_FIRST_FRAME) {
                preEvent = commonMap.get(Code.COMMON_START_CALL);
                DLog.d(TAG, "COMMON_FIRST_FRAME previous not found, change to: " + Code.COMMON_START_CALL);
                if (preEvent == null) {
                    DLog.e(TAG, "Still not found common previous event from common map, code: " + code + ", preview code:" + Code.COMMON_START_CALL);
                    return;
                }
            } else {
                DLog.e(TAG, "Not found common previous event from common map, code: " + code + ", preview code:" + preCode);
                return;
            }
        }
        Sequence sequence = new Sequence();
        // Cost is measured from the predecessor's stored time, not from the previous Sequence, so
        // steps reported out of order can give overlapping or negative spans.
        sequence.cost = System.currentTimeMillis() - preEvent.timestamps;
        sequence.event = description;
        sequence.phase = "COMMON";
        addSafely(commonSequence, sequence);
    }

    /**
     * Follows the same predecessor lookup as common, with no fallback.
     */
    public void ws(int code, String description) {
        append(Event.TYPE_WEBSOCKET, code, description);
        addSplit(description);

        int preCode = Code.WS_MAP.get(code, -1);
        if (preCode == -1) {
            DLog.e(TAG, "Not found ws previous code from ws map, code: " + code);
            return;
        }
        Event preEvent = commonMap.get(preCode);
        if (preEvent == null) {
            DLog.e(TAG, "Not found ws previous event from common map, code: " + code + ", preview code:" + preCode);
            return;
        }
        Sequence sequence = new Sequence();
        sequence.cost = System.currentTimeMillis() - preEvent.timestamps;
        sequence.event = description;
        sequence.phase = "WS";
        addSafely(wsSequence, sequence);

    }

    public void sdp(int code, String description) {
        append(Event.TYPE_SDP, code, description);
        addSplit(description);

        int preCode = Code.SDP_MAP.get(code, -1);
        if (preCode == -1) {
            DLog.e(TAG, "Not found sdp previous code from ws map, code: " + code);
            return;
        }
        Event preEvent = commonMap.get(preCode);
        if (preEvent == null) {
            DLog.e(TAG, "Not found sdp previous event from common map, code: " + code + ", preview code:" + preCode);
            return;
        }
        Sequence sequence = new Sequence();
        sequence.cost = System.currentTimeMillis() - preEvent.timestamps;
        sequence.event = description;
        sequence.phase = "SDP";
        addSafely(sdpSequence, sequence);
    }

    /**
     * Like the other modules, but in addition it keeps only the first Sequence for each
     * description.
     */
    public void ice(int code, String description) {
        append(Event.TYPE_ICE, code, description);
        addSplit(description);

        int preCode = Code.ICE_MAP.get(code, -1);
        if (preCode == -1) {
            DLog.e(TAG, "Not found ice previous code from ws map, code: " + code);
            return;
        }
        Event preEvent = commonMap.get(preCode);
        if (preEvent == null) {
            DLog.e(TAG, "Not found ice previous event from common map, code: " + code + ", preview code:" + preCode);
            return;
        }

        // This check runs after append and addSplit, so a duplicate still refreshes commonMap and
        // adds a split.
        if (iceDescriptionSet.contains(description)) {
            return;
        }

        iceDescriptionSet.add(description);

        Sequence sequence = new Sequence();
        sequence.cost = System.currentTimeMillis() - preEvent.timestamps;
        sequence.event = description;
        sequence.phase = "ICE";
        addSafely(iceSequence, sequence);
    }

    /**
     * Timestamps the event, stores it under its code, reports it to the callback, and logs it with
     * the calling thread's name.
     */
    private void append(int type, int code, String description) {
        Event event = new Event();
        event.type = type;
        event.timestamps = System.currentTimeMillis();
        event.code = code;
        event.description = description;

        putSafely(commonMap, code, event);
        callback(event);
        DLog.i(TAG, event.toString() + "  [Thread:" + Thread.currentThread().getName() + "]");
    }

    /**
     * Any Throwable from the add is swallowed, and the item is then simply not recorded.
     */
    private static <T> void addSafely(List<T> list, T item) {
        try {
            list.add(item);
        } catch (Throwable throwable) {
        }
    }

    private static <T> void putSafely(Map<Integer, T> map, int code, T item) {
        try {
            map.put(code, item);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Sends the Event's toString text, the same text that is logged, to the single registered
     * listener, if there is one.
     */
    private void callback(Event event) {
        if (mOnStatisticCallback != null && null != event) {
            mOnStatisticCallback.onStatistic(event.toString());
        }
    }

    /**
     * Builds a JSON array of {phase, event, cost} objects in module order COMMON, WS, SDP, ICE,
     * each in call order. With no Sequences it returns "[]".
     */
    public String packageInfo() {
        JSONArray array = new JSONArray();
        packageSequenceList(array, commonSequence);
        packageSequenceList(array, wsSequence);
        packageSequenceList(array, sdpSequence);
        packageSequenceList(array, iceSequence);
        return array.toString();
    }

    /**
     * Based only on stored events. A run whose calls all lacked predecessors still counts as
     * non-empty.
     */
    public boolean isEmpty() {
        return commonMap.isEmpty();
    }

    /**
     * An entry that fails to serialize is printed and skipped, so the rest are still packaged.
     */
    private static void packageSequenceList(JSONArray array, Collection<Sequence> list) {
        for (Sequence sequence : list) {
            try {
                JSONObject object = new JSONObject();
                object.put("phase", sequence.phase);
                object.put("event", sequence.event);
                object.put("cost", sequence.cost);
                array.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops callbacks.
     */
    public void setOnStatisticCallback(OnStatisticCallback onStatisticCallback) {
        mOnStatisticCallback = onStatisticCallback;
    }

    public interface OnStatisticCallback {
        void onStatistic(String event);
    }
}
