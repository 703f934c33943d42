/*
 * Sends input operations through an RTC client, either directly or, when redundant input is on, as
 * a sliding window of recent unacknowledged operations that is resent on a timer. Callers enqueue
 * operations and pass in ack bytes from any thread, and both become Handler messages, so the
 * history list, sequence counters and window are only touched on the handler's looper. Each
 * enqueued operation gets the next sequence number and is appended to the history, and the first
 * one starts a send loop that repeats every 20 or 50 ms. Acks trim the history from the front or
 * mark single entries as done, and one second after the last enqueue the idle handler drops the
 * history and stops the loop.
 */
package com.jalrivio.engine.input;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.bradarex.apprtc.PeerConnectionClient;
import org.bradarex.apprtc.util.FeaturesProperty;

public class InputSender implements Handler.Callback {
    private static final String TAG = "InputSender";

    /**
     * At most this many consecutive seqs go into one redundant packet.
     */
    private static final int RED_WINDOW_MAX_SIZE = 8;
    /**
     * Cap on history entries; past it the oldest entry is dropped even if it was never
     * acknowledged.
     */
    private static final int MAX_INPUT_BUFFER_SIZE = 300;
    /**
     * Packet size above which send logs a warning; the data is still sent.
     */
    private static final int INPUT_MTU = 504;

    /**
     * Id that marks an entry as acknowledged; hasBeenAck tests only the id, so any wrapper
     * carrying this id counts as acknowledged.
     */
    private static final int HAS_BEEN_ACK_ID = -1;
    /**
     * Id and seq of the clock-update entry that starts a fresh history after a reset.
     */
    private static final int UPDATE_SEQ_ID = 0;

    /**
     * When mLastSeq reaches this value, the next enqueue resets the whole history instead of
     * incrementing, so seq never overflows.
     */
    private static final int SEQ_MAX = Integer.MAX_VALUE;

    /**
     * The send loop runs every 20 ms, slows to 50 ms once more than SEND_SLOW_THRESHOLD entries
     * are pending, and the idle handler fires 1000 ms after the latest enqueue.
     */
    private static final int SEND_TIME_INTERVAL_MS = 20;
    private static final int SEND_TIME_INTERVAL_SLOW_MS = 50;
    private static final int SEND_IDLE_TIME_MS = 1000;
    private static final int SEND_SLOW_THRESHOLD = 16;

    /**
     * Message codes dispatched by handleMessage; every change to the history and counters goes
     * through them.
     */
    private static final int MSG_RESET = 0x01;
    private static final int MSG_ENQUEUE = 0x02;
    private static final int MSG_ACK = 0x03;
    private static final int MSG_SEND = 0x04;
    private static final int MSG_IDLE_SEND = 0x05;

    // action id used for redundant input data
    private static final int ACTION_SEND_INPUT_RED = 5242884;

    private FeaturesProperty mFeaturesProperty;

    enum State {
        IDLE,
        RUNNING
    }

    /**
     * Invariant kept by every handler: index i holds the wrapper for seq mBaseSeq + i, and
     * acknowledged entries inside the list are replaced by the marker below rather than removed.
     */
    private final ArrayList<AcgInputRED.InputOPDataWrapper> mInputHistory;
    /**
     * One shared marker instance stands in for every selectively acknowledged entry.
     */
    private final AcgInputRED.InputOPDataWrapper ALREADY_ACK_OP_DATA_WRAPPER = AcgInputRED.InputOPDataWrapper.newBuilder()
            .setId(HAS_BEEN_ACK_ID).build();

    /**
     * Weak reference, so this sender does not keep the client alive; once it is collected, enqueue
     * and send return false.
     */
    private WeakReference<RtcClient> mClient;
    private Handler mHandler;

    /**
    * the new seq's left position.
    */
    private int mWindowLeft;
    /**
     * the new seq's right position.
     */
    private int mWindowRight;

    /**
     * the window's base seq.
     */
    private int mBaseSeq;

