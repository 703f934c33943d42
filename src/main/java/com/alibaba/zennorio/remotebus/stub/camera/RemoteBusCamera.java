/*
 * Connects camera requests from a remote server to the device camera. Serialized protobuf requests
 * arrive through onCmd, are decoded in parseCameraReq, and are answered with response messages
 * sent back through the RBusStubSendListener. Starting a capture takes several steps.
 * startCapturePre asks the user for consent via notifyUser, and onUserAgree then requests the
 * camera permission. onPermissionGranted queues startCapture on a shared single-thread executor,
 * and the capturer's onCameraOpening callback decides whether to switch cameras or report success.
 * The server's camera ids are list indexes built by getCameraInfos, which fills cameraIdMap and
 * cameraNameMap, so an info request must come before a capture for switchCamera to find a device
 * name.
 */
package com.alibaba.zennorio.remotebus.stub.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.alibaba.zennorio.base.analytics.model.CGMonitorType;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.threadpool.CGCreateScheduledThreadPoolExecutor;
import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;

/**
 * Remote bus stub that drives the local camera through a WebRTC video capturer
 * and answers camera requests from the server.
 */
public class RemoteBusCamera implements RBusEventListener {
    private final String TAG = "RemoteBusCamera";

    /**
     * Gives capture threads a common prefix plus a counter starting at 1, e.g.
     * "remotebus-capture-1", then "remotebus-capture-2" when the pool's thread has timed out and a
     * new one is made.
     */
    private static class CameraThreadFactory implements ThreadFactory {
        AtomicInteger threadNumber = new AtomicInteger(0);
        private final String mName;

