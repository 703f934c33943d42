/*
 * Relays device location to a remote server on its commands. onCmd decodes a protobuf
 * RBusGPSServer request. A start records the update interval, minimum distance and accuracy hint,
 * then either asks the user for consent through notifyUser or, once consent was given, requests
 * the system permission with code 5 (fine) or 6 (coarse). onUserAgree and the permission callbacks
 * carry that chain on. A grant registers a LocationListener on the main thread, and each fix is
 * encoded as an RBusGPSClient message and sent through the RBusStubSendListener, while status JSON
 * for the app goes through notifyUser.
 */
package com.alibaba.zennorio.remotebus.stub.gps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.plugin.ApplicationUtil;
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

/**
 * The instance is stateful: mDuration and mMinDistanceM at -1 mean no start is pending or active,
 * and both permission callbacks ignore results in that state.
 */
public class RemoteBusGPS implements RBusEventListener {
    private final String TAG = "RemoteBusGPS";
    private LocationManager mLocationManager = null;
    private Context mContext = null;
    /**
     * Set only by onUserAgree and never reset here, so after one consent later starts skip the
     * consent prompt and go straight to the permission request.
     */
    private boolean userAgreed = false;
    private RBusStubSendListener sendInstance = null;
    /**
     * Passed as minTime to requestLocationUpdates, which the platform reads as milliseconds; -1
     * marks no active request.
     */
    private int mDuration = -1;
    private int mMinDistanceM = -1;

    private int permissionFlag = 0;//0 fine (GPS provider), 1 coarse (network provider)
    private LocationListener mLocationListener = null;
    private String mBizId;
    /**
     * Bound to the main looper so listener registration and app notifications run on the UI thread
     * whichever thread delivers commands or permission results.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is later cast to Activity for permission requests, so a non-Activity context
     * makes those requests throw ClassCastException.
     */
    public RemoteBusGPS(Context context, RBusStubSendListener instance, String bizId) {

        mContext = context;
        sendInstance = instance;
        mBizId = bizId;
    }


    /**
     * Stops updates and clears the request parameters but keeps mLocationManager, userAgreed and
     * permissionFlag; a grant arriving later without a new start is then filtered out by the -1
     * checks.
     */
    @Override
    public void onDestroy() {
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationListener = null;
        mDuration = -1;
        mMinDistanceM = -1;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }


    /**
     * Malformed bytes are logged and dropped with no reply to the server.
     */
    @Override
    public void onCmd(byte[] data) {

        RemoteBusGPSMsg.RBusGPSServer req = null;
        try {
            req = RemoteBusGPSMsg.RBusGPSServer.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "RBusGPSServer parse failed");
            return;
        }

