/*
 * Tests that server commands on the remote bus reach the stub for their type (rotation, sensors,
 * clipboard, logcat, input method) and that the bus follows the host's life cycle. Each test
 * starts the bus and sends typed commands with serverSends. It then checks the reply a stub sends
 * back through awaitServerCmd, a host notification through awaitNote, or Android state seen
 * through Robolectric shadows such as sensor listeners and the clipboard. Sensor and clipboard
 * uploads act only after consent, and withdrawing consent undoes them. destroy is checked to
 * remove sensor listeners and clear the bus listener held by the client.
 */
package com.alibaba.zennorio.remotebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.InputType;
import android.view.Surface;

import com.alibaba.zennorio.remotebus.stub.clipboard.RemoteBusClipboardMsg.RBusClipboard;
import com.alibaba.zennorio.remotebus.stub.input.RemoteBusInputMethodMsg.MsgType;
import com.alibaba.zennorio.remotebus.stub.input.RemoteBusInputMethodMsg.RBusImeMsgToClient;
import com.alibaba.zennorio.remotebus.stub.input.RemoteBusInputMethodMsg.RBusImeMsgToServer;
import com.alibaba.zennorio.remotebus.stub.logcat.RemoteBusLogcatMsg.RBusLogcatDown;
import com.alibaba.zennorio.remotebus.stub.logcat.RemoteBusLogcatMsg.RBusLogcatUp;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreenRotationMsg.RBusRotationClient;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreenRotationMsg.RBusRotationMsgOps;
import com.alibaba.zennorio.remotebus.stub.screen.RemoteBusScreenRotationMsg.RBusRotationServer;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensors;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsMsgOps;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsReq;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsRsp;
import com.alibaba.zennorio.remotebus.stub.sensors.RemoteBusSensorsMsg.RBusSensorsType;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.model.CGInputConfig;
import com.alibaba.zennorio.service.plugin_protocol.CGRemoteBusNotifyType;
import com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol;
import com.jalrivio.engine.AcgConfigImpl;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** Command routing and the bus life cycle, clipboard, remote logcat, IME mode. */
public class RemoteBusMessagesTest extends RemoteBusTestBase {