        private CameraThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new CGThread(r, mName + threadNumber.incrementAndGet());
        }
    }

    /**
     * Static, so every instance shares one worker; with one core thread, startCapture jobs from
     * any instance run one at a time in the order they were queued.
     */
    private static final ScheduledThreadPoolExecutor REMOTE_BUS_CAMERA_EXECUTOR
            = new CGCreateScheduledThreadPoolExecutor(1,
            new CameraThreadFactory("remotebus-capture-"));

    /**
     * Frame rate passed to every startCapture call; width and height come from the last capture
     * request.
     */
    private final int CAMERA_DEFAULT_FPS = 20;
    /**
     * Size from the latest OPS_CAPTURE request, stored by startCapturePre and read later by
     * startCapture, because consent and permission arrive in separate callbacks between the two.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Index the server asked to capture from; it is the camera id in every capture response,
     * including the failure ones sent from the permission and switch callbacks.
     */
    private int distId = 0;
    /**
     * Index of the camera the capturer last reported opening, resolved in onCameraOpening; it
     * stays 0 until a name match is found, which fits the "0" the constructor opens with.
     */
    private int curId = 0;
    /**
     * Number of cameras kept by the last getCameraInfos call; indexes 0 to idNum-1 are the ids
     * sent to the server, and this value bounds the loops over both maps.
     */
    private int idNum = 0;
    /**
     * Maps list index to the CameraManager id string, e.g. index 1 to "2" when camera "1" was
     * skipped; entries are overwritten by index on each info call, never removed.
     */
    private HashMap<Integer, String> cameraIdMap = new HashMap<>();
    /**
     * Filled by cameraIdsToCameraNames and read by switchCamera and onCameraOpening; an index
     * whose id matched no enumerator name may lack an entry.
     */
    private HashMap<Integer, String> cameraNameMap = new HashMap<>();      //store the camera names of current device

    /**
     * Negative result codes placed in responses, zero meaning success: -1 when not initialised or
     * info is unavailable, -2 when startCapture throws, -3 when a camera switch fails, -4 when
     * consent or permission is refused.
     */
    final private int CODE_INIT_FAIED = -1;
    final private int CODE_START_FAILED = -2;
    final private int CODE_SWITCH_FAILED = -3;
    final private int CODE_PERM_DENIED = -4;

    /**
     * Cast to Activity for permission requests, so it must be an Activity when a capture is
     * requested; onDestroy clears it.
     */
    private Context context = null;
    private RBusStubSendListener sendInstance = null;
    private CameraVideoCapturer videoCapturer = null;
    private CameraManager mCameraManager = null;

    /**
     * Main-thread handler used by notifyUser; once onDestroy sets it to null, notifications stop
     * after their event report.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when the user accepts the camera prompt and never reset, so later capture requests skip
     * the prompt and go straight to the permission request.
     */
    private boolean userAgreed = false;
    /**
     * Request code of the permission request in flight, or -1 when none; onOpenSetting acts only
     * when its code matches this value.
     */
    private int permCode = -1;

    /**
     * True only when the constructor built a capturer and had a sender to give it to; while false,
     * every request is answered with CODE_INIT_FAIED.
     */
    private boolean inited = false;

    private String mBizId;

    /**
     * Builds the capturer for the device name containing "0", since curId starts at 0, and hands
     * it to the sender before marking the stub initialised. createVideoCapturer catches its own
     * errors and returns null, and in that case inited stays false. The executor settings run on
     * each construction but only change the shared pool's idle timeout.
     */
    public RemoteBusCamera(Context context, RBusStubSendListener sender, String bizId) {
        this.context = context;
        this.sendInstance = sender;
        this.mBizId = bizId;
        try {
            videoCapturer = createVideoCapturer(String.valueOf(curId));
        } catch (Exception e) {
            LogUtil.e(TAG, "createVideoCapturer error:" + e.toString());
        }
        if (sendInstance != null && videoCapturer != null) {
            LogUtil.i(TAG, "set videoCapturer to webrtc");
            sendInstance.setVideoCapturer(videoCapturer);
            inited = true;
        }
        // Lets the single core thread exit after 20 idle seconds instead of living on; the factory
        // makes a new one on the next queued job.
        REMOTE_BUS_CAMERA_EXECUTOR.setKeepAliveTime(20, TimeUnit.SECONDS);
        REMOTE_BUS_CAMERA_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onCmd(byte[] bs) {
        parseCameraReq(bs);
    }

    @Override
    public void onDestroy() {
        // Teardown happens only when a capturer exists; otherwise sender, handler and context are
        // kept and only the camera manager is released.
        if (videoCapturer != null) {
            LogUtil.e(TAG, "onDestroy stop capture");
            if (sendInstance != null) {
                // Detached from the sender before disposal, so the sender does not keep a disposed
                // capturer.
                sendInstance.setVideoCapturer(null);
            }
            try {
                videoCapturer.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoCapturer = null;
            sendInstance = null;
            uiHandler = null;
            context = null;
            inited = false;
        }
        mCameraManager = null;
    }

    @Override
    public void onOpenSetting(int permCode, String detail) {
        // Ignores calls for any code other than the pending request, e.g. a call with 4 after
        // onPermissionGranted has reset permCode to -1 is dropped.
        if (this.permCode == permCode) {
            LogUtil.e(TAG, "onOpenSetting :" + permCode + " detail:" + detail);
            // 权限
            Map<String, Object> params = new HashMap<>();
            params.put("method", "onOpenSetting");
            params.put("code", permCode);
            params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
            notifyUser(RBusNotifyType.TYPE_OPEN_SETTING, detail);
        }
    }

    @Override
    public void startGameScreen() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_CAMERA;
    }

    private void sendCmd(byte[] data) {
        // After onDestroy the sender is null, so responses are dropped without error.
        if (sendInstance == null) {
            return;
        }
        sendInstance.onSendCmdToServer(data, RBusEnumOps.RBusStubType.STUB_CAMERA);
    }

    /**
     * Maps a request operation to the response operation of the same name, so error replies echo
     * what was asked; any other value maps to UNRECOGNIZED.
     */
    private RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps getRespOps(RemoteBusCameraReqMsg.RBusCameraReq.EnumOps ops) {
        switch (ops) {
            case OPS_OPEN:
                return RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_OPEN;
            case OPS_INFO:
                return RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_INFO;
            case OPS_CAPTURE:
                return RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CAPTURE;
            case OPS_STOP:
                return RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_STOP;
            case OPS_CLOSE:
                return RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CLOSE;
            case UNRECOGNIZED:
            default:
                return RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.UNRECOGNIZED;
        }
    }

    /**
     * Decodes one request and replies to it. A message that fails to parse gets no reply. OPEN,
     * INFO, STOP and CLOSE are answered at once. CAPTURE is answered later by sendStartCaptureRsp,
     * after consent, permission, start and any switch have run. Operations outside the switch fall
     * into the default branch and get no reply.
     */
    private void parseCameraReq(byte[] data) {
        RemoteBusCameraReqMsg.RBusCameraReq req = null;
        try {
            req = RemoteBusCameraReqMsg.RBusCameraReq.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }

        LogUtil.e(TAG, "recv cmd = " + req.getOps() + ", id = " + req.getCameraId());

        Map<String, Object> params = new HashMap<>();
        params.put("method", "parseCameraReq");
        params.put("inited", inited);
        params.put("cmdOps", req.getOps());
        params.put("cmmdCameraId", req.getCameraId());
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

        // Before any operation runs, an uninitialised stub answers with code -1, echoing the
        // operation and camera id.
        if (!inited) {
            RemoteBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder = RemoteBusCameraRspMsg.RBusCameraRsp.newBuilder();
            rspBuilder.setCode(CODE_INIT_FAIED);
            rspBuilder.setOps(getRespOps(req.getOps()));
            rspBuilder.setCameraId(req.getCameraId());
            RemoteBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
            LogUtil.e(TAG, "send open msg:" + rsp.toString());
            sendCmd(rsp.toByteString().toByteArray());
            return;
        }
        switch (req.getOps()) {
            case OPS_OPEN: {
                // Open only acknowledges with code 0; the camera is not started until a capture
                // request arrives.
                RemoteBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder = RemoteBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_OPEN);
                rspBuilder.setCameraId(req.getCameraId());
                RemoteBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.e(TAG, "send open msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
                break;
            }
            case OPS_INFO: {
                // This response carries no camera id; the serialized info array goes into detail,
                // and its ids are the indexes the server must use in later requests.
                RemoteBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder = RemoteBusCameraRspMsg.RBusCameraRsp.newBuilder();
                RemoteBusCameraRspMsg.RBusCameraInfoArray infos = getCameraInfos();
                if (infos == null) {
                    rspBuilder.setCode(CODE_INIT_FAIED);
                    rspBuilder.setOps(RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_INFO);
                } else {
                    rspBuilder.setCode(0);
                    rspBuilder.setOps(RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_INFO);
                    rspBuilder.setDetail(infos.toByteString());
                }
                RemoteBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.e(TAG, "send info msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
                break;
            }
            case OPS_CAPTURE: {
                // No response is sent here; the result comes back through sendStartCaptureRsp from
                // a later callback.
                startCapturePre(req.getWidth(), req.getHeight(), req.getCameraId());
                break;
            }
            case OPS_STOP: {
                // Code 0 is sent even if stopCapture throws; the error is only logged.
                if (videoCapturer != null) {
                    try {
                        videoCapturer.stopCapture();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "OPS_STOP currentThread id : " + Thread.currentThread().getId());
                        LogUtil.e(TAG, "OPS_STOP failed:" + e.toString());
                        e.printStackTrace();
                    }
                }
                RemoteBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder = RemoteBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_STOP);
                rspBuilder.setCameraId(req.getCameraId());
                RemoteBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.e(TAG, "send stop msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
                break;
            }
            case OPS_CLOSE: {
                // Works like stop, but the user is also told with status 101 that shooting ended;
                // that notice is skipped if stopCapture throws.
                if (videoCapturer != null) {
                    try {
                        videoCapturer.stopCapture();

                        JSONObject res = new JSONObject();
                        res.put("status", 101);
                        res.put("message", "拍摄结束");
                        notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA_INFO, res.toJSONString());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "OPS_CLOSE currentThread id : " + Thread.currentThread().getId());
                        LogUtil.e(TAG, "OPS_CLOSE failed:" + e.toString());
                        e.printStackTrace();
                    }
                }
                RemoteBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder = RemoteBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CLOSE);
                rspBuilder.setCameraId(req.getCameraId());
                RemoteBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.e(TAG, "send close msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Saves size and target index for the later asynchronous steps. Without earlier consent, it
     * asks the user and waits for onUserAgree. With consent, it goes straight to the permission
     * request, whose result arrives in onPermissionGranted or onPermissionRefused.
     */
    private void startCapturePre(int w, int h, int id) {
        mWidth = w;
        mHeight = h;
        distId = id;
        LogUtil.e(TAG, "startCapturePre, w:" + w + " h:" + h + " id:" + id + " userAgreed:" + userAgreed);

        Map<String, Object> params = new HashMap<>();
        params.put("method", "startCapturePre");
        params.put("width", w);
        params.put("height", h);
        params.put("id", id);
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

        if (!userAgreed) {
            notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA, "");
        } else {
            // request code 4: camera permission
            permCode = 4;
            // permCode is set first so that onOpenSetting can match this request; the cast
            // requires context to be an Activity.
            RBusPermissionUtils.requestPermission((Activity)context, 4, this);
        }
    }

    /**
     * Runs the start on the shared executor rather than the caller's thread. Success only notifies
     * the user with status 100; the capture response itself comes from onCameraOpening through
     * switchCapturer. On any exception, it sends CODE_START_FAILED for distId and notifies status
     * 0.
     */
    private void startCapture() {
        LogUtil.e(TAG, "startCapture");
        // Null only when construction failed or after onDestroy; nothing is queued and no response
        // is sent.
        if (videoCapturer == null) {
            return;
        }
        REMOTE_BUS_CAMERA_EXECUTOR.execute(() -> {
            try {
                videoCapturer.startCapture(mWidth, mHeight, CAMERA_DEFAULT_FPS);


                JSONObject res = new JSONObject();
                res.put("status", 100);
                res.put("message", "开始拍摄");
                notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA_INFO, res.toJSONString());
            } catch (Exception e) {
                LogUtil.e(TAG, "startCapture err:" + e.toString());
                sendStartCaptureRsp(distId, CODE_START_FAILED);

                Map<String, Object> params = new HashMap<>();
                params.put("method", "startCaptureFailed");
                params.put("exception", e.toString());
                params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

                JSONObject res = new JSONObject();
                res.put("status", 0);
                res.put("message", "拍摄失败");
                notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA_INFO, res.toJSONString());
            }
        });
    }

    /**
     * Called from onCameraOpening with the index of the camera now opening. Example: the server
     * asked for index 1 while index 0 opened, so switchCamera(1) runs; had it asked for 0, code 0
     * for index 0 is sent at once. The parameters shadow the fields of the same name.
     */
    private void switchCapturer(int curId, int distId) {
        LogUtil.e(TAG, "switchCapturer :cur " + curId + ", dist:" + distId);

        Map<String, Object> params = new HashMap<>();
        params.put("method", "switchCapturer");
        params.put("curId", curId);
        params.put("distId", distId);
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

        if (distId != curId) {
            switchCamera(distId);
        } else {
            sendStartCaptureRsp(distId, 0);
        }
    }

    /**
     * Uses the Camera2 enumerator when the device supports it, otherwise Camera1 constructed with
     * true. Any Throwable, including one from a null context, is reported and turned into a null
     * return, so the constructor carries on uninitialised.
     */
    private CameraVideoCapturer createVideoCapturer(String id) {
        /* 上报:
        1. 手机不支持Camera2Enumerator或创建Camera1Enumerator失败
        2. 创建createCameraCapturer失败
         */
        try {
            if (Camera2Enumerator.isSupported(context.getApplicationContext())) {
                CameraEnumerator enumerator = new Camera2Enumerator(context.getApplicationContext());
                return createCameraCapturer(enumerator, id);
            } else {
                CameraEnumerator enumerator =  new Camera1Enumerator(true);
                return createCameraCapturer(enumerator, id);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // event report
            Map<String, Object> params = new HashMap<>();
            params.put("error", "createVideoCapturer error");
            params.put("msg", throwable.getMessage());
            params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
            return null;
        }
    }

    /**
     * Makes two passes over the enumerator's names. The first takes the first name that contains
     * id as a substring, so "1" would also match a name containing "10". Its handler holds the
     * onCameraOpening logic that drives switching and the success response. The fallback pass
     * tries every name in order with a handler that only logs and reports errors with type 2. If
     * both passes fail, a type 3 event is reported and null returned.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator, String id) {
        final String deviceNames[] = enumerator.getDeviceNames();
        boolean match = false;

        for (String deviceName : deviceNames) {
            if (deviceName.contains(id)) {
                CameraVideoCapturer videoCapturer = null;
                videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                    @Override
                    public void onCameraError(String s) {
                        // Errors from a first-pass capturer are reported with type 1, so reports
                        // show which pass created the capturer.
                        LogUtil.e(TAG, "onCameraError, s:" + s);

                        Map<String, Object> event = new HashMap<>();
                        event.put("method", "createCameraCapturer");
                        event.put("type", 1);
                        event.put("msg", s);
                        event.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, event, mBizId);
                    }

                    @Override
                    public void onCameraDisconnected() {
                        LogUtil.e(TAG, "onCameraDisconnected");
                    }

                    @Override
                    public void onCameraFreezed(String freezedError) {
                        LogUtil.e(TAG, "onCameraFreezed:" + freezedError);
                    }

                    @Override
                    public void onCameraOpening(String cameraName) {
                        LogUtil.e(TAG, "onCameraOpening:" + cameraName);
                        int i;
                        for (i = 0; i < idNum; i++) {
                            String name = cameraNameMap.get(i);
                            if (name != null && name.equals(cameraName)) {
                                curId = i;
                                break;
                            }
                        }

                        if (curId != i) {
                            LogUtil.e(TAG, "unknowm cameraId:" + cameraName);
                        }

                        switchCapturer(curId, distId);
                    }

                    @Override
                    public void onFirstFrameAvailable() {
                        LogUtil.e(TAG, "onFirstFrameAvailable");
                    }

                    @Override
                    public void onCameraClosed() {
                        LogUtil.e(TAG, "onCameraClosed");
                    }
                });
                LogUtil.e(TAG, "createCameraCapturer, id " + id);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
            // Set on every pass of the loop, so the fallback below runs whenever at least one
            // device name was listed, not only after a name matched.
            match = true;
        }

        // no capturer for the requested id: fall back to any available device
        if (match) {
            for (String deviceName: deviceNames) {
                LogUtil.e(TAG, "createCameraCapturer, deviceName " + deviceName);
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                    @Override
                    public void onCameraError(String s) {
                        LogUtil.e(TAG, "onCameraError, s:" + s);

                        Map<String, Object> event = new HashMap<>();
                        event.put("method", "createCameraCapturer");
                        event.put("type", 2);
                        event.put("msg", s);
                        event.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, event, mBizId);
                    }

                    @Override
                    public void onCameraDisconnected() {
                        LogUtil.e(TAG, "onCameraDisconnected");
                    }

                    @Override
                    public void onCameraFreezed(String freezedError) {
                        LogUtil.e(TAG, "onCameraFreezed:" + freezedError);
                    }

                    // This handler's opening callback only logs, so a capturer from this pass
                    // never reaches switchCapturer or sends a success response.
                    @Override
                    public void onCameraOpening(String cameraName) {
                        LogUtil.e(TAG, "onCameraOpening:" + cameraName);
                    }

                    @Override
                    public void onFirstFrameAvailable() {
                        LogUtil.e(TAG, "onFirstFrameAvailable");
                    }

                    @Override
                    public void onCameraClosed() {
                        LogUtil.e(TAG, "onCameraClosed");
                    }
                });
                LogUtil.e(TAG, "createCameraCapturer, name " + deviceName);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // event report
        Map<String, Object> params = new HashMap<>();
        params.put("method", "createCameraCapturer");
        params.put("type", 3);
        params.put("msg", "fail");
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

        LogUtil.e(TAG, "createCameraCapturer failed");
        return null;
    }

    /**
     * For each index, stores the first enumerator name that contains that camera's CameraManager
     * id. It picks the enumerator the same way createVideoCapturer does, so stored names follow
     * the same naming as the capturer's devices.
     */
    private void cameraIdsToCameraNames() {
        final String deviceNames[];
        if (Camera2Enumerator.isSupported(context.getApplicationContext())) {
            CameraEnumerator enumerator = new Camera2Enumerator(context.getApplicationContext());
            deviceNames = enumerator.getDeviceNames();
        } else {
            CameraEnumerator enumerator =  new Camera1Enumerator(true);
            deviceNames = enumerator.getDeviceNames();
        }

        for (int i = 0; i < idNum; i++) {
            for (String name: deviceNames) {
                LogUtil.e(TAG, "deviceName:" + name);
                // The break keeps the first hit; an index whose id appears in no name gets no new
                // entry.
                if (cameraIdMap.get(i) != null && name.contains(cameraIdMap.get(i))) {
                    cameraNameMap.put(i, name);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the camera list the server sees. On API 21 and above it walks the CameraManager
     * ids, skipping any camera without characteristics, stream map or output sizes. Each kept
     * camera gets the next index from 0. An exception stops the walk but keeps the cameras already
     * added. If none were kept, including below API 21, null is returned and the caller answers
     * code -1.
     */
    private RemoteBusCameraRspMsg.RBusCameraInfoArray getCameraInfos() {
        // Reset so indexes restart at 0 and a scan that keeps nothing returns null below.
        idNum = 0;
        RemoteBusCameraRspMsg.RBusCameraInfoArray.Builder infoArray =
                RemoteBusCameraRspMsg.RBusCameraInfoArray.newBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Camera API 2
            Object cameraService = context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            mCameraManager = (CameraManager) cameraService;
            if (mCameraManager  == null) {
                // event report
                Map<String, Object> params = new HashMap<>();
                params.put("method", "getCameraInfos");
                params.put("error", "can not get CAMERA_SERVICE");
                params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
                LogUtil.e(TAG, "CAMERA_SERVICE create fail");
                return null;
            }
            try {
                String[] cameraIdList = mCameraManager.getCameraIdList();
                if (cameraIdList == null) {
                    // event report
                    Map<String, Object> params = new HashMap<>();
                    params.put("method", "getCameraInfos");
                    params.put("error", "cameraid is null");
                    params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                    CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
                    LogUtil.e(TAG, "CameraId list is null");
                    return null;
                }

                for (String id : cameraIdList) {
                    RemoteBusCameraRspMsg.RBusCameraInfo.Builder infoBuilder =
                            RemoteBusCameraRspMsg.RBusCameraInfo.newBuilder();
                    CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
                    if (null == cameraCharacteristics) {
                        // event report
                        Map<String, Object> params = new HashMap<>();
                        params.put("method", "getCameraInfos");
                        params.put("error", "Characteristics is null");
                        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
                        LogUtil.e(TAG, "can not get getCameraCharacteristics +" + id);
                        continue;
                    }
                    // Sensor orientation in degrees and the lens facing constant are sent as they
                    // are.
                    int orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    int facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (null == streamConfigurationMap) {
                        // event report
                        Map<String, Object> params = new HashMap<>();
                        params.put("method", "getCameraInfos");
                        params.put("error", "StreamConfigurationMap is null");
                        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
                        LogUtil.e(TAG, "can not get StreamConfigurationMap +" + id);
                        continue;
                    }

                    LogUtil.e(TAG, "Camera API 2," + id + ", o:" + orientation + ", Facing:" + facing);
                    infoBuilder.setFacing(facing);
                    // The index, not the system id, is sent as the camera id; cameraIdMap keeps
                    // the link back to the system id.
                    infoBuilder.setId(idNum);
                    infoBuilder.setOrientation(orientation);
                    StringBuffer buffer = new StringBuffer();
                    Size[] sizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);

                    if (sizes == null) {
                        // event report
                        Map<String, Object> params = new HashMap<>();
                        params.put("method", "getCameraInfos");
                        params.put("error", "size is null");
                        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
                        LogUtil.e(TAG, "can not get getOutputSizes +" + id);
                        continue;
                    }
                    // Sizes are joined with commas, e.g. "1920x1080,1280x720", as Size prints
                    // width x height.
                    for (Size size : sizes) {
                        if (buffer.length() != 0) {
                            buffer.append(",");
                        }
                        buffer.append(size.toString());
                    }
                    LogUtil.e(TAG, "Supported Preview size:" + buffer);

                    infoBuilder.setCaptureSize(buffer.toString());
                    infoArray.addInfos(infoBuilder.build());
                    // Written only for cameras that got this far, so skipped cameras leave no gap
                    // in the indexes.
                    cameraIdMap.put(idNum, id);
                    idNum = idNum + 1;
                }
                // Runs only when the whole walk finished without throwing; otherwise cameraNameMap
                // keeps its earlier entries.
                cameraIdsToCameraNames();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "getCameraInfos failed:" + e.toString());
            }
        }
        if (idNum == 0) {
            // event report
            Map<String, Object> params = new HashMap<>();
            params.put("method", "getCameraInfos");
            params.put("error", " no cameras available");
            params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
            return null;
        }

        RemoteBusCameraRspMsg.RBusCameraInfoArray infos = infoArray.build();

        // event report
        Map<String, Object> params = new HashMap<>();
        params.put("method", "getCameraInfos");
        params.put("detail", infos.toString());
        params.put("success", "true");
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

        return infos;
    }

    /**
     * Asks the capturer to switch to the device name stored for the index. If the index has no
     * stored name, for example when no info request was made, nothing happens and no response is
     * sent. Only a failed switch answers here, with CODE_SWITCH_FAILED for distId.
     */
    private void switchCamera(int id) {
        String name = cameraNameMap.get(id);
        LogUtil.e(TAG, "switchCamera:" + name);
        if (videoCapturer != null && name != null) {
            videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                    LogUtil.e(TAG, "onCameraSwitchDone isFrontCamera:" + isFrontCamera);
                }

                @Override
                public void onCameraSwitchError(String s) {
                    LogUtil.e(TAG, "switchCamera Error:" + s);
                    sendStartCaptureRsp(distId, CODE_SWITCH_FAILED);
                }
            }, name);
        }
    }

    /**
     * Reports the event, then posts delivery to the main thread. The handler is copied to a local
     * because onDestroy may clear the field. sendInstance is checked again when the runnable runs,
     * since it may be cleared in between.
     */
    private void notifyUser(final RBusNotifyType type, final String detail) {
        LogUtil.e(TAG, "notifyUser:" + type + " detail:" + detail);

        Map<String, Object> event = new HashMap<>();
        event.put("method", "notifyUser");
        event.put("type", type);
        event.put("detail", detail);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, event, mBizId);

        Handler handler = uiHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sendInstance != null) {
                    sendInstance.onNotify(type, detail);
                }
            }
        });
    }

    /**
     * Builds the one response for a capture request, always with operation OPS_CAPTURE, for
     * success (code 0) and for each failure code, then reports and sends it.
     */
    private void sendStartCaptureRsp(int id, int code) {
        RemoteBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder = RemoteBusCameraRspMsg.RBusCameraRsp.newBuilder();
        rspBuilder.setCode(code);
        rspBuilder.setOps(RemoteBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CAPTURE);
        rspBuilder.setCameraId(id);
        RemoteBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();

        // event report
        Map<String, Object> params = new HashMap<>();
        params.put("method", "sendStartCaptureRsp");
        params.put("cameraId", id);
        params.put("code", code);
        params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);

        LogUtil.e(TAG, "sendStartCaptureRsp:" + rsp.toString());
        sendCmd(rsp.toByteString().toByteArray());
    }

    @Override
    public void onPermissionGranted(int permCode) {
        this.permCode = -1;
        if (permCode == 4) {
            LogUtil.e(TAG, "onPermissionGranted:" + permCode);

            Map<String, Object> event = new HashMap<>();
            event.put("method", "onPermissionGranted");
            event.put("requestCode", "CODE_CAMERA");
            event.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, event, mBizId);

            startCapture();
        }
    }

    @Override
    public void onPermissionRefused(int permCode) {
        if (permCode == 4) {
            LogUtil.e(TAG, "onPermissionRefused:" + permCode);

            JSONObject res = new JSONObject();
            res.put("status", 0);
            res.put("message", "拍摄失败");
            notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA_INFO, res.toJSONString());

            Map<String, Object> event = new HashMap<>();
            event.put("method", "onPermissionRefused");
            event.put("requestCode", "CODE_CAMERA");
            event.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, event, mBizId);

            sendStartCaptureRsp(distId, CODE_PERM_DENIED);
        }
        this.permCode = -1;
    }

    @Override
    public void onUserAgree(RBusNotifyType id, boolean agree) {
        LogUtil.e(TAG, "onUserAgree : id = " + id + " agree:" + agree);
        switch (id) {
            case TYPE_OPEN_CAMERA:
                Map<String, Object> params = new HashMap<>();
                params.put("method", "onUserAgree");
                params.put("remoteBusNotifyType", "TYPE_OPEN_CAMERA");
                params.put("agree", agree);
                params.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.TECHNOLOGY_MONITOR.getDesc());
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, params, mBizId);
                if (agree) {
                    userAgreed = true;
                    permCode = 4;
                    RBusPermissionUtils.requestPermission((Activity)context, 4, this);
                } else {
                    JSONObject res = new JSONObject();
                    res.put("status", 0);
                    res.put("message", "拍摄失败");
                    notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA_INFO, res.toJSONString());
                    sendStartCaptureRsp(distId, CODE_PERM_DENIED);
                }
                break;
            default:
                break;
        }
    }
}
