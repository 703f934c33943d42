/*
 * Drives the adapter's stream controls on a connected session and checks where each one lands: the
 * surface view's layout, messages at the test server, Robolectric's shadow log, DLog's flag and
 * host callbacks. Most checks poll with await because the engine applies the changes
 * asynchronously.
 */
package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.ViewGroup;

import com.jalrivio.engine.avcontrol.AcgAvControl;
import com.jalrivio.engine.utils.DLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Stream controls of the adapter: display ratio, bitrate, mute, the actual video size, the timing
 * trace, the debug switch and frame snapshots.
 */
public class StreamControlTest extends GameSessionTestBase {

    @Test
    public void videoScreenRatioIsAppliedToTheRenderView() {
        connect();
        // Ratio code 2 is the 4:3 setting, as the inline note says.
        adapter.setVideoScreen(activity, 2);  // 4:3

        ViewGroup.LayoutParams box = surfaceView.getLayoutParams();
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        boolean portrait = screen.x < screen.y;
        // In portrait the box turns to 3:4; a 0.01 tolerance absorbs rounding of integer pixel
        // sizes.
        assertEquals(portrait ? 3 / 4f : 4 / 3f, box.width / (float) box.height, 0.01f);
        // One side must fill the screen exactly and the other must fit inside it.
        assertTrue("fits the screen: " + box.width + "x" + box.height,
                box.width == screen.x && box.height <= screen.y || box.height == screen.y && box.width <= screen.x);
    }

    @Test
    public void bitrateReachesTheServer() throws Exception {
        connect();
        adapter.setBitrate(activity, 3000);

        AcgAvControl.Bitrate bitrate = AcgAvControl.Bitrate.parseFrom(awaitServerMessage(8388609, 5000));
        assertEquals(3000, bitrate.getBitrate());
        // The fix field is expected to be -1 when only a bitrate is set.
        assertEquals(-1, bitrate.getFix());
    }

    @Test
    public void audioMuteReachesTheAudioDevice() {
        connect();
        adapter.setAudioMute(activity, true);
        // Polls the audio module's log for up to 5 s until the mute line appears.
        assertTrue(await(() -> ShadowLog.getLogsForTag("JavaAudioDeviceModule").stream()
                .anyMatch(l -> l.msg.equals("setSpeakerMute: true")), 5000));
    }

    @Test
    public void actualVideoSizeFollowsTheServersFrames() {
        connect();
        // Before any frame is announced, the size reported is the session's starting 1280x720.
        assertEquals(1280, adapter.getActualVideoWidth());
        assertEquals(720, adapter.getActualVideoHeight());
        server.announceFrame(1920, 1080);
        assertTrue(await(() -> adapter.getActualVideoWidth() == 1920, 5000));
        assertEquals(1080, adapter.getActualVideoHeight());
    }

    /** The host's timing trace is written out with the engine's when the server reports the game started. */
    @Test
    public void timeFlowTracesTheHostsSteps() {
        connect();
        adapter.timeFlow(true, "hostTrace", "launch");
        adapter.timeFlow(false, "hostTrace", "host ready");
        // Server notification that the javadoc says reports the game started; the trace is flushed
        // on it.
        server.sendText("AcgEngineNotify.AcgEngineNotifyProto", 4096, "notifyCode: 1060");
        assertTrue(await(() -> ShadowLog.getLogsForTag("hostTrace").stream()
                .anyMatch(l -> l.msg.startsWith("launch:") && l.msg.contains("host ready")), 5000));
    }

    @Test
    public void openDebugSwitchesDebugLogging() {
        // Needs no connected session, since only the debug flag is checked.
        adapter.openDebug(true);
        assertTrue(DLog.isDebug());
        adapter.openDebug(false);
        assertFalse(DLog.isDebug());
    }

    @Test
    public void frameSnapshotsReachTheHost() {
        connect();
        adapter.setFrameInterval(100);
        assertTrue(await(() -> {
            // Announces a frame on every poll, so one lands inside a snapshot interval.
            server.announceFrame(640, 360);
            return callbacks.contains("onFrameIntervalAvailable 640x360");
        }, 5000));
    }
}