    /**
     * Last seq handed out; the next enqueued operation gets mLastSeq + 1.
     */
    private int mLastSeq;

    /**
     * RUNNING while a MSG_SEND is scheduled or being handled; IDLE means the next enqueue must
     * start the loop itself.
     */
    private State mState;

    private boolean mLocalInputREDEnable;

    public InputSender() {
        // Handler work runs on the main looper until setLooper moves it.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mInputHistory = new ArrayList<>(RED_WINDOW_MAX_SIZE);

        // Reset is posted, not run, so the fields are first set on the handler thread; it is
        // queued first, so it runs before any later message.
        reset();
    }

    public void config(FeaturesProperty featuresProperty) {
        mFeaturesProperty = featuresProperty;
    }

    public void setClient(RtcClient client) {
        // The client's red flag is read only here, so a later change on the client is not seen
        // until setClient is called again.
        mClient = new WeakReference<>(client);
        if (mClient.get() != null) {
            mLocalInputREDEnable = mClient.get().orangeProvider().isInputRed();
        } else {
            mLocalInputREDEnable = false;
        }
    }

    public void setLooper(Looper looper) {
        if (mHandler.getLooper() != looper) {
            // Pending messages on the old handler are dropped before switching, and the reset
            // starts a clean history on the new looper.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = new Handler(looper, this);
            reset();
        }
    }

    public void reset() {
        // Asynchronous: the state is cleared only when the handler processes MSG_RESET.
        mHandler.sendEmptyMessage(MSG_RESET);
    }

    private void handleReset(Message msg) {
        // Any message still queued when the reset runs is discarded, including enqueues, acks, the
        // send loop and the idle timer.
        mHandler.removeCallbacksAndMessages(null);
        mState = State.IDLE;

        mInputHistory.clear();

        // update client time - set 0 as current seq
        AcgInputDev.OneInputOPData opData = AcgInputDev.OneInputOPData.newBuilder()
                .setClientTime(String.valueOf(System.currentTimeMillis())).build();
        // History starts with this seq-0 clock entry, so the first real operation gets seq 1 at
        // index 1.
        AcgInputRED.InputOPDataWrapper wrapper = AcgInputRED.InputOPDataWrapper.newBuilder()
                .setId(UPDATE_SEQ_ID)
                .setSeq(UPDATE_SEQ_ID)
                .setOp(AcgInputDev.InputOPData.newBuilder().addOpList(opData)).build();
        mInputHistory.add(wrapper);

        mLastSeq = UPDATE_SEQ_ID;
        mBaseSeq = UPDATE_SEQ_ID;
        mWindowLeft = UPDATE_SEQ_ID;
        mWindowRight = UPDATE_SEQ_ID;
    }

    public boolean enqueue(int id, AcgInputDev.OneInputOPData opData) {
        return enqueue(id, opData, null);
    }

    public boolean enqueue(int id, AcgInputDev.OneInputOPData opData, HashMap sendDataReport) {
        if (opData == null) {
            return false;
        }

        // Without redundancy, the single op's bytes go straight out and nothing is recorded.
        if (!isRedEnable()) {
            return send(id, opData.toByteArray(), sendDataReport);
        }

        // With redundancy, the op is wrapped as a list of one and goes through the windowed path.
        return enqueue(id, AcgInputDev.InputOPData.newBuilder().addOpList(opData).build(), sendDataReport);
    }

    public boolean enqueue(int id, AcgInputDev.InputOPData opData) {
        return enqueue(id, opData, null);
    }

