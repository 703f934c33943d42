/*
 * Exercises the remote bus's device stubs: the server sends a request to a stub, the bus posts a
 * notice to the host, and consent() gives the user's answer. When a permission is missing, the bus
 * asks the Activity for it, and the test answers by calling requestPermissionsResult. The answer
 * then reaches the server as the stub's response, which awaitServerCmd returns. Camera, GPS and
 * sensor inputs are supplied through Robolectric shadows registered before startBus. The notices
 * carry values such as "100" and "101", which awaitNote checks.
 */
package com.alibaba.zennorio.remotebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Size;

import com.alibaba.zennorio.acgseplugin.R;
import com.alibaba.zennorio.remotebus.stub.camera.RemoteBusCameraReqMsg.RBusCameraReq;
import com.alibaba.zennorio.remotebus.stub.camera.RemoteBusCameraRspMsg.RBusCameraInfoArray;
import com.alibaba.zennorio.remotebus.stub.camera.RemoteBusCameraRspMsg.RBusCameraRsp;
import com.alibaba.zennorio.remotebus.stub.gps.RemoteBusGPSMsg.AccuracyHint;
import com.alibaba.zennorio.remotebus.stub.gps.RemoteBusGPSMsg.RBusGPSClient;
import com.alibaba.zennorio.remotebus.stub.gps.RemoteBusGPSMsg.RBusGPSServer;
import com.alibaba.zennorio.remotebus.stub.micrphone.RemoteBusMicrophoneMsg.RBusAudioReq;
import com.alibaba.zennorio.remotebus.stub.micrphone.RemoteBusMicrophoneMsg.RBusAudioResp;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsMsgOps;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsReq;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsRsp;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsType;
import com.alibaba.zennorio.service.plugin_protocol.CGRemoteBusNotifyType;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The device's camera, microphone, GPS and sensors on the server's request,
 * and the user's consent and permission answers.
 */
public class RemoteBusDeviceTest extends RemoteBusTestBase {

