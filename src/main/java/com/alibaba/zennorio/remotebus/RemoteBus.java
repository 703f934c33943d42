/*
 * Routes remote-bus traffic between a server link and a set of per-feature stubs such as camera,
 * gallery, clipboard, microphone, video and GPS. Commands from the server arrive as protobuf
 * envelopes. They are decoded on one background thread and handed to the stub registered for the
 * command's type. Bulk data messages are decoded into header or payload parts and passed to a
 * shared file manager. Stubs send back through this class, which wraps their bytes in a versioned
 * command envelope or forwards raw data to the send observer installed by onAddObserver.
 * Lifecycle, permission and user-consent events are fanned out to every registered stub until
 * destroy releases them.
 */
package com.alibaba.zennorio.remotebus;

import android.app.Activity;
import android.content.Context;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.threadpool.CGCreateScheduledThreadPoolExecutor;
import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;
import com.alibaba.zennorio.remotebus.stub.camera.RemoteBusCamera;
import com.alibaba.zennorio.remotebus.stub.clipboard.RemoteBusClipboard;
import com.alibaba.zennorio.remotebus.stub.file.RemoteBusFileUpload;
import com.alibaba.zennorio.remotebus.stub.gallery.RemoteBusGallery;
import com.alibaba.zennorio.remotebus.stub.gps.RemoteBusGPS;
import com.alibaba.zennorio.remotebus.stub.input.RemoteBusInputMethod;
import com.alibaba.zennorio.remotebus.stub.logcat.RemoteBusLogcat;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreen;
import com.alibaba.zennorio.remotebus.stub.micrphone.RemoteBusMicrophone;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensors;
import com.alibaba.zennorio.remotebus.stub.video.RemoteBusVideo;
import com.alibaba.zennorio.service.model.CGInputConfig;
import com.alibaba.zennorio.service.model.CGNotifyActionResultParams;
import com.alibaba.zennorio.service.plugin_protocol.CGRemoteBusNotifyType;
import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.rtcstreaming.RBusHubRecvListener;
import com.jalrivio.engine.rtcstreaming.RBusHubSendListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.VideoCapturer;

/**
 * Plays two roles: it receives server traffic as the hub's receive listener, and it is the single
 * send path handed to every stub as its RBusStubSendListener.
 */
public class RemoteBus implements RBusHubRecvListener, RBusStubSendListener {

    private final String TAG = "RemoteBus";

    /**
     * 客户端的BUS协议版本号
     */
    private final int VER = 1;

    /**
     * Passed to the file manager and to each stub at construction, so all of them share one
     * business id.
     */
    private String mBizId = "";

    /**
     * 处理服务端过来的cmd消息的线程池。
     */
    private ScheduledThreadPoolExecutor remoteBusCmdExecutor = null;

    /**
     * Numbers threads from 1 upward, so the first command thread is named "acg-remotebus-cmd-1".
     */
    private static class CmdThreadFactory implements ThreadFactory {

        private final String mName;
        AtomicInteger threadNumber = new AtomicInteger(0);

