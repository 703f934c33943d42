/*
 * Bridges camera requests arriving as protobuf bytes from a remote bus to a local WebRTC camera
 * capturer, and replies with protobuf responses through the send listener. The constructor builds
 * one capturer for camera "0" and injects it into WebRTC; later commands only start, stop or
 * switch that same capturer. A capture request runs a chain of steps: user consent, then the
 * runtime permission request, then startCapture, then a loop of switchCapturer and switchCamera
 * until the lens facing matches the requested camera, then the capture reply. The facing table
 * that drives this loop is filled only by an info request.
 */
package com.alibaba.zennorio.remotebus.stub;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.util.Size;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;

/**
 * Acts as the camera stub on the bus; the same object is passed as the permission callback, so
 * grant and refusal results come back through its own methods.
 */
public class RBusCamera implements RBusEventListener {
    private final String TAG = "RemoteBusCamera";
    /**
     * Frame rate passed to every startCapture call, whatever size the remote asks for.
     */
    private final int CAMERA_DEFAULT_FPS = 20;
    /**
     * Sent as the failure code in replies, and also stored in permCode to mean that no permission
     * request is pending.
     */
    private final int CODE_COMM_ERRR = -1;
    /**
     * Stored by startCapturePre and read later on the capture executor thread when the capturer
     * actually starts.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Target camera id from the latest capture request; used in the facing comparison and in the
     * capture reply.
     */
    private int distId = 0;
    /**
     * Index of the camera the capturer is assumed to be on; starts at 0 to match the constructor
     * and is advanced cyclically after each switch.
     */
    private int curId = 0;
    /**
     * Number of cameras in the latest info list; it is the wrap-around bound when curId is
     * advanced.
     */
    private int IdNum = 0;
    /**
     * Camera id to true when that lens is back-facing, else false; getCameraInfos and
     * getDefaultInfo add entries and never clear old ones, and a missing id reads as false.
     */
    private HashMap<Integer, Boolean> facingMap = new HashMap<Integer, Boolean>();
    private Context context = null;
    private RBusStubSendListener sendInstance = null;
    private CameraVideoCapturer videoCapturer = null;
    private CameraManager mCameraManager = null;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so construction must
     * happen on a thread that has one.
     */
    private Handler uiHandler = new Handler();
    /**
     * Becomes true once the user accepts the camera prompt and is not reset afterwards, so later
     * capture requests skip the prompt.
     */
    private boolean userAgreed = false;
    /**
     * Request code of the pending permission request; onOpenSetting only reacts when its code
     * equals this value.
     */
    private int permCode = CODE_COMM_ERRR;
    /**
     * True only when both a capturer and a send listener existed at construction; when false,
     * every command gets a -1 reply.
     */
    private boolean inited = false;

