/*
 * Reports the host screen's orientation, in degrees, to a remote server over the remote-bus
 * channel. A value reaches the server by two paths: a query command parsed in onCmd reads the
 * current display rotation, and onConfigurationChanged maps landscape or portrait to 90 or 0. Both
 * paths end in sendResponseCode, which wraps the value in an RBusRotationClient message and hands
 * its bytes to the send listener. mCurrentScreenOrientation is shared by both paths, so a query
 * sends only when the rotation differs from the last value recorded. The accelerometer listener is
 * registered in onResume and removed in onPause and onDestroy.
 */
package com.alibaba.zennorio.remotebus.stub.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEnumOps.RBusStubType;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreenRotationMsg.RBusRotationClient;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreenRotationMsg.RBusRotationMsgOps;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreenRotationMsg.RBusRotationServer;
import com.google.protobuf.InvalidProtocolBufferException;

public class RemoteBusScreen implements RBusEventListener, SensorEventListener {
    private final String TAG = "RemoteBusScreen";
    private Context mContext;
    private RBusStubSendListener sendInstance;
    private boolean isUserAgree = true;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private SensorManager mSensorManager;//管理类
    private Sensor mAccelerometerSensor;//加速度传感器(加速度+重力)
    //拿到传感器后 频率 有四种
    // SENSOR_DELAY_NORMAL  差不多200ms
    // SENSOR_DELAY_UI      差不多 60ms
    // SENSOR_DELAY_GAME    差不多20ms
    // SENSOR_DELAY_FASTEST 最快的（看设备吧）
    private final int SAMPLING_PERIOD = 20000; //us
    /**
     * Last orientation recorded, in degrees. -1 means none yet, so the first successful query
     * always sends.
     */
    private int mCurrentScreenOrientation = -1;

    private String mBizId; // 托管服业务id

    /**
     * Only looks up the accelerometer here. Registration waits until onResume, so no events arrive
     * before then.
     */
    public RemoteBusScreen(Context context, RBusStubSendListener sendListener, String bizId) {
        LogUtil.e(TAG, "RemoteBusScreen");
        mContext = context;
        //获取传感器服务
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        //实例化加速度传感器
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sendInstance = sendListener;
        mBizId = bizId;
    }

    @Override
    public void startGameScreen() {
    }

    @Override
    public void onPermissionRefused(int reqCode) {
    }

    @Override
    public void onPermissionGranted(int reqCode) {
    }
    @Override
    public void onOpenSetting(int reqCode, String resultCode) {
    }


    @Override
    public void onUserAgree(RBusNotifyType type, boolean agree) {
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_ROTATION;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            // Removes the same listener and sensor pair that onResume registered.
            mSensorManager.unregisterListener(this, mAccelerometerSensor);
        }
    }

    /**
     * Reads the Activity's display rotation and reports it only when it differs from the cached
     * value.
     */
    private void updateScreenOrientation() {
        // Stays -1 if the context is not an Activity or the rotation matches none of the four
        // cases, and then nothing is sent.
        int orientation = -1;
        if (mContext instanceof Activity) {
            LogUtil.e(TAG, "requestedOrientation : "+ ((Activity)mContext).getRequestedOrientation());
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            orientation = display.getRotation();
            // Converts the Surface rotation constant to degrees. For example, ROTATION_270 becomes
            // 270.
            switch (orientation) {
                case Surface.ROTATION_0: {
                    orientation = 0;
                    break;
                }
                case Surface.ROTATION_90: {
                    orientation = 90;
                    break;
                }
                case Surface.ROTATION_180: {
                    orientation = 180;
                    break;
                }
                case Surface.ROTATION_270: {
                    orientation = 270;
                    break;
                }
            }
        }

        // Suppresses repeats. If the cache already holds 90, a query while at ROTATION_90 sends
        // nothing, while ROTATION_270 updates the cache and sends 270.
        if (orientation != -1 && mCurrentScreenOrientation != orientation) {
            mCurrentScreenOrientation = orientation;
            LogUtil.e(TAG, "mCurrentScreenOrientation : "+ mCurrentScreenOrientation);
            sendResponseCode(mCurrentScreenOrientation);
        }
    }


    @Override
    public void onCmd(byte[] content) {
        RBusRotationServer msg = null;
        try {
            LogUtil.e(TAG, "onCmdFromServer, cmd = " + content.length);
            // A parse failure leaves msg null, so the command is dropped without any reply.
            msg = RBusRotationServer.parseFrom(content);
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, "parseRemoteLog err:" + e.getMessage());
        }
        if (msg == null) {
            return;
        }

        // Only a query triggers a reply. Other message types are ignored.
        if (msg.getType() == RBusRotationMsgOps.OPS_QUERY) { // 查询屏幕态
            updateScreenOrientation();
        }
    }

    /**
     * Handles only landscape (90) and portrait (0). Any other orientation yields -1 and sends
     * nothing.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = -1;
        if (newConfig != null) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE: {
                    orientation = 90;
                    break;
                }

                case Configuration.ORIENTATION_PORTRAIT: {
                    orientation = 0;
                    break;
                }
            }
            // The cache is overwritten even with -1. Because a later query's rotation can never
            // equal -1, that query will resend.
            mCurrentScreenOrientation = orientation;
        }
        if (mContext instanceof  Activity) {
           LogUtil.e(TAG, "Activity display.getRotation() : "+  ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation());
        }
        LogUtil.e(TAG, "onConfigurationChanged orientation : "+ newConfig.orientation + " rotation : "+ orientation);
        // Unlike the query path, this sends without checking the cache. After landscape caches and
        // sends 90, a later query at ROTATION_90 stays silent.
        if (orientation != -1) {
            sendResponseCode(orientation);
        }
    }

    //向服务端发送屏幕方向
    private void sendResponseCode(final int code) {
        // The message carries just the orientation in degrees, serialized to bytes and tagged
        // STUB_ROTATION for routing.
        RBusRotationClient.Builder screenStateBuilder = RBusRotationClient.newBuilder();
        screenStateBuilder.setOrientation(code);
        RBusRotationClient screenStateClient = screenStateBuilder.build();
        // Without a listener the value is dropped, although the cache has already been updated by
        // the caller.
        if (sendInstance != null) {
            sendInstance.onSendCmdToServer(screenStateClient.toByteString().toByteArray(), RBusStubType.STUB_ROTATION);
        }
    }

    @Override
    public void onPause() {
        // Pairs with onResume so sensor events stop while paused.
        if (mSensorManager != null) {
            //取消监听器
            mSensorManager.unregisterListener(this, mAccelerometerSensor);
        }
    }

    @Override
    public void onResume() {
        // Registers at the 20000 µs SAMPLING_PERIOD, close to the SENSOR_DELAY_GAME rate noted
        // above.
        if (mSensorManager != null) {
            //注册加速器监听
            mSensorManager.registerListener(this, mAccelerometerSensor, SAMPLING_PERIOD);
        }
    }
}
