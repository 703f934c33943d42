/*
 * Bridges the device's gyroscope, accelerometer and magnetometer to a remote server over a remote
 * bus. Server commands arrive in onCmd as protobuf requests; each command records a per-sensor
 * start/stop flag and a sampling period, then either asks the host for sensor consent or replies
 * and registers or unregisters the Android listener. onUserAgree stores consent and replays or
 * stops any sensors already started. Readings from onSensorChanged are copied, passed to a
 * one-thread executor, tagged with screen rotation and sent back as response messages. The
 * lifecycle callbacks drop and restore listeners, and onDestroy also shuts the executor down.
 */
package com.alibaba.zennorio.remotebus.stub.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.threadpool.CGCreateScheduledThreadPoolExecutor;
import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsMsgOps;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsReq;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsRsp;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsType;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.zennorio.service.protocol.CGLogProtocol;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoteBusSensors implements RBusEventListener, SensorEventListener {
    private final String TAG = "RemoteBusSensors";
    /**
     * Keys shared by sensorStateMap and sensorHashMap. A sensor's flag and period must be written
     * and read under the same constant, or registerSensorListener will treat the sensor as never
     * started.
     */
    private final String SENSOR_TYPE_GYROSCOPE = "GYROSCOPE";
    private final String SENSOR_TYPE_ACCELEROMETER = "ACCELEROMETER";
    private final String SENSOR_TYPE_MAGNETIC_FIELD = "MAGNETIC_FIELD ";

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mGyroscopeSensor;
    private Sensor mMagneticFieldSensor;
    private Sensor mAccelerometerSensor;
    private RBusStubSendListener sendInstance;
    /**
     * Starts false and changes only in onUserAgree for TYPE_SENSOR_AUTH. It decides whether onCmd
     * acts on a command or asks for authorization, and it gates both register and unregister
     * helpers.
     */
    private boolean isUserAgree;
    private String mBizId;
    /**
     * Bound to the main looper, so the sendInstance.onNotify callbacks posted by notifyUser run on
     * the main thread whatever thread called notifyUser.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-sensor flag that is true when the last server command was OPS_START. A key is absent
     * until a command for that sensor arrives, so every read checks for null first.
     */
    private HashMap<String, Boolean> sensorStateMap = new HashMap<String, Boolean>();
    /**
     * Last duration the server sent for each sensor. registerSensorListener uses it, after
     * clamping, as the sampling period in microseconds.
     */
    private HashMap<String, Integer> sensorHashMap = new HashMap<String, Integer>();
    /**
     * Single worker that builds and sends the reading messages. It is set to null in onDestroy,
     * which makes onSensorChanged drop any later events.
     */
    private ScheduledThreadPoolExecutor remoteBusSensorExecutor = null;
    private CGLogProtocol mCgLogProtocol = null;

    /**
     * 设备方向-竖屏
     */
    private final int SENSORS_ROTATION_0 = 0;

    /**
     * 设备方向-左旋
     */
    private final int SENSORS_ROTATION_90 = 90;

    /**
     * 设备方向-上下翻转
     */
    private final int SENSORS_ROTATION_180 = 180;

    /**
     * 设备方向-右旋
     */
    private final int SENSORS_ROTATION_270 = 270;


    /**
     * Any default sensor is null when the device lacks it, and that null is what later makes onCmd
     * reply with code -1.
     */
    public RemoteBusSensors(Context context, RBusStubSendListener instance, String bizId) {
        LogUtil.e(TAG, "RemoteBusSensors");
        mContext = context;
        try {
            mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBizId = bizId;
        sensorHashMap = new HashMap<String, Integer>();
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mMagneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sendInstance = instance;
        // The executor has one core thread, so readings are sent one at a time in arrival order.
        remoteBusSensorExecutor = new CGCreateScheduledThreadPoolExecutor( 1,
                new SensorThreadFactory("acg-remotebus-sensor-"));
        // Lets the core thread exit after 20 seconds without readings, so no thread stays alive
        // while sensors are stopped.
        remoteBusSensorExecutor.setKeepAliveTime(20L, TimeUnit.SECONDS);
        remoteBusSensorExecutor.allowCoreThreadTimeOut(true);
        mCgLogProtocol = ZennoRioService.getService(CGLogProtocol.class);
    }

    /**
     * Listeners are removed before the executor is shut down, so fewer events arrive after the
     * executor is gone. If consent was never given, the unregister calls do nothing.
     */
    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        unRegisterSensorListener(RBusSensorsType.TYPE_GYROSCOPE);
        unRegisterSensorListener(RBusSensorsType.TYPE_MAGNETIC_FIELD);
        unRegisterSensorListener(RBusSensorsType.TYPE_ACCELEROMETER);
        if (remoteBusSensorExecutor != null) {
            remoteBusSensorExecutor.shutdown();
            remoteBusSensorExecutor = null;
        }
    }

    /**
     * Only listeners are removed. Both maps are kept, so onResume can re-register each started
     * sensor with its last period.
     */
    @Override
    public void onPause() {
        LogUtil.e(TAG, "onPause");
        unRegisterSensorListener(RBusSensorsType.TYPE_GYROSCOPE);
        unRegisterSensorListener(RBusSensorsType.TYPE_MAGNETIC_FIELD);
        unRegisterSensorListener(RBusSensorsType.TYPE_ACCELEROMETER);
    }

    @Override
    public void onResume() {
        LogUtil.e(TAG, "onResume");
        registerSensorListener(RBusSensorsType.TYPE_GYROSCOPE);
        registerSensorListener(RBusSensorsType.TYPE_MAGNETIC_FIELD);
        registerSensorListener(RBusSensorsType.TYPE_ACCELEROMETER);
    }

    /**
     * Registers only when consent is given, the device has the sensor, a period for it has
     * been received, and its last server command was OPS_START. Otherwise the call does nothing,
     * so onResume before any server command
     * registers nothing.
     */
    private void registerSensorListener(RBusSensorsType sensorsType) {
        if (isUserAgree) {
            if (null != mGyroscopeSensor && sensorsType == RBusSensorsType.TYPE_GYROSCOPE
                    && sensorHashMap.get(SENSOR_TYPE_GYROSCOPE) != null && Boolean.TRUE.equals(sensorStateMap.get(SENSOR_TYPE_GYROSCOPE))) {
                mSensorManager.registerListener(this, mGyroscopeSensor,
                        controlsamplingPeriodUs( sensorHashMap.get(SENSOR_TYPE_GYROSCOPE)));
            }
            if (null != mMagneticFieldSensor && sensorsType == RBusSensorsType.TYPE_MAGNETIC_FIELD
                    && sensorHashMap.get(SENSOR_TYPE_MAGNETIC_FIELD) != null && Boolean.TRUE.equals(sensorStateMap.get(SENSOR_TYPE_MAGNETIC_FIELD))) {
                mSensorManager.registerListener(this, mMagneticFieldSensor,
                        controlsamplingPeriodUs( sensorHashMap.get(SENSOR_TYPE_MAGNETIC_FIELD)));
            }
            if (null != mAccelerometerSensor && sensorsType == RBusSensorsType.TYPE_ACCELEROMETER
                    && sensorHashMap.get(SENSOR_TYPE_ACCELEROMETER) != null && Boolean.TRUE.equals(sensorStateMap.get(SENSOR_TYPE_ACCELEROMETER))) {
                mSensorManager.registerListener(this, mAccelerometerSensor,
                        controlsamplingPeriodUs( sensorHashMap.get(SENSOR_TYPE_ACCELEROMETER)));
            }
        }
    }

    /**
     * Does nothing without consent, because registerSensorListener never registers anything in
     * that case. It leaves sensorStateMap unchanged, so a paused sensor still counts as started.
     */
    private void unRegisterSensorListener(RBusSensorsType sensorsType) {
        if (isUserAgree) {
            if (null != mGyroscopeSensor && sensorsType == RBusSensorsType.TYPE_GYROSCOPE) {
                mSensorManager.unregisterListener(this, mGyroscopeSensor);
            }
            if (null != mMagneticFieldSensor && sensorsType == RBusSensorsType.TYPE_MAGNETIC_FIELD) {
                mSensorManager.unregisterListener(this, mMagneticFieldSensor);
            }
            if (null != mAccelerometerSensor && sensorsType == RBusSensorsType.TYPE_ACCELEROMETER) {
                mSensorManager.unregisterListener(this, mAccelerometerSensor);
            }
        }
    }

    @Override
    public void onUserAgree(RBusNotifyType type, boolean userAgree) {
        switch (type) {
            case TYPE_SENSOR_AUTH:
                Map<String, Object> infoMap = new HashMap<String, Object>();
                infoMap.put("method", "onUserAgree");
                infoMap.put("agree", userAgree);
                CGGameEventUtil.reportISVEvent("running", TAG,
                        null, null, null,
                        infoMap, mBizId);
                // Set before the replay below, because registerSensorListener and
                // unRegisterSensorListener read this flag.
                isUserAgree = userAgree;
                JSONObject object = new JSONObject();
                if (isUserAgree) {
                    object.put("status", 100);
                    object.put("message", "开始采集");
                    notifyUser(RBusNotifyType.TYPE_SENSOR_STATUS, object.toJSONString());
                    // Replays start commands that arrived while consent was pending. Only sensors
                    // whose last command was OPS_START and that the device has get a code 0 reply
                    // and a listener.
                    if (sensorStateMap.get(SENSOR_TYPE_GYROSCOPE) != null && sensorStateMap.get(SENSOR_TYPE_GYROSCOPE) && mGyroscopeSensor != null) {
                        sendResponseCode(RBusSensorsType.TYPE_GYROSCOPE,
                                RBusSensorsMsgOps.OPS_START, 0);
                        registerSensorListener(RBusSensorsType.TYPE_GYROSCOPE);
                    }
                    if (sensorStateMap.get(SENSOR_TYPE_ACCELEROMETER) != null && sensorStateMap.get(SENSOR_TYPE_ACCELEROMETER) && mAccelerometerSensor != null) {
                        sendResponseCode(RBusSensorsType.TYPE_ACCELEROMETER,
                                RBusSensorsMsgOps.OPS_START, 0);
                        registerSensorListener(RBusSensorsType.TYPE_ACCELEROMETER);
                    }
                    if (sensorStateMap.get(SENSOR_TYPE_MAGNETIC_FIELD) != null && sensorStateMap.get(SENSOR_TYPE_MAGNETIC_FIELD) && mMagneticFieldSensor != null) {
                        sendResponseCode(RBusSensorsType.TYPE_MAGNETIC_FIELD,
                                RBusSensorsMsgOps.OPS_START, 0);
                        registerSensorListener(RBusSensorsType.TYPE_MAGNETIC_FIELD);
                    }
                } else {
                    object.put("status", 101);
                    object.put("message", "关闭采集");
                    notifyUser(RBusNotifyType.TYPE_SENSOR_STATUS, object.toJSONString());
                    // isUserAgree is already false at this point, so the unRegisterSensorListener
                    // calls below do nothing. This blanket call is what actually stops every
                    // sensor.
                    mSensorManager.unregisterListener(this);
                    // Each started sensor gets an OPS_STOP reply with code 0. Its flag stays true,
                    // so granting consent again replays the start.
                    if (sensorStateMap.get(SENSOR_TYPE_GYROSCOPE) != null && sensorStateMap.get(SENSOR_TYPE_GYROSCOPE)) {
                        sendResponseCode(RBusSensorsType.TYPE_GYROSCOPE,
                                RBusSensorsMsgOps.OPS_STOP, 0);
                        unRegisterSensorListener(RBusSensorsType.TYPE_GYROSCOPE);
                    }
                    if (sensorStateMap.get(SENSOR_TYPE_ACCELEROMETER) != null && sensorStateMap.get(SENSOR_TYPE_ACCELEROMETER)) {
                        sendResponseCode(RBusSensorsType.TYPE_ACCELEROMETER,
                                RBusSensorsMsgOps.OPS_STOP, 0);
                        unRegisterSensorListener(RBusSensorsType.TYPE_ACCELEROMETER);
                    }
                    if (sensorStateMap.get(SENSOR_TYPE_MAGNETIC_FIELD) != null && sensorStateMap.get(SENSOR_TYPE_MAGNETIC_FIELD)) {
                        sendResponseCode(RBusSensorsType.TYPE_MAGNETIC_FIELD,
                                RBusSensorsMsgOps.OPS_STOP, 0);
                        unRegisterSensorListener(RBusSensorsType.TYPE_MAGNETIC_FIELD);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_SENSOR;
    }

    @Override
    public void onCmd(byte[] cmdData) {
        RBusSensorsReq cmd = null;
        try {
            cmd = RBusSensorsReq.parseFrom(cmdData);
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, "parseRemoteLog err:" + e.getMessage());
            return;
        }
        if (null == cmd) {
            return;
        }
        LogUtil.e(TAG, "onCmdFromServer, cmd = " + cmd.getType() + " cmd.getDuration = " + cmd.getDuration() + " cmd.getOps = " + cmd.getOps());
        if (cmd.getType() == RBusSensorsType.TYPE_GYROSCOPE) {
            // The flag and period are stored before the hardware check, so a command received
            // before consent can be replayed by onUserAgree. For example, a gyroscope start with
            // duration 50000 stores true and 50000.
            sensorStateMap.put(SENSOR_TYPE_GYROSCOPE, cmd.getOps() == RBusSensorsMsgOps.OPS_START);
            sensorHashMap.put(SENSOR_TYPE_GYROSCOPE, cmd.getDuration());
            // A missing sensor gets code -1. With consent the command ends there. Without consent
            // it falls through and still triggers the authorization request below.
            if (mGyroscopeSensor == null) {
                sendResponseCode(RBusSensorsType.TYPE_GYROSCOPE, cmd.getOps(), -1);
                if (isUserAgree) return;
            }
        } else if (cmd.getType() == RBusSensorsType.TYPE_ACCELEROMETER) {
            sensorStateMap.put(SENSOR_TYPE_ACCELEROMETER, cmd.getOps() == RBusSensorsMsgOps.OPS_START);
            sensorHashMap.put(SENSOR_TYPE_ACCELEROMETER, cmd.getDuration());
            if (mAccelerometerSensor == null) {
                sendResponseCode(RBusSensorsType.TYPE_ACCELEROMETER, cmd.getOps(), -1);
                if (isUserAgree) return;
            }
        } else if (cmd.getType() == RBusSensorsType.TYPE_MAGNETIC_FIELD) {
            sensorStateMap.put(SENSOR_TYPE_MAGNETIC_FIELD, cmd.getOps() == RBusSensorsMsgOps.OPS_START);
            sensorHashMap.put(SENSOR_TYPE_MAGNETIC_FIELD, cmd.getDuration());
            if (mMagneticFieldSensor == null) {
                sendResponseCode(RBusSensorsType.TYPE_MAGNETIC_FIELD, cmd.getOps(), -1);
                if (isUserAgree) return;
            }

        }

        // Without consent no reply is sent for a present sensor. onUserAgree later answers for
        // each sensor whose flag is true.
        if (!isUserAgree) {
            notifyUser(RBusNotifyType.TYPE_SENSOR_AUTH, "");
        } else {
            // A type outside the three known sensors still gets a code 0 reply, but
            // registerSensorListener matches none of its branches and registers nothing. Ops other
            // than start and stop get no reply.
            switch (cmd.getOps()) {
                case OPS_START:
                    sendResponseCode(cmd.getType(), RBusSensorsMsgOps.OPS_START, 0);
                    registerSensorListener(cmd.getType());
                    break;
                case OPS_STOP:
                    sendResponseCode(cmd.getType(), RBusSensorsMsgOps.OPS_STOP, 0);
                    unRegisterSensorListener(cmd.getType());
                    break;
                default:;
            }
        }
    }

    /**
     * Returns -1 when the context is not an Activity. Otherwise it maps the Surface constants to
     * degrees, for example ROTATION_270 becomes 270.
     */
    private int queryScreenRotation() {
        Display display;
        int rotation = 0;
        int displayRotation = -1;
        if (mContext instanceof Activity) {
            display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            rotation = display.getRotation();
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    displayRotation = SENSORS_ROTATION_0;
                    break;
                case Surface.ROTATION_90:
                    displayRotation = SENSORS_ROTATION_90;
                    break;
                case Surface.ROTATION_180:
                    displayRotation = SENSORS_ROTATION_180;
                    break;
                case Surface.ROTATION_270:
                    displayRotation = SENSORS_ROTATION_270;
                    break;
                default:
                    // unknown value: report the raw display rotation
                    displayRotation = rotation;
                    break;
            }
        }
        return displayRotation;
    }

    /**
     * The event report runs on the caller's thread, which can be the bus thread, while the host
     * callback is posted to the main thread. sendInstance is read when the posted task runs, not
     * when it is posted.
     */
    private void notifyUser(RBusNotifyType type, String detail) {
        LogUtil.e(TAG, "notifyUser:" + type + " ,detail:"+detail);
        Map<String, Object> infoMap = new HashMap<String, Object>();
        infoMap.put("method", type.name());
        infoMap.put("detail", detail);
        CGGameEventUtil.reportISVEvent("running", TAG,
                null, null, null,
                infoMap, mBizId);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :"+sendInstance);
                if (sendInstance != null) {
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, detail);
                }

            }
        });

    }

    /**
     * Events are ignored once the executor is null or shut down, which also avoids rejected tasks
     * after onDestroy.
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (remoteBusSensorExecutor != null && !remoteBusSensorExecutor.isShutdown()) {
            // event.values is copied into a list here, on the delivery thread, before the
            // framework can reuse the event object.
            final ArrayList<Float> values = new ArrayList<Float>();
            for (float value : event.values
            ) {
                values.add(value);
            }
            remoteBusSensorExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RBusSensorsType type = null;

                    // The framework sensor type is mapped on the worker thread, and events from
                    // any other sensor are dropped.
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
                        type = RBusSensorsType.TYPE_GYROSCOPE;
                    else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                        type = RBusSensorsType.TYPE_ACCELEROMETER;
                    else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                        type = RBusSensorsType.TYPE_MAGNETIC_FIELD;
                    if (type != null) {
                        // The rotation is queried on the worker thread for each reading, so it
                        // reflects the display at send time rather than at event time.
                        int screenRotation = queryScreenRotation();
                        // Each reading is sent as an OPS_START response with code 0, using the
                        // same message type as the command replies.
                        sendSensnorData(type, RBusSensorsMsgOps.OPS_START, 0, values, screenRotation);
                    }


                }
            });

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Sends a reply with no values and no orientation. In this class, code 0 means the command was
     * applied or queued, and -1 means the device lacks the sensor. Nothing is sent if sendInstance
     * is null.
     */
    private void sendResponseCode(RBusSensorsType sensorType, RBusSensorsMsgOps sensorsMsgOps, int retCode) {
        LogUtil.e(TAG, "sendResponseCode. sensorType:" + sensorType
                + ", sensorsMsgOps:" + sensorsMsgOps
                + ", retCode:" + retCode);
        RBusSensorsRsp.Builder builder = RBusSensorsRsp.newBuilder();
        builder.setOps(sensorsMsgOps);
        builder.setType(sensorType);
        builder.setCode(retCode);
        RBusSensorsRsp sensorRsp = builder.build();
        if (sendInstance != null) {
            sendInstance.onSendCmdToServer(sensorRsp.toByteString().toByteArray(), RBusEnumOps.RBusStubType.STUB_SENSOR);
            LogUtil.d(TAG, "sendResponseCode onSendCmdToServer ");
        }
    }

    /**
     * Builds one reading message. Like sendResponseCode, it drops the message silently when
     * sendInstance is null.
     */
    private void sendSensnorData(RBusSensorsType sensorType, RBusSensorsMsgOps sensorsMsgOps, int retCode, ArrayList<Float> values, int orientation) {
        RBusSensorsRsp.Builder builder = RBusSensorsRsp.newBuilder();
        builder.setOps(sensorsMsgOps);
        builder.setType(sensorType);
        builder.setCode(retCode);
        // Orientation is set only when positive, so portrait (0) and a non-Activity context (-1)
        // both leave the field unset. For example, a display rotated 90 degrees sends 90.
        if(orientation > 0 )
        {
            builder.setOrientation(orientation);
        }
        if (null != values) {
            for (float v:values
                 ) {
                v =0;
            }
            // Values are added in the same order as the event's values array.
            builder.addAllValues(values);
        }

        RBusSensorsRsp sensorRsp = builder.build();
        if (sendInstance != null) {
            sendInstance.onSendCmdToServer(sensorRsp.toByteString().toByteArray(), RBusEnumOps.RBusStubType.STUB_SENSOR);
        }
    }

    /**
     * Puts a floor of 20000 µs (at most about 50 Hz) on the period. For example, 5000 and 0 both
     * become 20000, and 66667 stays as it is. The floor also keeps server values out of 0 to 3,
     * which registerListener reads as the SENSOR_DELAY constants.
     */
    private int controlsamplingPeriodUs(int period) {
        if (period <= 20000)
            return 20000;
        return period;
    }

    /**
     * These remaining listener callbacks need no sensor work here and are left empty.
     */
    @Override
    public void onOpenSetting(int requestCode, String packageName) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionRefused(int requestCode) {

    }

    @Override
    public void startGameScreen() {

    }

    /**
     * Names each thread with the prefix plus a counter starting at 1, for example
     * "acg-remotebus-sensor-1". The counter is atomic, so concurrent newThread calls still get
     * distinct names.
     */
    private static class SensorThreadFactory implements ThreadFactory {
        private final String mName;
        AtomicInteger threadCounter = new AtomicInteger(0);

        private SensorThreadFactory(final String name) {
            mName = name;
        }

        @Override
        public Thread newThread(final Runnable r) {
            return new CGThread(r, mName + threadCounter.incrementAndGet());
        }
    }
}