    /**
     * Static, so all instances share one thread named "capture", and startCapture calls run one at
     * a time off the caller's thread.
     */
    private static final ExecutorService executor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r,"capture");
                }
            });

    /**
     * Camera id "0" comes from curId's initial value; if creation throws or returns null, inited
     * stays false and the capturer is never handed to WebRTC.
     */
    public RBusCamera(Context context, RBusStubSendListener listener) {
        this.context = context;
        sendInstance = listener;

        try {
            videoCapturer = createVideoCapturer(String.valueOf(curId));
        } catch (Exception e) {
            LogUtil.e(TAG, "createVideoCapturer error:" + e.toString());
        }

        if (sendInstance != null && videoCapturer != null) {
            //Inject to webrtc
            LogUtil.i(TAG, "set videoCapturer to webrtc");
            sendInstance.setVideoCapturer(videoCapturer);
            inited = true;
        }
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_CAMERA;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * The raw bytes are a serialized camera request; all work happens in parseCameraReq.
     */
    @Override
    public void onCmd(byte[] data) {
        parseCameraReq(data);
    }

    /**
     * The capturer is detached from WebRTC before dispose; nulling the listener and handler
     * afterwards turns later sendCmd and notifyUser calls into no-ops. Nothing is released when
     * the capturer was already null.
     */
    @Override
    public void onDestroy() {
        if (videoCapturer != null) {
            LogUtil.i(TAG, "onDestroy stop capture");
            if (sendInstance != null) {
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
    }

    /**
     * Only acts when the code matches the pending permission request; once a grant or refusal
     * resets permCode to -1, a late call with code 4 is ignored.
     */
    @Override
    public void onOpenSetting(int code, String message) {
        if(permCode == code) {
            LogUtil.e(TAG, "onOpenSetting :" + code + " detail:" + message);
            Map<String ,Object> map = new HashMap<>();
            map.put("method", "onOpenSetting");
            map.put("code", code);
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);
            notifyUser(RBusNotifyType.TYPE_OPEN_SETTING, message);
        }
    }

    /**
     * After onDestroy clears the listener, replies are dropped silently instead of throwing.
     */
    private void sendCmd(byte[] data) {
        if (sendInstance == null) {
            return;
        }

        sendInstance.onSendCmdToServer(data, RBusEnumOps.RBusStubType.STUB_CAMERA);
    }

    /**
     * Maps each request operation to the response operation of the same name; any other value
     * falls out of the switch and yields UNRECOGNIZED.
     */
    private RBusCameraRspMsg.RBusCameraRsp.EnumOps getRespOps(RBusCameraReqMsg.RBusCameraReq.EnumOps ops) {
        switch (ops) {
            case OPS_INFO:
                return RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_INFO;
            case OPS_OPEN:
                return RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_OPEN;
            case OPS_CAPTURE:
                return RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CAPTURE;
            case OPS_STOP:
                return RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_STOP;
            case OPS_CLOSE:
                return RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CLOSE;
        }
        return RBusCameraRspMsg.RBusCameraRsp.EnumOps.UNRECOGNIZED;
    }


    /**
     * Malformed bytes are dropped with no reply. Every parsed request is reported before dispatch.
     */
    private void parseCameraReq(byte[] data) {
        RBusCameraReqMsg.RBusCameraReq req = null;
        try {
            req = RBusCameraReqMsg.RBusCameraReq.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }

        LogUtil.i(TAG, "recv cmd = " + req.getOps() + ", id = " + req.getCameraId());
        Map<String ,Object> map = new HashMap<>();
        map.put("method", "parseCameraReq");
        map.put("inited", inited);
        map.put("cmdOps", req.getOps());
        map.put("cmmdCameraId", req.getCameraId());
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

        // Replies with -1 and echoes the operation and camera id, so the remote still gets an
        // answer when there is no usable capturer.
        if (!inited) {
            RBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder =
                    RBusCameraRspMsg.RBusCameraRsp.newBuilder();

            rspBuilder.setCode(CODE_COMM_ERRR);
            rspBuilder.setOps(getRespOps(req.getOps()));
            rspBuilder.setCameraId(req.getCameraId());
            RBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
            LogUtil.e(TAG, "send open msg:" + rsp.toString());
            sendCmd(rsp.toByteString().toByteArray());
            return;
        }

        switch (req.getOps()) {
            // The detail field carries the serialized info array. This call also fills facingMap
            // and IdNum, which the capture switching logic needs.
            case OPS_INFO: {
                RBusCameraRspMsg.RBusCameraInfoArray infoArray = getCameraInfos();
                RBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder =
                        RBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_INFO);
                rspBuilder.setDetail(infoArray.toByteString());
                RBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.i(TAG, "send info msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
            }
            break;
            // Only acknowledges with code 0; the camera is not touched here.
            case OPS_OPEN: {
                RBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder =
                        RBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_OPEN);
                rspBuilder.setCameraId(req.getCameraId());
                RBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.i(TAG, "send open msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
            }
            break;
            // No reply is sent here; the capture reply comes later from sendStartCaptureRsp once
            // consent, permission and any camera switch are done, or with -1 on refusal.
            case OPS_CAPTURE: {
                startCapturePre(req.getWidth(), req.getHeight(), req.getCameraId());
            }
            break;
            // Stop errors are logged but the reply is still code 0. The CLOSE case below does the
            // same steps.
            case OPS_STOP: {
                if (videoCapturer != null) {
                    try {
                        videoCapturer.stopCapture();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "OPS_STOP currentThread id : " + Thread.currentThread().getId());
                        LogUtil.e(TAG, "OPS_STOP failed:" + e.toString());
                        e.printStackTrace();
                    }
                }
                RBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder =
                        RBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_STOP);
                rspBuilder.setCameraId(req.getCameraId());
                RBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.i(TAG, "send stop msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
            }
            break;
            case OPS_CLOSE: {
                if (videoCapturer != null) {
                    try {
                        videoCapturer.stopCapture();
                    } catch (Exception e) {

                        LogUtil.e(TAG, "OPS_CLOSE currentThread id : " + Thread.currentThread().getId());
                        LogUtil.e(TAG, "OPS_CLOSE failed:" + e.toString());
                        e.printStackTrace();
                    }
                }
                RBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder =
                        RBusCameraRspMsg.RBusCameraRsp.newBuilder();
                rspBuilder.setCode(0);
                rspBuilder.setOps(RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CLOSE);
                rspBuilder.setCameraId(req.getCameraId());
                RBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();
                LogUtil.i(TAG, "send close msg:" + rsp.toString());
                sendCmd(rsp.toByteString().toByteArray());
            }
            break;
        }

    }

    /**
     * The size and target id are saved before any prompt, because the capture starts later from a
     * callback. The first request asks the user to consent; later requests go straight to the
     * permission request. The cast requires context to be an Activity, or a ClassCastException is
     * thrown.
     */
    private void startCapturePre(int width, int height, int destcameraId) {
        mWidth = width;
        mHeight = height;
        distId = destcameraId;
        LogUtil.e(TAG, "startCapturePre, w:" + width + " h:" + height + " id:" + distId
                + " userAgreed:" + userAgreed);
        Map<String ,Object> map = new HashMap<>();
        map.put("method", "startCapturePre");
        map.put("width", width);
        map.put("height", height);
        map.put("id", distId);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

        if (!userAgreed) {
            notifyUser(RBusNotifyType.TYPE_OPEN_CAMERA, "");
        } else {
            int code = 4;
            permCode = code;
            RBusPermissionUtils.requestPermission((Activity) context, code, this);
        }
    }

    /**
     * Starting the capturer is queued on the executor, but switchCapturer runs at once without
     * waiting for it. The size fields are read when the task runs, so a newer request may have
     * replaced them by then.
     */
    private void startCapture() {
        LogUtil.i(TAG, "startCapture");
        Map<String ,Object> map = new HashMap<>();
        map.put("method", "startCapture");
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

        if (videoCapturer != null) {
            executor.execute(() -> {
                try {
                    videoCapturer.startCapture(mWidth, mHeight, CAMERA_DEFAULT_FPS);
                } catch (Exception e) {
                    LogUtil.e(TAG, "startCapture err:" + e.toString());
                }
            });
        }

        switchCapturer(null == facingMap.get(curId) ? false : facingMap.get(curId));
    }

    /**
     * Matching is by the facing flag only. If the flags differ, switchCamera runs and its callback
     * calls back here; this repeats until they agree, and then code 0 is sent for distId. Example
     * with the default info {0:true, 1:false}, curId 0 and distId 1: true differs from false, so
     * the camera switches, curId becomes 1, the flags match, and the reply carries id 1. Two
     * cameras with the same flag count as a match with no switch.
     */
    private void switchCapturer(boolean curCamerFacingFront) {
        boolean destCameraFacingFront = null == facingMap.get(distId) ? false : facingMap.get(distId);
        LogUtil.i(TAG, "switchCapturer :cur " + curCamerFacingFront + ", dist:" + destCameraFacingFront);
        Map<String ,Object> map = new HashMap<>();
        map.put("method", "switchCapturer");
        map.put("cur", curCamerFacingFront);
        map.put("distFacing", destCameraFacingFront);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

        if(destCameraFacingFront != curCamerFacingFront) {
            switchCamera();
        } else {
            sendStartCaptureRsp(distId, 0);
        }
    }

    /**
     * Uses the Camera2 API when the device supports it; otherwise uses Camera1 with capture to
     * texture enabled.
     */
    private CameraVideoCapturer createVideoCapturer(String cameraId) {
        CameraEnumerator enumerator;
        if (Camera2Enumerator.isSupported(context)) {
            enumerator = new Camera2Enumerator(context);
        } else {
            enumerator = new Camera1Enumerator(true);
        }

        return createCameraCapturer(enumerator, cameraId);
    }

    /**
     * The first pass picks a device whose name contains the id as a substring, so "0" would also
     * match a name containing "10". Each event handler reports errors with type 1 for the id pass,
     * 2 for the fallback pass and 3 for total failure.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator, String idSet) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try the device whose name contains the requested id
        boolean notfound = false;
        for (String deviceName : deviceNames) {
            if (deviceName.contains(idSet)) {
                CameraVideoCapturer videoCapturer =
                        enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                            @Override
                            public void onCameraError(String s) {
                                LogUtil.e(TAG, "onCameraError, s:" + s);
                                Map<String ,Object> map = new HashMap<>();
                                map.put("method", "createCameraCapturer");
                                map.put("type", 1);
                                map.put("msg", s);
                                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);
                            }

                            @Override
                            public void onCameraDisconnected() {
                                LogUtil.e(TAG, "onCameraDisconnected");
                            }

                            @Override
                            public void onCameraFreezed(String s) {
                                LogUtil.e(TAG, "onCameraFreezed:" + s);
                            }

                            @Override
                            public void onCameraOpening(String s) {
                                LogUtil.i(TAG, "onCameraOpening:" + s);
                            }

                            @Override
                            public void onFirstFrameAvailable() {
                                LogUtil.i(TAG, "onFirstFrameAvailable");
                            }

                            @Override
                            public void onCameraClosed() {
                                LogUtil.e(TAG, "onCameraClosed");
                            }
                        });

                LogUtil.e(TAG, "createCameraCapturer, id " + idSet);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
            // Set on every iteration that does not return. With an empty device list it stays
            // false, the fallback pass is skipped and the method fails straight away.
            notfound = true;
        }

        if (notfound) {
            // Fall back to the first device that can be opened
            for (String deviceName : deviceNames) {
                LogUtil.i(TAG, "createCameraCapturer, deviceName " + deviceName);
                CameraVideoCapturer videoCapturer =
                        enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                            @Override
                            public void onCameraError(String s) {
                                LogUtil.e(TAG, "onCameraError, s:" + s);
                                Map<String ,Object> map = new HashMap<>();
                                map.put("method", "createCameraCapturer");
                                map.put("type", 2);
                                map.put("msg", s);
                                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);
                            }

                            @Override
                            public void onCameraDisconnected() {
                                LogUtil.e(TAG, "onCameraDisconnected");
                            }

                            @Override
                            public void onCameraFreezed(String s) {
                                LogUtil.e(TAG, "onCameraFreezed:" + s);
                            }

                            @Override
                            public void onCameraOpening(String s) {
                                LogUtil.i(TAG, "onCameraOpening:" + s);
                            }

                            @Override
                            public void onFirstFrameAvailable() {
                                LogUtil.i(TAG, "onFirstFrameAvailable");
                            }

                            @Override
                            public void onCameraClosed() {
                                LogUtil.e(TAG, "onCameraClosed");
                            }
                        });

                LogUtil.i(TAG, "createCameraCapturer, name " + deviceName);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        Map<String ,Object> map = new HashMap<>();
        map.put("method", "createCameraCapturer");
        map.put("type", 3);
        map.put("msg", "fail");
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

        LogUtil.e(TAG, "createCameraCapturer failed");
        return null;
    }

    /**
     * IdNum is recounted from zero, and it counts only cameras actually added, so it stays
     * consistent with the list sent back.
     */
    private RBusCameraRspMsg.RBusCameraInfoArray getCameraInfos() {
        IdNum = 0;
        RBusCameraRspMsg.RBusCameraInfoArray.Builder rspBuilder =
                RBusCameraRspMsg.RBusCameraInfoArray.newBuilder();
        // The camera2 CameraManager needs API 21 or later; older devices get the fixed default
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (mCameraManager == null) {
                Map<String ,Object> map = new HashMap<>();
                map.put("method", "getCameraInfos");
                map.put("error", "can not get CAMERA_SERVICE");
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

                LogUtil.e(TAG, "CAMERA_SERVICE create fail");
                return getDefaultInfo();
            }

            try {
                String[] cameraList = mCameraManager.getCameraIdList();
                if (cameraList == null) {
                    Map<String ,Object> map = new HashMap<>();
                    map.put("method", "getCameraInfos");
                    map.put("error", "cameraid is null");
                    CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

                    LogUtil.e(TAG, "CameraId list is null");
                    return getDefaultInfo();
                }

                // A camera with missing characteristics, stream map or output sizes is skipped.
                // Any exception, including a non-numeric id in Integer.valueOf or a null
                // orientation being unboxed, ends the whole loop and keeps the cameras already
                // added.
                for (final String cameraId : cameraList) {
                    RBusCameraRspMsg.RBusCameraInfo.Builder infoBuilder =
                            RBusCameraRspMsg.RBusCameraInfo.newBuilder();
                    CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                    if (characteristics == null) {
                        Map<String ,Object> map1 = new HashMap<>();
                        map1.put("method", "getCameraInfos");
                        map1.put("error", "Characteristics is null");
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map1);
                        LogUtil.e(TAG, "can not get getCameraCharacteristics +" + cameraId);
                        continue;
                    }

                    int offset = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    StreamConfigurationMap streamConfigurationMap =
                            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (streamConfigurationMap == null) {
                        Map<String ,Object> map1 = new HashMap<>();
                        map1.put("method", "getCameraInfos");
                        map1.put("error", "StreamConfigurationMap is null");
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map1);

                        LogUtil.e(TAG, "can not get StreamConfigurationMap +" + cameraId);
                        continue;
                    }
                    LogUtil.i(TAG, "Camera API 2," + cameraId + ", o:" + offset + ", Facing:" + facing);
                    int facingCode = facing;
                    infoBuilder.setFacing(facingCode);
                    infoBuilder.setId(Integer.valueOf(cameraId));
                    infoBuilder.setOrientation(offset);

                    // Sizes are joined as comma-separated "WxH" strings from Size.toString, for
                    // example "1920x1080,1280x720".
                    StringBuffer buffer = new StringBuffer();
                    Size[] sizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
                    if (sizes == null) {
                        Map<String ,Object> map1 = new HashMap<>();
                        map1.put("method", "getCameraInfos");
                        map1.put("error", "size is null");
                        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map1);
                        LogUtil.e(TAG, "can not get getOutputSizes +" + cameraId);
                        continue;
                    }
                    for (Size size : sizes) {
                        if (buffer.length() != 0) {
                            buffer.append(",");
                        }
                        buffer.append(size.toString());
                    }
                    LogUtil.i(TAG, "Supported Preview size:" + buffer);
                    infoBuilder.setCaptureSize(buffer.toString());
                    rspBuilder.addInfos(infoBuilder.build());
                    facingMap.put(Integer.valueOf(cameraId), facing == CameraCharacteristics.LENS_FACING_BACK);
                    IdNum++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "getCameraInfos failed:" + e.toString());
            }
        } else {
            LogUtil.e(TAG, "unsupport:keep android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP!");
            return getDefaultInfo();
        }

        // Covers an empty id list, all cameras skipped, or an exception before the first camera
        // was added.
        if (0 == IdNum) {
            return getDefaultInfo();
        }

        RBusCameraRspMsg.RBusCameraInfoArray array = rspBuilder.build();

        Map<String ,Object> map1 = new HashMap<>();
        map1.put("method", "getCameraInfos");
        map1.put("success", "true");
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map1);

        return array;
    }

    /**
     * Returns a fixed two-camera list: id 0 back-facing at 90 degrees and id 1 front-facing at 270
     * degrees. It sets IdNum to 2 and fills facingMap to match, 0 to true and 1 to false, using
     * the same back-facing rule as getCameraInfos.
     */
    private RBusCameraRspMsg.RBusCameraInfoArray getDefaultInfo() {
        IdNum = 0;
        RBusCameraRspMsg.RBusCameraInfoArray.Builder rspBuilder =
                RBusCameraRspMsg.RBusCameraInfoArray.newBuilder();
        LogUtil.e(TAG, "use getDefaultInfo, may work abnormally!");

        RBusCameraRspMsg.RBusCameraInfo.Builder infoBuilder1 =
                RBusCameraRspMsg.RBusCameraInfo.newBuilder();
        infoBuilder1.setFacing(CameraCharacteristics.LENS_FACING_BACK);
        infoBuilder1.setId(0);
        infoBuilder1.setOrientation(90);
        infoBuilder1.setCaptureSize("1280x720,960x720,720x720,720x480,640x480," +
                "352x288,320x240,192x144,192x108,176x144,160x96");
        facingMap.put(0, true);
        rspBuilder.addInfos(infoBuilder1.build());


        RBusCameraRspMsg.RBusCameraInfo.Builder infoBuilder2 =
                RBusCameraRspMsg.RBusCameraInfo.newBuilder();

        infoBuilder2.setFacing(CameraCharacteristics.LENS_FACING_FRONT);
        infoBuilder2.setId(1);
        infoBuilder2.setOrientation(270);
        infoBuilder2.setCaptureSize("1280x720,1080x720,960x720,720x720,720x480," +
                "640x480,352x288,320x240,192x144,192x108,176x144,160x96");
        RBusCameraRspMsg.RBusCameraInfo info = infoBuilder2.build();
        facingMap.put(1, false);
        IdNum = 2;
        rspBuilder.addInfos(info);
        RBusCameraRspMsg.RBusCameraInfoArray array = rspBuilder.build();

        Map<String ,Object> map1 = new HashMap<>();
        map1.put("method", "getDefaultInfo");
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map1);
        return array;
    }

    /**
     * With no capturer nothing happens, so no capture reply is sent for the pending request.
     */
    private void switchCamera() {
        if (videoCapturer != null) {
            videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFront) {
                    LogUtil.i(TAG, "switchCamera isFront:" + isFront);
                    // Advances curId cyclically, wrapping at IdNum; for example, with IdNum 3,
                    // curId 2 becomes 0.
                    curId = (curId + 1 == IdNum) ? 0 : (curId + 1);

                    boolean curCamerFacingFront = (null == facingMap.get(curId)) ? false : facingMap.get(curId);
                    switchCapturer(curCamerFacingFront);
                }

                @Override
                public void onCameraSwitchError(String s) {
                    LogUtil.e(TAG, "switchCamera Error:" + s);
                    boolean curCamerFacingFront = (null == facingMap.get(curId)) ? false : facingMap.get(curId);
                    switchCapturer(curCamerFacingFront);
                }
            });
        }
    }

    /**
     * The handler is copied to a local first, because onDestroy may null the field. The listener
     * is checked again inside the posted task, because it may be cleared before the task runs.
     */
    private void notifyUser(final RBusNotifyType type, String detail) {
        LogUtil.i(TAG, "notifyUser:" + type + " detail:" + detail);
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
     * The only place a capture reply is built: code 0 after a matching switch, -1 after a
     * permission refusal.
     */
    private void sendStartCaptureRsp(int destcameraId, int code) {
        RBusCameraRspMsg.RBusCameraRsp.Builder rspBuilder =
                RBusCameraRspMsg.RBusCameraRsp.newBuilder();
        rspBuilder.setCode(code);
        rspBuilder.setOps(RBusCameraRspMsg.RBusCameraRsp.EnumOps.OPS_CAPTURE);
        rspBuilder.setCameraId(destcameraId);
        RBusCameraRspMsg.RBusCameraRsp rsp = rspBuilder.build();

        Map<String ,Object> map = new HashMap<>();
        map.put("method", "sendStartCaptureRsp");
        map.put("cameraId", destcameraId);
        map.put("code", code);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);

        LogUtil.i(TAG, "sendStartCaptureRsp:" + rsp.toString());
        sendCmd(rsp.toByteString().toByteArray());
    }

    /**
     * The pending code is cleared before anything else, so any later onOpenSetting call is
     * ignored. Only request code 4, the one this class sends, starts the capture.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        permCode = CODE_COMM_ERRR;
        if (requestCode == 4) {
            LogUtil.i(TAG, "onPermissionGranted:" + requestCode);
            Map<String ,Object> map = new HashMap<>();
            map.put("method", "onPermissionGranted");
            map.put("requestCode", "CODE_CAMERA");
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);
            startCapture();
        }
    }

    /**
     * A refusal answers the pending capture request with -1 for the last target id.
     */
    @Override
    public void onPermissionRefused(int requestCode) {
        if (requestCode == 4) {
            LogUtil.e(TAG, "onPermissionRefused:" + requestCode);
            Map<String ,Object> map = new HashMap<>();
            map.put("method", "onPermissionRefused");
            map.put("requestCode", "CODE_CAMERA");
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map);
            sendStartCaptureRsp(distId, CODE_COMM_ERRR);
        }
        permCode = CODE_COMM_ERRR;
    }

    /**
     * Only the open-camera prompt is handled. If the user declines, nothing is sent, so the
     * pending capture request gets no reply.
     */
    @Override
    public void onUserAgree(RBusNotifyType id, boolean agree) {
        LogUtil.i(TAG, "onUserAgree : id = " + id + " agree:" + agree);

        switch (id) {
            case TYPE_OPEN_CAMERA:
                Map<String ,Object> map1 = new HashMap<>();
                map1.put("method", "onUserAgree");
                map1.put("remoteBusNotifyType", "TYPE_OPEN_CAMERA");
                map1.put("agree", agree);
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, map1);

                if (agree) {
                    userAgreed = true;

                    int code = 4;
                    permCode = code;
                    RBusPermissionUtils.requestPermission((Activity) context, code, this);
                }
                break;
        }
    }
}
