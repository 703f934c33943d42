/*
 * Bridges a remote-bus logcat channel in both directions. Incoming command bytes are decoded one
 * at a time on a background executor, and when a command's state is a start, its payload is passed
 * to the callback service registered for this business id. Outgoing start or stop requests are
 * built as protobuf messages and handed to the send listener, tagged as the logcat stub. The
 * executor is created in the constructor and released in onDestroy, after which incoming commands
 * are ignored. The remaining listener callbacks are empty.
 */
package com.alibaba.zennorio.remotebus.stub.logcat;

import android.content.Context;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.threadpool.CGCreateScheduledThreadPoolExecutor;
import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoteBusLogcat implements RBusEventListener {
    private final String TAG = "RemoteBusLogcat";
    private RBusStubSendListener mRBusStubSendListener;
    private ScheduledThreadPoolExecutor remoteBusLogcatExecutor = null;
    /**
     * Business id used both to look up the service instance that receives remote logs and to tag
     * reported events.
     */
    private String mBizId;

    public RemoteBusLogcat(Context context, RBusStubSendListener listener, String bizId) {
        LogUtil.e(TAG, " new RemoteBusLogcat");
        mRBusStubSendListener = listener;
        mBizId = bizId;
        // A single core thread means commands are processed strictly in arrival order. Because
        // core-thread timeout is allowed below, that thread exits after 20 idle seconds and is
        // recreated on the next command.
        remoteBusLogcatExecutor = new CGCreateScheduledThreadPoolExecutor(1, new LogcatThreadFactory("acg-remotebus-logcat-"));
        remoteBusLogcatExecutor.setKeepAliveTime(20, TimeUnit.SECONDS);
        remoteBusLogcatExecutor.allowCoreThreadTimeOut(true);
    }

    private static class LogcatThreadFactory implements ThreadFactory {
        AtomicInteger threadCounter = new AtomicInteger(0);
        private final String mName;

        private LogcatThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter starts at 0 and is pre-incremented, so the first thread gets suffix 1. A
            // thread recreated after an idle timeout gets suffix 2, and so on.
            return new CGThread(runnable, mName + threadCounter.incrementAndGet());
        }
    }

    @Override
    public void onCmd(final byte[] data) {
        // The executor is null after onDestroy, so late commands are dropped rather than queued.
        if(remoteBusLogcatExecutor != null) {
            remoteBusLogcatExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing runs on the worker thread. Malformed bytes raise
                        // InvalidProtocolBufferException, which is caught and logged below, so bad
                        // input never reaches the caller of onCmd.
                        RemoteBusLogcatMsg.RBusLogcatDown logcatDown = RemoteBusLogcatMsg.RBusLogcatDown.parseFrom(data);
                        if (logcatDown != null) {
                            // Only STATE_START forwards its data. Every other state is silently
                            // ignored.
                            switch (logcatDown.getState()) {
                                case STATE_START:
                                    LogUtil.e(TAG, "parseRemoteLog data :" + logcatDown.getData());
                                    // If no callback service is registered for mBizId, the log
                                    // data is discarded.
                                    CGISVCallBackProtocol callBackProtocol = (CGISVCallBackProtocol) ZennoRioService.getMultipInstanceService(mBizId, CGISVCallBackProtocol.class);
                                    if (callBackProtocol != null) {
                                        callBackProtocol.sendRemoteLog(logcatDown.getData());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "parseRemoteLog err:" + e.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Shutdown lets already-queued commands finish but rejects new ones. Clearing the field
        // makes later onCmd calls no-ops.
        remoteBusLogcatExecutor.shutdown();
        remoteBusLogcatExecutor = null;
    }

    @Override
    public void startGameScreen() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onUserAgree(RBusNotifyType type, boolean isAgree) {

    }

    @Override
    public void onPermissionGranted(int errorCode) {

    }

    @Override
    public void onPermissionRefused(int errorCode){

    }

    @Override
    public void onOpenSetting(int errorCode, String result) {

    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_LOGCAT;
    }

    private void sendCmd(byte[] data) {
        if (mRBusStubSendListener != null) {
            mRBusStubSendListener.onSendCmdToServer(data, RBusEnumOps.RBusStubType.STUB_LOGCAT);
        }
    }

    /**
     * Reports an event with the method name and flag, then sends OPS_START for true or OPS_STOP
     * for false. For example, enable=false with names {"a","b"} sends OPS_STOP carrying a and b. A
     * null or empty array sends the operation with no names.
     */
    public void enableRemoteLog(boolean enable, String[] names) {
        LogUtil.e(TAG, "enableRemoteLog : " + enable);
        Map<String, Object> map = new HashMap<>();
        map.put("method", "enableRemoteLog");
        map.put("enableLogcat", enable);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusLogcat", null, null, null, map, mBizId);
        RemoteBusLogcatMsg.RBusLogcatUp.Builder builder = RemoteBusLogcatMsg.RBusLogcatUp.newBuilder();
        if (enable) {
            builder.setOps(RemoteBusLogcatMsg.RBusLogcatUp.EnumOps.OPS_START);
        } else {
            builder.setOps(RemoteBusLogcatMsg.RBusLogcatUp.EnumOps.OPS_STOP);
        }
        if (names != null && names.length > 0) {
            for (String name : names) {
                LogUtil.d(TAG, "enableRemoteLog packageName index : " + name);
                builder.addNames(name);
            }
        }

        // Runs on the caller's thread rather than the executor. Without a send listener the
        // request is silently dropped.
        sendCmd(builder.build().toByteArray());
    }
}