        private CmdThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new CGThread(runnable, mName + threadNumber.incrementAndGet());
        }
    }

    //send data to server
    private RBusHubSendListener sendObserver;
    //received data from server
    private RBusFileManager dataListener;
    //handle cmd from server
    private Map<RBusEnumOps.RBusStubType, RBusEventListener> cmdListenerMap;

    private RBusNotifyListener askUserListener; //notified when the user should be asked

    private Context mContext;

    private RemoteBusGallery mRemoteBusGallery;
    private RemoteBusClipboard mRemoteBusClipboardStub;
    private RemoteBusMicrophone mRemotBusMicStub;
    private RemoteBusLogcat mRemotBusLogcatStub;
    private RemoteBusVideo mRemoteBusVideo;
    private RemoteBusFileUpload mRemoteFileUpload;
    private RemoteBusInputMethod mRemoteInputMethod;
    private RemoteBusGPS mRemoteBusGPS;
    private RemoteBusSensors mRemoteBusSensors;

    /**
     * Builds the file manager first, because the gallery and video stubs register with it as file
     * listeners. Each stub is keyed in the map by its own getType(), so two stubs reporting the
     * same type would leave only the later one.
     */
    public RemoteBus(Context context, RBusNotifyListener listener, String bizId) {
        LogUtil.i(TAG, "new RemoteBus bizId=" + bizId);
        mContext = context;
        mBizId = bizId;
        // Registers this instance as the engine's remote-bus listener; the send side arrives later
        // through onAddObserver.
        AcgConfig.setRBusListener(this);
        dataListener = new RBusFileManager(context, this, mBizId);
        cmdListenerMap = new HashMap<>();

        // The camera stub is reachable only through the map, since no field keeps it.
        RemoteBusCamera remoteBusCamera = new RemoteBusCamera(mContext, this, mBizId);
        registerStubListener(remoteBusCamera, remoteBusCamera.getType());

        mRemoteBusGallery = new RemoteBusGallery(mContext, this, mBizId);
        registerStubListener(mRemoteBusGallery, mRemoteBusGallery.getType());
        //添加文件数据监听
        dataListener.addFileListener(mRemoteBusGallery.getType(), mRemoteBusGallery);

        mRemoteBusClipboardStub = new RemoteBusClipboard(mContext, this, mBizId);
        registerStubListener(mRemoteBusClipboardStub, mRemoteBusClipboardStub.getType());

        mRemotBusMicStub = new RemoteBusMicrophone(context, this, mBizId);
        registerStubListener(mRemotBusMicStub, mRemotBusMicStub.getType());

        mRemotBusLogcatStub = new RemoteBusLogcat(context, this, mBizId);
        registerStubListener(mRemotBusLogcatStub, mRemotBusLogcatStub.getType());

        mRemoteBusVideo = new RemoteBusVideo(mContext, this, mBizId);
        registerStubListener(mRemoteBusVideo, mRemoteBusVideo.getType());
        //添加文件数据监听
        dataListener.addFileListener(mRemoteBusVideo.getType(), mRemoteBusVideo);
        //设置文件管理类
        mRemoteBusVideo.setFileManager(dataListener);

        mRemoteFileUpload = new RemoteBusFileUpload(context, this, mBizId);
        registerStubListener(mRemoteFileUpload, mRemoteFileUpload.getType());

        mRemoteInputMethod = new RemoteBusInputMethod(context, this, mBizId);
        registerStubListener(mRemoteInputMethod, mRemoteInputMethod.getType());

        mRemoteBusGPS = new RemoteBusGPS(context, this, mBizId);
        registerStubListener(mRemoteBusGPS, mRemoteBusGPS.getType());

        mRemoteBusSensors = new RemoteBusSensors(context, this, mBizId);
        registerStubListener(mRemoteBusSensors, mRemoteBusSensors.getType());
        // Rotation commands go to the screen stub, which parses RBusRotationServer.
        RemoteBusScreen remoteBusScreen = new RemoteBusScreen(context, this, mBizId);
        registerStubListener(remoteBusScreen, remoteBusScreen.getType());

        askUserResult = new AskUserResult();
        askUserListener = listener;

        // The core thread may time out after 20 seconds idle, so the pool holds no thread between
        // bursts of commands.
        remoteBusCmdExecutor = new CGCreateScheduledThreadPoolExecutor(1, new CmdThreadFactory("acg-remotebus-cmd-"));
        remoteBusCmdExecutor.setKeepAliveTime(20, TimeUnit.SECONDS);
        remoteBusCmdExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * A null listener is ignored. Registering a second listener under an id already present
     * replaces the first, because HashMap.put overwrites.
     */
    public void registerStubListener(RBusEventListener listener, RBusEnumOps.RBusStubType id) {
        LogUtil.i(TAG, "registerStubListener, id:" + id);
        if (listener == null) {
            return;
        }
        if (cmdListenerMap != null) {
            cmdListenerMap.put(id, listener);
        }
    }

    /**
     * Keeps the keys but clears every value. Later fan-out loops skip null values, and
     * onCmdFromServer drops commands whose lookup yields null.
     */
    public void unregisterStubs() {
        if (cmdListenerMap != null) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                entry.setValue(null);
            }
        }
    }

    /**
     * Forwards one user answer to every stub as onUserAgree; created in the constructor and
     * cleared by destroy.
     */
    private AskUserResult askUserResult;

    /**
     * Queues the work on the command executor and returns at once. After destroy the executor
     * field is null, so incoming commands are dropped without a log.
     */
    @Override
    public void onCmdFromServer(final byte[] data) {
        if (remoteBusCmdExecutor != null) {
            remoteBusCmdExecutor.execute(new Runnable() {
                 @Override
                 public void run () {
                     RBusHubCmdMsg.RBusHubCmd cmd;
                     try {
                         // A malformed envelope is logged and dropped; nothing is reported back to
                         // the server.
                         cmd = RBusHubCmdMsg.RBusHubCmd.parseFrom(data);
                     } catch (InvalidProtocolBufferException e) {
                         e.printStackTrace();
                         LogUtil.e(TAG, "onCmdFromServer parse cmd err:" + e.toString());
                         return;
                     }
                     // Reads the field once into a local, so the task works on one map reference
                     // even if destroy later sets the field to null.
                     Map<RBusEnumOps.RBusStubType, RBusEventListener> map = cmdListenerMap;
                     if (map != null) {
                         RBusEventListener listener = map.get(cmd.getType());
                         if (listener == null) {
                             return;
                         }
                         // The type's wire number must lie between the ordinals of STUB_NONE and
                         // STUB_MAX, inclusive; outside that range the command is logged and not
                         // delivered.
                         if (cmd.getType().getNumber() >= RBusEnumOps.RBusStubType.STUB_NONE.ordinal()
                                 && cmd.getType().getNumber() <= RBusEnumOps.RBusStubType.STUB_MAX.ordinal()) {
                             LogUtil.d(TAG, "onCmdFromServer, cmd = " + cmd.getType() + " ver = " + cmd.getVer());
                             // Only the inner payload bytes reach the stub; the type and version
                             // wrapper is stripped here.
                             listener.onCmd(cmd.getData().toByteArray());
                         } else {
                             LogUtil.e(TAG, "onCmdFromServer, cmd = " + cmd.getType());
                         }
                     }
                 }
             });
        }
    }

    /**
     * Runs on the caller's thread, not the command executor. It parses twice: first the outer
     * envelope, then its inner bytes as either a header or a payload, chosen by the data type.
     */
    @Override
    public void onDataFromServer(byte[] data) {
        LogUtil.d(TAG, "onDataFromServer, data len = " + data.length);
        RBusHubDataMsg.RBusHubData hubData;
        try {
            hubData = RBusHubDataMsg.RBusHubData.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "parse hubdata failed:" + e.toString());
            return;
        }
        // Checked after parsing, so after destroy each message is still decoded before being
        // dropped.
        if (null == dataListener) {
            LogUtil.e(TAG, "dataListener == null");
            return;
        }
        // A header is expected to announce a transfer and payloads to carry its contents; the file
        // manager handles both. Any other type is logged and ignored.
        switch (hubData.getDataType()) {
            case DATA_HEADER:
                RBusHubDataMsg.RBusHubDataHeader header;
                try {
                    header = RBusHubDataMsg.RBusHubDataHeader.parseFrom(hubData.getData());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "parse header failed:" + e.toString());
                    return;
                }
                dataListener.onHeader(header);
                break;
            case DATA_PAYLOAD:
                RBusHubDataMsg.RBusHubDataPayload payload;
                try {
                    payload = RBusHubDataMsg.RBusHubDataPayload.parseFrom(hubData.getData());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "parse payload failed:" + e.toString());
                    return;
                }
                dataListener.onPayload(payload);
                break;
            default:
                LogUtil.e(TAG, "unknow data type:" + hubData.getDataType());
                break;
        }
    }

    /**
     * Until this is called, outgoing commands are silently dropped and the data and media setters
     * return false.
     */
    @Override
    public void onAddObserver(RBusHubSendListener sender) {
        sendObserver = sender;
    }

    /**
     * Wraps stub bytes in an envelope with the stub type and VER. ByteString.copyFrom copies the
     * array, so later changes by the caller do not alter the message.
     */
    private void sendCmd(byte[] data, RBusEnumOps.RBusStubType type) {
        if (sendObserver != null) {
            RBusHubCmdMsg.RBusHubCmd.Builder builder = RBusHubCmdMsg.RBusHubCmd.newBuilder();
            builder.setType(type);
            builder.setVer(VER);
            builder.setData(ByteString.copyFrom(data));
            sendObserver.onCmdToServer(builder.build().toByteArray());
        }
    }

    /**
     * Every stub command funnels through here, so all outgoing commands carry the same protocol
     * version.
     */
    @Override
    public void onSendCmdToServer(byte[] data, RBusEnumOps.RBusStubType type) {
        sendCmd(data, type);
    }

    /**
     * Unlike commands, data is forwarded raw with no envelope. The return value is the observer's
     * result, or false when no observer is set.
     */
    @Override
    public boolean onSendDataToServer(byte[] data) {
        if (sendObserver != null) {
            return sendObserver.onDataToServer(data);
        }
        return false;
    }

    /**
     * Lets a stub hand its capturer to the streaming side; false means no observer was available.
     */
    @Override
    public boolean setVideoCapturer(VideoCapturer videoCapturer) {
        if (sendObserver != null) {
            return sendObserver.setVideoCapturer(videoCapturer);
        }
        return false;
    }

    /**
     * Returns false when no send observer is set, so callers can tell the request was not
     * forwarded.
     */
    @Override
    public boolean setAudioRecording(boolean enableAudio) {
        if (sendObserver != null) {
            return sendObserver.setAudioRecording(enableAudio);
        }
        return false;
    }

    /**
     * Same forwarding as the one-argument form, passing the audio format parameters through
     * unchanged.
     */
    @Override
    public boolean setAudioRecording(boolean enableAudio, int samplesPerSec, int channelCount, int reserved, int bufferBytes) {
        if (sendObserver != null) {
            return sendObserver.setAudioRecording(enableAudio, samplesPerSec, channelCount, reserved, bufferBytes);
        }
        return false;
    }

    //上报用户的结果
    private class AskUserResult implements RBusUserRespListener {
        /**
         * Broadcasts to all stubs; each one decides whether the notify type concerns it.
         */
        @Override
        public void onResponse(RBusNotifyType type, boolean agree) {
            LogUtil.d(TAG, "AskUserResult, onResponse type =" + type + " agree = " + agree);
            if (cmdListenerMap != null) {
                for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                    RBusEventListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onUserAgree(type, agree);
                    }
                }
            }
        }
    }

    /**
     * Stubs call this when the user must be asked. The outer listener shows the prompt, and the
     * answer returns through notifyActionResult.
     */
    @Override
    public void onNotify(RBusNotifyType type, String message) {
        LogUtil.d(TAG, "onNotify type =" + type + " askUserListener =" + (null != askUserListener));
        if (askUserListener != null) {
            askUserListener.onNotify(type, message);
        }
    }

    /**
     * 授权结果,请在对应class的onRequestPermissionsResult()中调用该方法
     */
    public void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Each non-null stub receives the same result through RBusPermissionUtils, which works out
        // whether the request concerns that stub.
        if (cmdListenerMap != null) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                RBusEventListener listener = entry.getValue();
                if (listener != null) {
                    RBusPermissionUtils.requestPermissionsResult(activity, requestCode, permissions, grantResults, listener);
                }
            }
        }
    }

    /**
     * Stubs get onDestroy while the map is still set. The map is then nulled, so the later
     * unregisterStubs call finds nothing to clear. Because shutdown still runs tasks already
     * queued, those tasks see a null map and deliver nothing.
     */
    public void destroy() {
        if (cmdListenerMap != null) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                RBusEventListener listener = entry.getValue();
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            cmdListenerMap = null;
        }
        unregisterStubs();
        // Detaches from the engine, so no further server traffic is routed to this instance.
        AcgConfig.setRBusListener(null);
        dataListener = null;
        askUserListener = null;
        askUserResult = null;
        sendObserver = null;
        mContext = null;
        mRemotBusMicStub = null;
        mRemotBusLogcatStub = null;
        mRemoteBusClipboardStub = null;
        remoteBusCmdExecutor.shutdown();
        remoteBusCmdExecutor = null;
    }

    /**
     * Passes the host's pause to every stub still registered.
     */
    public void onPause() {
        if (cmdListenerMap != null) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                RBusEventListener listener = entry.getValue();
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    /**
     * Passes the host's resume to every stub still registered.
     */
    public void onResume() {
        if (cmdListenerMap != null) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                RBusEventListener listener = entry.getValue();
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    /**
     * Forwards the tag filter to the logcat stub. After destroy that field is null and the call
     * does nothing.
     */
    public void enableRemoteLog(String tags[]) {
        if (null != mRemotBusLogcatStub) {
            mRemotBusLogcatStub.enableRemoteLog(true, tags);
        }
    }

    /**
     * Turns remote logging off with a null tag list.
     */
    public void disableRemoteLog() {
        if (null != mRemotBusLogcatStub) {
            mRemotBusLogcatStub.enableRemoteLog(false, null);
        }
    }

    /**
     * Calls the video stub directly, with no null check on the field.
     */
    public void remoteBusDownloadVideo(String path, boolean forceStart, String forceSavePath) {
        mRemoteBusVideo.downloadVideo(path, forceStart, forceSavePath);
    }

    public void remoteBusStopDownloadVideo() {
        mRemoteBusVideo.stopDownloadVideo();
    }

    /**
     * Calls the upload stub directly, with no null check on the field.
     */
    public void remoteBusUploadPicture(String savePath, boolean forceUpload) {
        mRemoteFileUpload.uploadPicture(savePath, forceUpload);
    }

    public void remoteBusStopUploadPicture() {
        mRemoteFileUpload.stopUploadPicture();
    }

    public void remoteBusSetDownloadPicturePath(boolean enable) {
        mRemoteBusGallery.setDownloadPicturePath(enable);
    }

    /**
     * Passes the input configuration straight to the input-method stub.
     */
    public void remoteBusSetInput(CGInputConfig config) {
        mRemoteInputMethod.remoteBusSetInput(config);
    }

    /**
     * cmd数据通知，用于获取用户是否授权通过
     */
    public void notifyActionResult(CGNotifyActionResultParams cmd) {
        // Maps the incoming notifyType string onto an RBusNotifyType by comparing it with each
        // CGRemoteBusNotifyType description. For example, a string equal to TYPE_MIC's description
        // becomes TYPE_USE_AUDIO. The string must be non-null, since equals is called on it.
        String type = cmd.notifyType;
        boolean isAgree = cmd.enable;

        RBusNotifyType rbusNotifyType = null;
        if (type.equals(CGRemoteBusNotifyType.TYPE_CAMERA.getDesc())) {
            rbusNotifyType = RBusNotifyType.TYPE_OPEN_CAMERA;
        } else if (type.equals(CGRemoteBusNotifyType.TYPE_SAVE_PIC.getDesc())) {
            rbusNotifyType = RBusNotifyType.TYPE_SAVE_PIC;
        } else if (type.equals(CGRemoteBusNotifyType.TYPE_MIC.getDesc())) {
            rbusNotifyType = RBusNotifyType.TYPE_USE_AUDIO;
        } else if (type.equals(CGRemoteBusNotifyType.TYPE_SAVE_VIDEO.getDesc())){
            rbusNotifyType = RBusNotifyType.TYPE_SAVE_VIDEO;
        } else if (type.equals(CGRemoteBusNotifyType.TYPE_CLIPBOARD.getDesc())) {
            rbusNotifyType = RBusNotifyType.TYPE_USE_CLIPBOARD;
        } else if (type.equals(CGRemoteBusNotifyType.TYPE_GPS.getDesc())) {
            rbusNotifyType = RBusNotifyType.TYPE_OPEN_GPS;
        } else if (type.equals(CGRemoteBusNotifyType.TYPE_GSENSOR.getDesc())) {
            rbusNotifyType = RBusNotifyType.TYPE_SENSOR_AUTH;
        }

        // Unknown type strings are logged and ignored, so no stub receives a consent result.
        if (rbusNotifyType == null) {
            LogUtil.e(TAG, "notifyActionResult error, can not find notifyType");
            return;
        }

        LogUtil.e(TAG, "notifyActionResult, onResponse type =" + rbusNotifyType + " agree = " + isAgree);
        // Broadcasts the decision to every stub in the same way as AskUserResult.
        if (cmdListenerMap != null) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                RBusEventListener listener = entry.getValue();
                if (listener != null) {
                    listener.onUserAgree(rbusNotifyType, isAgree);
                }
            }
        }
    }

    /**
     * Tells every registered stub that the game screen has started.
     */
    public void startGameScreen() {
        LogUtil.d(TAG, "startGameScreen remotebus");
        if (null != cmdListenerMap) {
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusEventListener> entry : cmdListenerMap.entrySet()) {
                RBusEventListener listener = entry.getValue();
                if (listener != null) {
                    listener.startGameScreen();
                }
            }
        }
    }
}