    @Test
    public void cameraInfoCaptureAndStopReachTheServer() throws Exception {
        // A back-facing camera, rotated by 90, with one 1280x720 output size; the info response
        // reports this size as its capture size.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", back);
        // The camera permission is granted up front, so consent alone leads straight to capture
        // without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startBus();

        // The info request needs no consent; its answer is expected right away with code 0.
        serverSends(RBusEnumOps.RBusStubType.STUB_CAMERA, RBusCameraReq.newBuilder().setOps(RBusCameraReq.EnumOps.OPS_INFO).build());
        RBusCameraRsp info = RBusCameraRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_CAMERA));
        assertEquals(RBusCameraRsp.EnumOps.OPS_INFO, info.getOps());
        assertEquals(0, info.getCode());
        assertEquals("1280x720", RBusCameraInfoArray.parseFrom(info.getDetail()).getInfos(0).getCaptureSize());

        serverSends(RBusEnumOps.RBusStubType.STUB_CAMERA, RBusCameraReq.newBuilder()
                .setOps(RBusCameraReq.EnumOps.OPS_CAPTURE).setCameraId(0).setWidth(640).setHeight(480).build());
        // A capture request first posts the open-camera notice, and nothing is captured until
        // consent is given.
        awaitNote(RBusNotifyType.TYPE_OPEN_CAMERA);
        consent(CGRemoteBusNotifyType.TYPE_CAMERA, true);
        RBusCameraRsp capture = RBusCameraRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_CAMERA));
        assertEquals(RBusCameraRsp.EnumOps.OPS_CAPTURE, capture.getOps());
        assertEquals(0, capture.getCode());
        // After a successful capture, an info notice with value "100" follows.
        awaitNote(RBusNotifyType.TYPE_OPEN_CAMERA_INFO, "100");

        serverSends(RBusEnumOps.RBusStubType.STUB_CAMERA, RBusCameraReq.newBuilder().setOps(RBusCameraReq.EnumOps.OPS_STOP).build());
        RBusCameraRsp stop = RBusCameraRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_CAMERA));
        assertEquals(RBusCameraRsp.EnumOps.OPS_STOP, stop.getOps());
        assertEquals(0, stop.getCode());
    }

    @Test
    public void refusedConsentAndRefusedPermissionAreReported() throws Exception {
        // No permission is granted here, so consent leads to a runtime permission request.
        startBus();
        serverSends(RBusEnumOps.RBusStubType.STUB_CAMERA, RBusCameraReq.newBuilder()
                .setOps(RBusCameraReq.EnumOps.OPS_CAPTURE).setCameraId(0).setWidth(640).setHeight(480).build());
        awaitNote(RBusNotifyType.TYPE_OPEN_CAMERA);
        consent(CGRemoteBusNotifyType.TYPE_CAMERA, true);
        // The request code recorded on the Activity identifies which permission the bus asked for.
        assertEquals(RBusPermissionUtils.CODE_CAMERA, shadowOf(activity).getLastRequestedPermission().requestCode);
        bus.requestPermissionsResult(activity, RBusPermissionUtils.CODE_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The settings notice carries the permission's hint text.
        String hint = activity.getResources().getStringArray(R.array.permissions)[RBusPermissionUtils.CODE_CAMERA];
        // The hint is looked up in the permissions string array, using the request code as its
        // index.
        assertEquals(hint, awaitNote(RBusNotifyType.TYPE_OPEN_SETTING));
        RBusCameraRsp refused = RBusCameraRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_CAMERA));
        assertEquals(RBusCameraRsp.EnumOps.OPS_CAPTURE, refused.getOps());
        // The capture response reports the refusal with code -4.
        assertEquals(-4, refused.getCode());

        serverSends(RBusEnumOps.RBusStubType.STUB_GPS, RBusGPSServer.newBuilder().setOps(RBusGPSServer.EnumOps.OPS_START)
                .setDuration(1000).build());
        awaitNote(RBusNotifyType.TYPE_OPEN_GPS);
        // A refused consent alone is enough: the GPS stub answers with STATE_NO_PERM.
        consent(CGRemoteBusNotifyType.TYPE_GPS, false);
        assertEquals(RBusGPSClient.EnumState.STATE_NO_PERM,
                RBusGPSClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_GPS)).getState());
    }

    @Test
    public void microphoneStartsAfterConsentAndStopsOnRequest() throws Exception {
        startBus();
        serverSends(RBusEnumOps.RBusStubType.STUB_MIC, RBusAudioReq.newBuilder().setOps(RBusAudioReq.EnumOps.OPS_START)
                .setChannel(1).setSampleRate(48000).setBuffersize(960).build());
        awaitNote(RBusNotifyType.TYPE_USE_AUDIO);
        consent(CGRemoteBusNotifyType.TYPE_MIC, true);
        // The permission dialog answers through the host's Activity.
        assertEquals(RBusPermissionUtils.CODE_RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestCode);
        bus.requestPermissionsResult(activity, RBusPermissionUtils.CODE_RECORD_AUDIO,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission yields a start response with code 0 and then the "100" info
        // notice.
        assertEquals(0, RBusAudioResp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_MIC)).getCode());
        awaitNote(RBusNotifyType.TYPE_OPEN_MIC_INFO, "100");

        serverSends(RBusEnumOps.RBusStubType.STUB_MIC, RBusAudioReq.newBuilder().setOps(RBusAudioReq.EnumOps.OPS_STOP).build());
        // A stop request is answered only by the "101" notice, which is awaited here.
        awaitNote(RBusNotifyType.TYPE_OPEN_MIC_INFO, "101");
    }

    @Test
    public void refusedMultiPermissionIsNotTakenForTheMicrophone() throws Exception {
        startBus();
        serverSends(RBusEnumOps.RBusStubType.STUB_MIC, RBusAudioReq.newBuilder().setOps(RBusAudioReq.EnumOps.OPS_START).build());
        awaitNote(RBusNotifyType.TYPE_USE_AUDIO);
        consent(CGRemoteBusNotifyType.TYPE_MIC, true);
        // The denial arrives under the multi-permission code for the camera, not the microphone's
        // code.
        bus.requestPermissionsResult(activity, RBusPermissionUtils.CODE_MULTI_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Waits so that any settings notice would already have been posted before the list is
        // checked.
        idle(500);
        assertFalse(notes.toString(), notes.stream().anyMatch(n -> n.startsWith(RBusNotifyType.TYPE_OPEN_SETTING.name())));
    }

    @Test
    public void gpsFixesReachTheServer() throws Exception {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The GPS provider is enabled and fine location is granted, so consent alone starts
        // updates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startBus();

        serverSends(RBusEnumOps.RBusStubType.STUB_GPS, RBusGPSServer.newBuilder().setOps(RBusGPSServer.EnumOps.OPS_START)
                .setDuration(1000).setMinDistanceM(0).setAccuracy(AccuracyHint.HINT_FINE).build());
        awaitNote(RBusNotifyType.TYPE_OPEN_GPS);
        consent(CGRemoteBusNotifyType.TYPE_GPS, true);
        // The "100" GPS notice shows that location updates have started.
        awaitNote(RBusNotifyType.TYPE_GPS_INFO, "100");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to every registered listener, and the bus forwards it to the
        // server.
        shadowOf(locationManager).simulateLocation(fix);
        RBusGPSClient sent = RBusGPSClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_GPS));
        assertEquals(30.25, sent.getLatitude(), 1e-9);
        assertEquals(120.5, sent.getLongitude(), 1e-9);
        assertEquals(RBusGPSClient.EnumState.STATE_RUNNING, sent.getState());
        // Checks that bit 1 of the flag field is set in the forwarded fix.
        assertEquals(1 << 1, sent.getFlag() & (1 << 1));

        // destroy must unregister the bus's location listener, which the last assertion checks.
        bus.destroy();
        bus = null;
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void sensorEventsReachTheServer() throws Exception {
        SensorManager sensorManager = activity.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Only the accelerometer exists on this device.
        shadowOf(sensorManager).addSensor(accelerometer);
        startBus();

        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_ACCELEROMETER)
                .setOps(RBusSensorsMsgOps.OPS_START).setDuration(40000).build());
        awaitNote(RBusNotifyType.TYPE_SENSOR_AUTH);
        consent(CGRemoteBusNotifyType.TYPE_GSENSOR, true);
        // After consent, the start is confirmed with OPS_START and code 0 before any event is
        // sent.
        RBusSensorsRsp started = RBusSensorsRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR));
        assertEquals(RBusSensorsMsgOps.OPS_START, started.getOps());
        assertEquals(0, started.getCode());

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1f, 2f, 9.5f}).setTimestamp(1).build());
        RBusSensorsRsp event = RBusSensorsRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR));
        assertEquals(RBusSensorsType.TYPE_ACCELEROMETER, event.getType());
        assertEquals(Arrays.asList(1f, 2f, 9.5f), event.getValuesList());
    }

    @Test
    public void sensorTheDeviceLacksIsOnlyRefused() throws Exception {
        // Registers only an accelerometer, so the gyroscope request has no matching sensor.
        shadowOf(activity.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startBus();
        RBusSensorsReq gyroscope = RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_GYROSCOPE)
                .setOps(RBusSensorsMsgOps.OPS_START).build();
        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, gyroscope);
        // The gyroscope refusal (-1) comes back even though no consent has been given yet.
        assertEquals(-1, RBusSensorsRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR)).getCode());
        awaitNote(RBusNotifyType.TYPE_SENSOR_AUTH);
        consent(CGRemoteBusNotifyType.TYPE_GSENSOR, true);
        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, gyroscope);
        // Consent does not change the outcome: a sensor the device lacks is still refused with -1.
        assertEquals(-1, RBusSensorsRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR)).getCode());

        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_ACCELEROMETER)
                .setOps(RBusSensorsMsgOps.OPS_START).setDuration(40000).build());
        // No consent call comes before this request; the earlier consent is enough for the
        // accelerometer to start with code 0.
        RBusSensorsRsp next = RBusSensorsRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR));
        assertEquals(RBusSensorsType.TYPE_ACCELEROMETER, next.getType());
        assertEquals(0, next.getCode());
    }
}