        if(req.getOps().equals(RemoteBusGPSMsg.RBusGPSServer.EnumOps.OPS_START)) {
            mDuration = req.getDuration();
            mMinDistanceM = req.getMinDistanceM();
            // A hint that is neither fine nor coarse leaves permissionFlag at its previous value,
            // which starts at 0 (GPS).
            if (req.getAccuracy().equals(RemoteBusGPSMsg.AccuracyHint.HINT_FINE)) {
                permissionFlag = 0;
            }else if (req.getAccuracy().equals(RemoteBusGPSMsg.AccuracyHint.HINT_COARSE)) {
                permissionFlag = 1;
            }
            // Without prior consent the flow pauses here and onUserAgree resumes it with the same
            // permissionFlag; for example a coarse start on a fresh instance prompts the user, and
            // agreement then requests code 6.
            if (!userAgreed) {
                notifyUser(RBusNotifyType.TYPE_OPEN_GPS, "");
            } else {
                RBusPermissionUtils.requestPermission((Activity)mContext, permissionFlag == 1 ? 6 : 5, this);
            }
        } else if(req.getOps().equals(RemoteBusGPSMsg.RBusGPSServer.EnumOps.OPS_STOP)) {
            // OPS_STOP before any grant has registered a manager only clears duration and distance,
            // and no status 101 is sent.
            if (mLocationManager == null) {
                mDuration = -1;
                mMinDistanceM = -1;
                return;
            }
            if (mLocationListener != null) {
                mLocationManager.removeUpdates(mLocationListener);
            }

            // Dropping the manager means the next start must pass through onPermissionGranted
            // again to fetch it; status 101 tells the app that location is off.
            mLocationManager = null;
            mLocationListener = null;
            mDuration = -1;
            mMinDistanceM = -1;
            permissionFlag = 0;
            JSONObject object = new JSONObject();
            object.put("status", 101);
            object.put("message", "关闭位置服务");
            notifyUser(RBusNotifyType.TYPE_GPS_INFO, object.toJSONString());
        }
    }

    @Override
    public void onPermissionGranted(final int requestCode) {

        // Results for other request codes, or ones arriving after a stop or destroy has reset
        // duration and distance to -1, are logged and ignored.
        if((requestCode != 5
                && requestCode != 6) || mDuration == -1 || mMinDistanceM == -1) {
            LogUtil.e(TAG, "onPermissionGranted filter, requestCode:" + requestCode + ",mDuration:" + mDuration + ", mMinDistanceM:" + mMinDistanceM);
            return;
        }
        if (uiHandler != null) {
            // The rest runs on the main thread; the provider actually registered comes from
            // permissionFlag at run time, not from requestCode.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> infoMap = new HashMap<>();
                    infoMap.put("method", "onPermissionGranted");
                    infoMap.put("requestCode", requestCode);
                    CGGameEventUtil.reportISVEvent("running", "RemoteBusGps", null, null, null, infoMap, mBizId);

                    mLocationManager = (LocationManager) ApplicationUtil.getApplication().getSystemService(Context.LOCATION_SERVICE);

                    if(mLocationManager == null) {
                        LogUtil.e(TAG, "locationManager is null");
                        return ;
                    }

                    LogUtil.e(TAG, "onPermissionGranted : " + requestCode);

                    boolean isGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    LogUtil.e(TAG, "isGPS：" + isGPS + ", isNetwork:" + isNetwork);
                    // A disabled GPS provider only notifies the app; the method does not stop
                    // here, so a network fix and the registration below still go ahead.
                    if (!isGPS) {
                        infoMap = new HashMap<>();
                        infoMap.put("method", "TYPE_SYSTEM_GPS");
                        infoMap.put("detail", "GPS服务需要打开定位服务");
                        CGGameEventUtil.reportISVEvent("running", "RemoteBusGPS", null, null, null, infoMap, mBizId);
                        notifyUser(RBusNotifyType.TYPE_SYSTEM_GPS, "GPS服务需要打开定位服务");
                    }

                    // The last known fix is sent at once so the server gets a position before the
                    // first update; GPS is tried first and network only when GPS gave none, and if
                    // both are null nothing is sent yet.
                    Location location = null;
                    if (isGPS) {
                        // 通过GPS获取位置
                        location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            LogUtil.e(TAG, "gps location:" + location.toString());
                            uploadGPSInfo(location);
                        }
                    }
                    if (isNetwork && location == null) {
                        // 通过Network获取位置
                        location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            LogUtil.e(TAG, "network location:" + location.toString());
                            uploadGPSInfo(location);
                        }
                    }

                    // Removing the earlier listener before replacing it keeps repeated grants from
                    // leaving two listeners both uploading fixes.
                    if (mLocationListener != null) {
                        mLocationManager.removeUpdates(mLocationListener);
                    }
                    // Only location changes are forwarded to the server; status and provider
                    // callbacks are just logged.
                    mLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            LogUtil.e(TAG, "onLocationChanged:" + location.toString());
                            uploadGPSInfo(location);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                            LogUtil.e(TAG, "onStatusChanged:" + status);
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            LogUtil.e(TAG, "onProviderEnabled");
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            LogUtil.e(TAG, "onProviderDisabled");
                        }
                    };

                    // One provider is registered per grant: permissionFlag 0 selects GPS and 1
                    // selects network, the only values onCmd assigns.
                    if (permissionFlag == 0) {
                        mLocationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                mDuration,
                                mMinDistanceM,
                                mLocationListener);
                        LogUtil.e(TAG, "requestLocationUpdates, provider: GPS, mDuration:" + mDuration + ", mMinDistanceM: " + mMinDistanceM);
                        infoMap = new HashMap<>();
                        infoMap.put("method", "requestLocationUpdates");
                        infoMap.put("provider", "GPS");
                        infoMap.put("mDuration", mDuration);
                        infoMap.put("mMinDistanceM", mMinDistanceM);
                        CGGameEventUtil.reportISVEvent("running", "RemoteBusGps", null, null, null, infoMap, mBizId);
                    }

                    if (permissionFlag == 1) {
                        mLocationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                mDuration,
                                mMinDistanceM,
                                mLocationListener);
                        LogUtil.e(TAG, "requestLocationUpdates, provider: GPS, mDuration:" + mDuration + ", mMinDistanceM: " + mMinDistanceM);
                        infoMap = new HashMap<>();
                        infoMap.put("method", "requestLocationUpdates");
                        infoMap.put("provider", "Network");
                        infoMap.put("mDuration", mDuration);
                        infoMap.put("mMinDistanceM", mMinDistanceM);
                        CGGameEventUtil.reportISVEvent("running", "RemoteBusGps", null, null, null, infoMap, mBizId);
                    }
                    // Status 100 is sent after registration even when GPS is disabled or no last
                    // known fix existed.
                    JSONObject object = new JSONObject();
                    object.put("status", 100);
                    object.put("message", "打开位置服务");
                    notifyUser(RBusNotifyType.TYPE_GPS_INFO, object.toJSONString());

                }
            });
        }
    }


    @Override
    public void onPermissionRefused(final int requestCode) {
        // A refusal of request 5 or 6 is reported to the app and as STATE_NO_PERM to the server.
        if((requestCode != 5 && requestCode != 6) || mDuration == -1 || mMinDistanceM == -1) {
            return;
        }

        // Unlike a grant, a refusal is handled on the calling thread, and the request parameters
        // stay set, so a later grant with the same code would still register updates.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("method", "onPermissionRefused");
        infoMap.put("requestCode", requestCode);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusGps", null, null, null, infoMap, mBizId);

        JSONObject object = new JSONObject();
        object.put("status", 0);
        object.put("message", "系统权限未授权");
        notifyUser(RBusNotifyType.TYPE_GPS_INFO, object.toJSONString());
        LogUtil.e(TAG, "onPermissionRefused:" + requestCode);

        // The server receives only the STATE_NO_PERM state, with no coordinates set.
        RemoteBusGPSMsg.RBusGPSClient.Builder builder = RemoteBusGPSMsg.RBusGPSClient.newBuilder();
        builder.setState(RemoteBusGPSMsg.RBusGPSClient.EnumState.STATE_NO_PERM);

        sendCmd(builder.build().toByteArray());

    }

    /**
     * Only TYPE_OPEN_GPS is handled; other notify types leave the switch without effect.
     */
    @Override
    public void onUserAgree(RBusNotifyType type, boolean agree) {


        switch(type){
            case TYPE_OPEN_GPS: {

                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("method", "onUserAgree");
                infoMap.put("agree", agree);
                CGGameEventUtil.reportISVEvent("running", "RemoteBusGps", null, null, null, infoMap, mBizId);

                // The choice is stored before acting, so a refusal makes the next start prompt
                // again, while agreement lets later starts skip the prompt.
                userAgreed = agree;
                if(userAgreed) {
                    if (permissionFlag == 1) {
                        RBusPermissionUtils.requestPermission((Activity)mContext, 6, this);
                    } else {
                        RBusPermissionUtils.requestPermission((Activity)mContext, 5, this);
                    }
                } else {

                    // Refusal mirrors onPermissionRefused, status 0 to the app and STATE_NO_PERM
                    // to the server, and duration and distance stay set.
                    JSONObject object = new JSONObject();
                    object.put("status", 0);
                    object.put("message", "用户未同意授权");
                    notifyUser(RBusNotifyType.TYPE_GPS_INFO, object.toJSONString());
                    RemoteBusGPSMsg.RBusGPSClient.Builder builder = RemoteBusGPSMsg.RBusGPSClient.newBuilder();
                    builder.setState(RemoteBusGPSMsg.RBusGPSClient.EnumState.STATE_NO_PERM);
                    sendCmd(builder.build().toByteArray());
                    return;
                }
            }
            break;
        }
    }

    @Override
    public void onOpenSetting(final int requestCode, final String infoStr) {
    }

    @Override
    public void startGameScreen() {
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_GPS;
    }


    /**
     * All six measurements are copied even when the Location lacks some; the flag bitmask tells
     * the receiver which are valid.
     */
    private void uploadGPSInfo(Location location) {
        RemoteBusGPSMsg.RBusGPSClient.Builder builder = RemoteBusGPSMsg.RBusGPSClient.newBuilder();

        builder.setLatitude(location.getLatitude());
        builder.setAltitude(location.getAltitude());
        builder.setLongitude(location.getLongitude());
        builder.setAccuracy(location.getAccuracy());
        builder.setBearing(location.getBearing());
        builder.setSpeed(location.getSpeed());

        // Bits are 1 altitude, 2 accuracy, 4 bearing, 8 speed; a fix with altitude and speed but
        // no accuracy or bearing gives 1 | 8 = 9.
        int flag = 0;
        if(location.hasAltitude()) {
            flag |= (1 << 0);
        }
        if(location.hasAccuracy()) {
            flag |= (1 << 1);
        }
        if(location.hasBearing()) {
            flag |= (1 << 2);
        }
        if(location.hasSpeed()) {
            flag |= (1 << 3);
        }

        builder.setFlag(flag);
        // Every position message carries STATE_RUNNING, which separates it from the STATE_NO_PERM
        // messages sent on refusal.
        builder.setState(RemoteBusGPSMsg.RBusGPSClient.EnumState.STATE_RUNNING);

        sendCmd(builder.build().toByteArray());
    }

    /**
     * The analytics event is reported on the caller's thread, while onNotify is posted to the main
     * thread, so the app gets notifications on the UI thread after any work already queued there.
     */
    private void notifyUser(final RBusNotifyType type, final String detail) {
        LogUtil.e(TAG, "notifyUser:" + type + " ,detail:" + detail);

        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("method", type.name());
        infoMap.put("detail", detail);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusGps", null, null, null, infoMap, mBizId);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if(sendInstance != null){
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, detail);
                }
            }
        });

    }

    /**
     * With no send listener, server messages are dropped silently; each one is tagged with this
     * stub's STUB_GPS type.
     */
    private void sendCmd(byte[] data) {
        if(sendInstance == null) {
            return;
        }

        sendInstance.onSendCmdToServer(data, this.getType());
    }

}