    public boolean enqueue(int id, AcgInputDev.InputOPData opData, HashMap sendDataReport) {
        if (opData == null) {
            return false;
        }

        if (!isRedEnable()) {
            return send(id, opData.toByteArray(), sendDataReport);
        }

        // These checks run on the caller's thread so that a missing client or a disabled input
        // channel gives an immediate false.
        if (mClient == null) {
            DLog.d(TAG, "mClient is null.");
            return false;
        }

        RtcClient client = mClient.get();
        if (client == null) {
            DLog.d(TAG, "rtc client is null.");
            return false;
        }

        PeerConnectionClient pcClient = client.getPeerClient();
        if (pcClient == null || !pcClient.isSendInputEnable()) {
            DLog.d(TAG, "pc client is null or input channel unable.");
            return false;
        }

        Message msg = Message.obtain();
        msg.what = MSG_ENQUEUE;
        EnqueueMsgObj obj = new EnqueueMsgObj();
        obj.type = id;
        obj.data = opData;
        obj.hashMap = sendDataReport;
        msg.obj = obj;
        // Returns whether the message was queued, not whether the data was sent.
        return mHandler.sendMessage(msg);
    }

    private void handleEnqueue(Message msg) {
        final EnqueueMsgObj obj = (EnqueueMsgObj) msg.obj;
        final AcgInputDev.InputOPData opData = obj.data;

        int id = obj.type;

        if (mLastSeq == SEQ_MAX) {
            handleReset(null);
        }

        int seq = ++mLastSeq;
        final AcgInputRED.InputOPDataWrapper wrapper = AcgInputRED.InputOPDataWrapper.newBuilder()
                .setOp(opData)
                .setId(id)
                .setSeq(seq)
                .build();

        // Given the invariant, pos equals the current size, so the wrapper is appended; for
        // example, with base 10 and entries 10 to 13, seq 14 goes at index 4.
        int pos = seq - mBaseSeq;
        mInputHistory.add(pos, wrapper);

        if (mInputHistory.size() > MAX_INPUT_BUFFER_SIZE) {
            DLog.w(TAG, "input buffer size greater than " + MAX_INPUT_BUFFER_SIZE);
            mInputHistory.remove(0);
            mBaseSeq++;
        }

        // When idle, the first send happens right here and starts the loop; the report map reaches
        // only this send, and it is not used when the loop is already running.
        if (mState == State.IDLE) {
            Message sendMsg = Message.obtain();
            sendMsg.obj = obj.hashMap;
            handleSend(sendMsg);
        }

        // Each enqueue pushes the idle timeout back to a full second after itself.
        mHandler.removeMessages(MSG_IDLE_SEND);
        Message idleSendMsg = Message.obtain();
        idleSendMsg.what = MSG_IDLE_SEND;
        mHandler.sendMessageDelayed(idleSendMsg, SEND_IDLE_TIME_MS);
    }

    public void ack(byte[] bytes) {
        AcgInputAck.InputOPAck ack;
        try {
            // Parsing happens on the caller's thread, and only a valid ack with at least one seq
            // is posted.
            ack = AcgInputAck.InputOPAck.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            DLog.w(TAG, "failed to parse ack, ignore it.");
            return;
        }

        if (ack == null) {
            return;
        }

        if (ack.getSeqCount() == 0) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_ACK;
        msg.obj = ack;
        mHandler.sendMessage(msg);
    }

