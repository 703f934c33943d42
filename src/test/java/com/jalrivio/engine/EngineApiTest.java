/*
 * Exercises engine calls made through the static AcgConfig facade: codec and decoder switches that
 * reconnect, bitrate messages sent to the test server, bitrate levels written into the caller's
 * gaming config, the statistics JSON and the gamepad debug listener. A switch is checked end to
 * end: the engine posts it on the main looper, a startGameInfo callback reports the reconnect, and
 * the next offer shows the codec the server answered with. Bitrate calls are checked by parsing
 * the Bitrate messages the server receives under the BITRATE type. The debug listener is static,
 * so clearDebugListener resets it after every test.
 */
package com.jalrivio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.zennorio.plugin.GameSessionTestBase;
import com.jalrivio.engine.avcontrol.AcgAvControl;
import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.config.GamingConfig;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * Engine API calls the adapter does not use, through the AcgConfig facade: codec and decoder
 * switches, bitrate control, the caller's gaming config, statistics and the input debug listener.
 */
public class EngineApiTest extends GameSessionTestBase {
    /**
     * Message type under which awaitServerMessage collects Bitrate messages.
     */
    private static final int BITRATE = 8388609;

    @After
    public void clearDebugListener() {
        AcgConfig.setDebugLis(null);
    }

    /** Runs the switch the engine posted (50 ms) and waits for the reconnect it reports. */
    private void awaitReconnect(String info) {
        // Running 60 ms of main-looper time covers the switch the engine posted 50 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        awaitCallback("startGameInfo " + info, 5000);
        // Clearing stops a later awaitReconnect from matching a callback left from this one.
        callbacks.clear();
    }

    /** Waits for the next offer and returns the video codec the server answered it with. */
    private String nextOfferCodec() {
        assertTrue("no new offer", await(() -> {
            try {
                // A 1 ms wait per poll keeps each try short, while await bounds the whole wait at
                // 10 s.
                return server.awaitSignal("offer", 1) != null;
            } catch (InterruptedException e) {
                return false;
            }
        }, 10000));
        // Gives the answer time to be processed before the codec is read from the server.
        idle(200);
        return server.answeredVideoCodec();
    }

    private AcgAvControl.Bitrate nextBitrate() throws Exception {
        return AcgAvControl.Bitrate.parseFrom(awaitServerMessage(BITRATE, 5000));
    }

    @Test
    public void codecAndDecoderSwitchesReconnectWithTheNewChoice() {
        connect();
        assertEquals("H265", nextOfferCodec());
        assertTrue(AcgConfig.isH265Mode());
        assertFalse(AcgConfig.upgradeH265());            // already H265

        AcgConfig.degradeH265();
        awaitReconnect("6815");
        assertEquals("H264", nextOfferCodec());
        assertFalse(AcgConfig.isH265Mode());

        assertTrue(AcgConfig.upgradeH265());
        awaitReconnect("6834");
        assertEquals("H265", nextOfferCodec());
        assertTrue(AcgConfig.isH265Mode());

        // Each call returns whether it changed anything; when nothing changes, no reconnect is
        // awaited.
        assertFalse(AcgConfig.upgradeHwDecode());        // already hardware
        assertTrue(AcgConfig.degradeSwDecode());
        awaitReconnect("6805");
        assertFalse(AcgConfig.degradeSwDecode());        // now software
        assertTrue(AcgConfig.upgradeHwDecode());
        awaitReconnect("6835");
    }

    @Test
    public void bitrateCallsReachTheServerAndLevelsFollowTheCallersConfig() throws Exception {
        // The caller's config, given between init and connect, is the one the session uses.
        BaseGamingConfig config = new BaseGamingConfig(new GamingConfig(), "token-1");
        // Software decoding in the caller's config is why useBuiltInCodec is false after
        // connecting.
        config.config.videoDecodeType = BaseGamingConfig.CGVideoDecodeType.CG_VIDEO_DECODE_TYPE_SW;
        adapter.initSurfaceView(activity, surfaceView, 0);
        AcgConfig.initGamingConfig(config);
        adapter.connectServer("127.0.0.1", server.getSignallingPort(), 0, "token-1", "user-1", 0, 10);
        awaitCallback("startGameScreen", 20000);
        // The port written back into config shows the session uses this same object.
        assertEquals(server.getSignallingPort(), config.port);
        assertFalse(AcgConfig.useBuiltInCodec());

        AcgConfig.openBitrateAdaption(true);
        AcgAvControl.Bitrate adaption = nextBitrate();
        assertEquals(1, adaption.getFix());
        assertEquals(1500, adaption.getMinBitrate());
        assertEquals(6500, adaption.getMaxBitrate());

        AcgConfig.setBitrateRange(3000, 1500, 5000);
        AcgAvControl.Bitrate range = nextBitrate();
        assertEquals(3000, range.getBitrate());
        assertEquals(5000, range.getMaxBitrate());
        // The cap of 1500 is below 2000, and no message is sent: the next Bitrate read is the
        // level-1 one.
        AcgConfig.setBitrateRange(3000, 2000, 1500);    // capped below sustain: refused

        assertEquals("流畅", AcgConfig.setBitrateByLevel(1));
        assertEquals(1500, nextBitrate().getBitrate());
        // Besides the bitrate, a level sets the definition in the caller's config, LD for level 1.
        assertEquals(BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_LD, config.config.videoDefinition);

        // A level outside 1 to 4 falls back to HD.
        assertEquals("高清", AcgConfig.setBitrateByLevel(5));
        AcgAvControl.Bitrate fallback = nextBitrate();
        // The fallback is sent with fix -1 and 4500, unlike the adaption message's fix of 1.
        assertEquals(-1, fallback.getFix());
        assertEquals(4500, fallback.getBitrate());
        assertEquals(BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_HD, config.config.videoDefinition);
    }

    @Test
    public void statisticsAndTheInputDebugListener() throws Exception {
        List<String> debug = new CopyOnWriteArrayList<>();
        AcgConfig.setDebugLis(debug::add);
        connect();

        AcgConfig.onGamePadButton(0, 96, 8210);
        // The listener receives one formatted line per gamepad call, with the arguments as given.
        assertEquals("Client  onGamePadButton userIndex : 0 keyCode : 96 action : 8210", debug.get(0));

        // Statistics are empty until the engine has reported at least once.
        assertEquals("", AcgConfig.getStatisticInfo());
        // Advances main-looper time by 5100 ms, so the engine reports statistics through
        // showGameStatisticsData.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        awaitCallback("showGameStatisticsData", 5000);
        JSONObject statistics = new JSONObject(AcgConfig.getStatisticInfo());
        // The session connected with H265, as the default codec test shows, so codecName contains
        // "265".
        assertTrue(statistics.toString(), statistics.getString("codecName").contains("265"));
    }
}
