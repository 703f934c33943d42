package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.AcgGameErrorCode;
import com.jalrivio.engine.bwecontrol.AcgBweControl;
import com.jalrivio.engine.common.AcgCommonCmd;
import com.jalrivio.engine.notify.AcgHeartBeatBackgroundInfo.AcgHeartBeatBackgroundProto;
import com.jalrivio.engine.optdelay.AcgUpdateUtcDif.AcgUpdateUtcDifMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Game-session control and what the engine does on its own during a session: pause and resume,
 * exit with the experience report, the receive-data (statistics) interval, the host's
 * configuration and log, time sync, statistics to the server and reconnecting.
 */
public class SessionControlTest extends GameSessionTestBase {

    @Test
    public void pauseAndResumeReachTheServer() throws Exception {
        hostConfig.put("pause_resume_media_stream", "true");
        connect();
        adapter.onPause();
        awaitServerMessage(5316610, 5000);
        AcgHeartBeatBackgroundProto beat = AcgHeartBeatBackgroundProto.parseFrom(awaitServerMessage(5316609, 5000));
        assertEquals(0, beat.getSeq());
        // the host's keep-alive sends the next heartbeats while in the background, none after resume
        adapter.onceKeepAlive();
        adapter.onceKeepAlive();
        assertEquals(1, AcgHeartBeatBackgroundProto.parseFrom(awaitServerMessage(5316609, 5000)).getSeq());
        assertEquals(2, AcgHeartBeatBackgroundProto.parseFrom(awaitServerMessage(5316609, 5000)).getSeq());
        awaitCallback("startGameInfo 6824 heart beat in background, seq: 3", 5000);
        adapter.onResume();
        awaitServerMessage(5316611, 5000);
        adapter.onceKeepAlive();
        idle(500);
        assertNull(server.awaitMessage(5316609, 0));
    }

    @Test
    public void exitGameEndsTheSessionAndReportsTheExperience() throws Exception {
        adapter.setReceiveDateTime(activity, 1);
        connect();
        // the experience covers a statistics period: the second update comes after the first is counted
        assertTrue(await(() -> callbacks.stream().filter(c -> c.startsWith("showGameStatisticsData")).count() >= 2, 4000));
        adapter.exitGame();

        AcgCommonCmd.Cmd report = AcgCommonCmd.Cmd.parseFrom(awaitServerMessage(13631489, 5000));
        assertEquals("reportStats", report.getType());
        assertEquals("disconnect", new JSONObject(report.getData()).getString("cCause"));
        String experience = awaitCallback("startGameInfo " + AcgGameErrorCode.INFO_CODE_REPORT_EXPERIENCE + " ", 5000);
        JSONObject experienceReport = new JSONObject(experience.substring(experience.indexOf('{')));
        assertEquals("exitGame", experienceReport.getString("cCause"));
        assertTrue(experienceReport.toString(), experienceReport.has("cboardType"));
        assertTrue("data channel still open", await(() -> server.openDataChannels() == 0, 5000));
    }

    @Test
    public void receiveDataIntervalSetsTheStatisticsPeriod() {
        adapter.setReceiveDateTime(activity, 1);
        connect();
        List<Long> times = new ArrayList<>();
        await(() -> {
            long n = callbacks.stream().filter(c -> c.startsWith("showGameStatisticsData")).count();
            if (n > times.size()) {
                times.add(System.currentTimeMillis());
            }
            return times.size() >= 3;
        }, 6000);
        assertEquals("statistics updates in 6 s: " + times, 3, times.size());
        assertTrue("period " + (times.get(2) - times.get(1)), times.get(2) - times.get(1) < 2500);
    }

    @Test
    public void hostConfigurationAndLogReachTheEngine() {
        hostConfig.put("threadCountInterval", "7");
        connect();
        assertEquals("7", AcgConfig.getConfig("threadCountInterval", "1"));
        assertEquals("7", AcgConfig.getClient().getGamingListener().getConfigs("qw_paas_orange_config").get("threadCountInterval"));
        awaitCallback("onTlog acgEngine", 1000);
    }

    @Test
    public void timeSyncSendsTheUtcDifference() throws Exception {
        connect();
        AcgUpdateUtcDifMsg dif = AcgUpdateUtcDifMsg.parseFrom(awaitServerMessage(5242914, 5000));
        assertTrue(dif.getCst() <= dif.getCrt());
        assertEquals(dif.getCst() + (dif.getCrt() - dif.getCst()) / 2 - dif.getSrt(), dif.getDiff());
    }

    /** Stutter feedback every statistics period when the server's answer asks for it; a report when the server asks. */
    @Test
    public void statisticsGoToTheServer() throws Exception {
        server.setStutterFeedback(true);
        adapter.setReceiveDateTime(activity, 1);
        connect();
        AcgBweControl.BweControl first = AcgBweControl.BweControl.parseFrom(awaitServerMessage(8388610, 3000));
        assertEquals(-1f, first.getFecLossRate(), 0f);
        awaitServerMessage(8388610, 3000);
        server.sendText("AcgCommonCmd.Cmd", 8193, "type: \"reportStats\" data: \"now\"");
        AcgCommonCmd.Cmd report = AcgCommonCmd.Cmd.parseFrom(awaitServerMessage(13631489, 5000));
        assertEquals("reportStats", report.getType());
        assertEquals("now", new JSONObject(report.getData()).getString("cPayload"));
    }

    /** A signalling error (a message type the client does not know) makes the engine connect again. */
    @Test
    public void signallingErrorReconnectsTheSession() {
        connect();
        callbacks.clear();
        assertTrue(server.sendSignal("{\"type\":\"unknown\"}"));
        awaitCallback("startGameInfo 6811 ", 5000);
        awaitCallback("startGameScreen", 10000);
        assertTrue(server.receivedSignals().stream().filter(t -> t.contains("\"verify\"")).count() == 2);
    }

    /** The game runs over the media connection: losing signalling is reported and the session goes on. */
    @Test
    public void droppedSignallingIsReportedAndTheSessionGoesOn() throws Exception {
        connect();
        server.dropSignalling();
        awaitCallback("startGameInfo 6818 ", 5000);
        adapter.sendMSGToGame("still here", System.currentTimeMillis());
        awaitServerMessage(5308417, 5000);
    }
}