    private void handleAck(Message msg) {
        final AcgInputAck.InputOPAck ack = (AcgInputAck.InputOPAck) msg.obj;

        // The first seq is cumulative: everything up to and including it has been received.
        int ackBase = ack.getSeq(0);
        int base = ackBase - mBaseSeq;

        if (DLog.isDebug()) {
            String info = "ack before: " + ackBase
                    + ", ack section: [" + ack.getSeq(0) + "-" + ack.getSeq(ack.getSeqCount() - 1) + "]";
            DLog.d(TAG, info);
        }

        // remove all ack before and include base.
        if (base >= 0 && base < mInputHistory.size()) {
            // With mBaseSeq 10 and ackBase 12, base is 2, so three entries (seqs 10 to 12) go and
            // mBaseSeq becomes 13; an ackBase below mBaseSeq or past the history end skips this
            // step.
            for (int i = 0; i <= base; ++i) {
                mInputHistory.remove(0);
                mBaseSeq++;
            }
            if (DLog.isDebug()) {
                DLog.d(TAG, "ack before: " + ackBase + " and update seq to " + mBaseSeq);
            }
        }

        // Seqs after the first are selective acks; stale, out-of-range, already-marked or
        // mismatched ones are skipped.
        for (int i = 1; i < ack.getSeqCount(); ++i) {
            int seq = ack.getSeq(i);

            if (seq < mBaseSeq) {
                continue;
            }

            int pos = seq - mBaseSeq;
            if (pos >= mInputHistory.size()) {
                String info = "invalid seq " + seq
                        + ", out of history size: " + mInputHistory.size()
                        + ", base: " + mBaseSeq;
                DLog.w(TAG, info);
                continue;
            }

            AcgInputRED.InputOPDataWrapper lastWrapper = mInputHistory.get(pos);

            if (hasBeenAck(lastWrapper)) {
                continue;
            }

            if (lastWrapper.getSeq() != seq) {
                DLog.w(TAG, "the seq " + seq + " unequal with local seq " + lastWrapper.getSeq());
                continue;
            }

            // Replaced instead of removed so the index-to-seq mapping of later entries stays
            // intact.
            mInputHistory.set(pos, ALREADY_ACK_OP_DATA_WRAPPER);

            if (DLog.isDebug()) {
                DLog.d(TAG, "ack " + seq);
            }
        }

        // Selective acks can leave the front fully acknowledged; those entries are trimmed so
        // mBaseSeq advances.
        if (!mInputHistory.isEmpty()) {
            AcgInputRED.InputOPDataWrapper wrapper = mInputHistory.get(0);
            while (hasBeenAck(wrapper)) {
                mInputHistory.remove(0);
                mBaseSeq++;
                wrapper = mInputHistory.isEmpty() ? null : mInputHistory.get(0);
            }
        }

        if (DLog.isDebug()) {
            DLog.d(TAG, "input buffer size: " + mInputHistory.size());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESET:
                handleReset(msg);
                break;
            case MSG_ENQUEUE:
                handleEnqueue(msg);
                break;
            case MSG_ACK:
                handleAck(msg);
                break;
            case MSG_SEND:
                handleSend(msg);
                break;
            case MSG_IDLE_SEND:
                handleIdleSend(msg);
                break;
            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }

    private void handleSend(Message msg) {
        if (mInputHistory.isEmpty()) {
            mState = State.IDLE;
            return;
        }
        mState = State.RUNNING;

        if (DLog.isDebug()) {
            DLog.d(TAG, "pre window, base: " + mBaseSeq
                    + ", size: " + mInputHistory.size()
                    + ", left: " + mWindowLeft
                    + ", right: " + mWindowRight);
        }

        // end is the exclusive seq just past the newest entry.
        int end = mBaseSeq + mInputHistory.size();

        // Each window starts where the previous one ended and wraps back to mBaseSeq once it runs
        // past the history or falls behind trimmed entries.
        mWindowLeft = mWindowRight;
        if (mWindowLeft < mBaseSeq || mWindowLeft >= end) {
            mWindowLeft = mBaseSeq;
        }

        // Example with base 0 and 20 entries: windows are [0,8), [8,16), then [12,20), because the
        // right edge is clamped to end and the left edge is pulled back to keep up to 8 seqs; the
        // next left of 20 is at end and wraps to 0.
        mWindowRight = mWindowLeft + RED_WINDOW_MAX_SIZE;
        if (mWindowRight >= end) {
            mWindowRight = end;
            mWindowLeft = Math.max(mBaseSeq, mWindowRight - RED_WINDOW_MAX_SIZE);
        }

        if (DLog.isDebug()) {
            DLog.d(TAG, "next window base: " + mBaseSeq
                    + ", size: " + mInputHistory.size()
                    + ", left: " + mWindowLeft
                    + ", right: " + mWindowRight);
        }

        AcgInputRED.InputOPDataRED.Builder builder = AcgInputRED.InputOPDataRED.newBuilder();

        // Marked entries are skipped, so a packet can hold fewer than 8 ops or none.
        for (int seq = mWindowLeft; seq < mWindowRight; ++seq) {
            int pos = seq - mBaseSeq;
            AcgInputRED.InputOPDataWrapper wrapper = mInputHistory.get(pos);

            if (hasBeenAck(wrapper)) {
                continue;
            }

            builder.addOps(wrapper);
        }

        if (!builder.getOpsList().isEmpty()) {
            if (DLog.isDebug()) {
                DLog.d(TAG, "send: [" + builder.getOps(0).getSeq()
                        + "," + builder.getOps(builder.getOpsCount() - 1).getSeq() + "]");
            }
            // Only the immediate send from handleEnqueue carries a report map; loop messages
            // created below have a null obj.
            HashMap hashMap = msg.obj != null ? (HashMap) msg.obj : null;
            send(ACTION_SEND_INPUT_RED, builder.build().toByteArray(), hashMap);
        } else {
            DLog.w(TAG, "send but empty.");
        }

        Message sendMsg = Message.obtain();
        sendMsg.what = MSG_SEND;

        // With 17 or more pending entries the loop slows from 20 ms to 50 ms.
        int timeMs = mInputHistory.size() > SEND_SLOW_THRESHOLD
                ? SEND_TIME_INTERVAL_SLOW_MS
                : SEND_TIME_INTERVAL_MS;
        mHandler.sendMessageDelayed(sendMsg, timeMs);
    }

    private void handleIdleSend(Message msg) {
        // if current is empty, no need to ack.
        if (mInputHistory.isEmpty()) {
            mState = State.IDLE;
            return;
        }
        // Unacknowledged entries are dropped here and will not be resent.
        mInputHistory.clear();
        // Reusing mLastSeq as the base lets the next operation, seq mLastSeq + 1, land at index 1
        // and keep the invariant.
        mBaseSeq = mLastSeq;

        AcgInputDev.OneInputOPData opData = AcgInputDev.OneInputOPData.newBuilder()
                .setClientTime(String.valueOf(System.currentTimeMillis())).build();
        AcgInputRED.InputOPDataWrapper wrapper = AcgInputRED.InputOPDataWrapper.newBuilder()
                .setId(UPDATE_SEQ_ID)
                .setSeq(mBaseSeq)
                .setOp(AcgInputDev.InputOPData.newBuilder().addOpList(opData)).build();
        mInputHistory.add(wrapper);
        mState = State.IDLE;
        // Stops the send loop; the next enqueue sees IDLE and restarts it.
        mHandler.removeMessages(MSG_SEND);
    }

    private boolean send(int id, byte[] bytes, HashMap sendDataReport) {
        if (mClient == null || mClient.get() == null) {
            return false;
        }

        if (isRedEnable()) {
            if (DLog.isDebug()) {
                DLog.d(TAG, "red data size: " + bytes.length);
            }

            // Oversized packets are only logged and still sent.
            if (bytes.length > INPUT_MTU) {
                DLog.w(TAG, "data length(" + bytes.length + ") bigger than " + INPUT_MTU);
            }
            return mClient.get().sendInputData(id, bytes, sendDataReport);
        }

        // Without redundancy, data goes through the client's general sendData path.
        return mClient.get().sendData(id, bytes, sendDataReport);
    }

    private boolean hasBeenAck(AcgInputRED.InputOPDataWrapper wrapper) {
        // Null returns false, so the trimming loop in handleAck stops once the history is empty.
        return wrapper != null && wrapper.getId() == ALREADY_ACK_OP_DATA_WRAPPER.getId();
    }

    private boolean isRedEnable() {
        // Checked on every call, so config must have supplied features with inputRed2 and
        // setClient must have reported red enabled.
        return mLocalInputREDEnable && mFeaturesProperty != null
                && mFeaturesProperty.hasEngineFeature("inputRed2");
    }

    /**
     * Carries the caller's id, op data and report map to handleEnqueue on the handler thread.
     */
    private static class EnqueueMsgObj {
        public int type;
        public AcgInputDev.InputOPData data;
        public HashMap hashMap;
    }
}