    @Test
    public void serverCommandsReachTheirStubsUntilDestroy() throws Exception {
        SensorManager sensorManager = activity.getSystemService(SensorManager.class);
        // The gyroscope is the sensor the server starts below; it is added to the shadow manager
        // before the bus exists.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // The screen stub watches the accelerometer while the bus is resumed.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The display rotation is set before startBus, and the screen stub reports it as 90
        // degrees.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        startBus();

        // A rotation query is answered by the screen stub, under its own type.
        serverSends(RBusEnumOps.RBusStubType.STUB_ROTATION, RBusRotationServer.newBuilder().setType(RBusRotationMsgOps.OPS_QUERY).build());
        assertEquals(90, RBusRotationClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_ROTATION)).getOrientation());

        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_GYROSCOPE)
                .setOps(RBusSensorsMsgOps.OPS_START).build());
        // Starting a sensor first asks the host for consent; the stub's reply comes only after
        // TYPE_GSENSOR is agreed to.
        awaitNote(RBusNotifyType.TYPE_SENSOR_AUTH);
        consent(CGRemoteBusNotifyType.TYPE_GSENSOR, true);
        awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR);
        assertTrue(sensorsListening(sensorManager));
        // Pausing removes the stub's listener, and resuming restores it because the sensor is
        // still started.
        bus.onPause();
        assertFalse(sensorsListening(sensorManager));
        bus.onResume();
        assertTrue(sensorsListening(sensorManager));

        bus.destroy();
        // Setting bus to null keeps destroyBus in the base class from destroying it a second time.
        bus = null;
        // After destroy no listener at all remains, including the screen stub's accelerometer
        // listener.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        // A null listener on the client shows the bus has detached from it.
        assertNull(AcgConfigImpl.getClient().getRBusListener());
    }

    /**
     * Apart from the final assertion, the test passes only if no life-cycle call throws once the
     * stubs are unregistered.
     */
    @Test
    public void lifeCycleSkipsStubsThatTheHostUnregistered() throws Exception {
        startBus();
        bus.unregisterStubs();
        bus.onPause();
        bus.onResume();
        bus.startGameScreen();
        // A granted camera result is delivered even though no stub is registered to receive it.
        bus.requestPermissionsResult(activity, RBusPermissionUtils.CODE_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        bus.destroy();
        bus = null;
        assertNull(AcgConfigImpl.getClient().getRBusListener());
    }

    @Test
    public void stoppedSensorStaysOffAfterResumeAndRevokedConsentStopsIt() throws Exception {
        SensorManager sensorManager = activity.getSystemService(SensorManager.class);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        startBus();
        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_GYROSCOPE)
                .setOps(RBusSensorsMsgOps.OPS_START).build());
        awaitNote(RBusNotifyType.TYPE_SENSOR_AUTH);
        consent(CGRemoteBusNotifyType.TYPE_GSENSOR, true);
        awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR);
        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_GYROSCOPE)
                .setOps(RBusSensorsMsgOps.OPS_STOP).build());
        // The STOP is acknowledged before pausing, so the state checked after resume is the
        // stopped one.
        awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR);
        bus.onPause();
        bus.onResume();
        // Resume restores only sensors that are still started, so a stopped sensor stays off.
        assertFalse(sensorsListening(sensorManager));

        // No consent note is awaited: the earlier agreement still holds, so the listener is
        // registered at once.
        serverSends(RBusEnumOps.RBusStubType.STUB_SENSOR, RBusSensorsReq.newBuilder().setType(RBusSensorsType.TYPE_GYROSCOPE)
                .setOps(RBusSensorsMsgOps.OPS_START).build());
        awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR);
        assertTrue(sensorsListening(sensorManager));
        // Withdrawing consent removes the listener and tells the server with an OPS_STOP reply.
        consent(CGRemoteBusNotifyType.TYPE_GSENSOR, false);
        assertFalse(sensorsListening(sensorManager));
        RBusSensorsRsp stopped = RBusSensorsRsp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_SENSOR));
        assertEquals(RBusSensorsMsgOps.OPS_STOP, stopped.getOps());
    }

    /**
     * Only listeners of type RemoteBusSensors count, so the screen stub's accelerometer listener
     * does not affect the result.
     */
    private static boolean sensorsListening(SensorManager sensorManager) {
        return shadowOf(sensorManager).getListeners().stream().anyMatch(l -> l instanceof RemoteBusSensors);
    }

    @Test
    public void clipboardSyncsBothWays() throws Exception {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        startBus();

        serverSends(RBusEnumOps.RBusStubType.STUB_CLIPBOARD, RBusClipboard.newBuilder().setData("from the game").build());
        // The server's text is written to the local clipboard, and the host is told with a message
        // containing "100".
        awaitNote(RBusNotifyType.TYPE_SAVE_LOCAL_CLIPBOARD, "100");
        assertEquals("from the game", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A local clipboard change first asks the host for consent; the text is sent to the server
        // only after agreement.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "from the phone"));
        awaitNote(RBusNotifyType.TYPE_USE_CLIPBOARD);
        consent(CGRemoteBusNotifyType.TYPE_CLIPBOARD, true);
        assertEquals("from the phone", RBusClipboard.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_CLIPBOARD)).getData());
    }

    @Test
    public void longClipboardTextIsCutOnACharacterBoundary() throws Exception {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        startBus();
        // 10001 bytes in UTF-8: the 10000-byte limit falls inside the last two-byte letter.
        String text = "a" + "д".repeat(5000);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        awaitNote(RBusNotifyType.TYPE_USE_CLIPBOARD);
        consent(CGRemoteBusNotifyType.TYPE_CLIPBOARD, true);
        // The cut keeps "a" plus 4999 two-byte letters, 1 + 9998 = 9999 bytes, which is
        // text.substring(0, 5000); the letter split by the limit is dropped.
        assertEquals(text.substring(0, 5000), RBusClipboard.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_CLIPBOARD)).getData());
    }

    @Test
    public void remoteLogStartReachesTheHost() throws Exception {
        // The host registers its callback for this game session's biz id.
        ZennoRioService.registerMultipInstanceService(BIZ_ID, CGISVCallBackProtocol.class,
                ZennoRioService.getService(CGISVCallBackProtocol.class));
        startBus();

        // The package names passed here reach the server in the OPS_START message.
        bus.enableRemoteLog(new String[]{"com.example.game"});
        RBusLogcatUp start = RBusLogcatUp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_LOGCAT));
        assertEquals(RBusLogcatUp.EnumOps.OPS_START, start.getOps());
        assertEquals(Arrays.asList("com.example.game"), start.getNamesList());

        serverSends(RBusEnumOps.RBusStubType.STUB_LOGCAT, RBusLogcatDown.newBuilder()
                .setState(RBusLogcatDown.EnumState.STATE_START).setData("E/Game: level 3 loaded").build());
        // A log line the server sends in STATE_START reaches the host callback registered for
        // BIZ_ID as "sendRemoteLog <line>".
        awaitCallback("sendRemoteLog E/Game: level 3 loaded", 10000);

        bus.disableRemoteLog();
        // Disabling sends OPS_STOP on the same logcat stub type.
        assertEquals(RBusLogcatUp.EnumOps.OPS_STOP, RBusLogcatUp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_LOGCAT)).getOps());
    }

    @Test
    public void imeSettingsReachTheServerAndModeChangeReachesTheHost() throws Exception {
        startBus();
        CGInputConfig config = new CGInputConfig();
        config.what = CGInputConfig.ImeModeType.MSG_IME_CLIENT_INFO;
        // The input type string is sent as the Android constant, so "number" arrives as
        // InputType.TYPE_CLASS_NUMBER.
        config.mInputType = "number";
        config.mKeyboardHeight = 600;
        config.mScreenWidth = 1080;
        config.mScreenHeight = 2340;
        bus.remoteBusSetInput(config);
        RBusImeMsgToServer sent = RBusImeMsgToServer.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_INPUTMETHOD));
        assertEquals(MsgType.MSG_IME_CLIENT_INFO, sent.getWhat());
        assertEquals(InputType.TYPE_CLASS_NUMBER, sent.getData());
        assertEquals(600, sent.getKeyboardHeight());
        assertEquals(2340, sent.getScreenHeight());

        // A mode change from the server is passed to the host as TYPE_METHOD_CHANGE.
        serverSends(RBusEnumOps.RBusStubType.STUB_INPUTMETHOD, RBusImeMsgToClient.newBuilder()
                .setWhat(RBusImeMsgToClient.MsgType.MSG_IME_MODE_CHANGED).build());
        awaitNote(RBusNotifyType.TYPE_METHOD_CHANGE);
    }
}
