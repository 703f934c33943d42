package com.alibaba.zennorio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.AcgGameErrorCode;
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
        adapter.onResume();
        awaitServerMessage(5316611, 5000);
    }

    @Test
    public void exitGameEndsTheSessionAndReportsTheExperience() throws Exception {
        connect();
        idle(1000);
        adapter.exitGame();

        AcgCommonCmd.Cmd report = AcgCommonCmd.Cmd.parseFrom(awaitServerMessage(13631489, 5000));
        assertEquals("reportStats", report.getType());
        assertEquals("disconnect", new JSONObject(report.getData()).getString("cCause"));
        String experience = awaitCallback("startGameInfo " + AcgGameErrorCode.INFO_CODE_REPORT_EXPERIENCE, 5000);
        System.out.println("XX " + experience);
        idle(2000);
        System.out.println("XX " + callbacks.subList(callbacks.size() - 10, callbacks.size()));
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

    @Test
    public void serverRequestedStatisticsGoBack() throws Exception {
        connect();
        idle(1000);
        server.sendText("AcgCommonCmd.Cmd", 8193, "type: \"reportStats\" data: \"now\"");
        AcgCommonCmd.Cmd report = AcgCommonCmd.Cmd.parseFrom(awaitServerMessage(13631489, 5000));
        assertEquals("reportStats", report.getType());
        System.out.println("XX " + report.getData());
    }

    @Test
    public void droppedSignallingReconnects() throws Exception {
        connect();
        assertNotNull(server.awaitSignal("verify", 1000));
        server.dropSignalling();
        assertNotNull(server.awaitSignal("verify", 15000));
        idle(3000);
        System.out.println("XX " + callbacks.stream().filter(c -> !c.startsWith("onTlog") && !c.startsWith("startGameInfo 6920")).map(c -> c.length() > 150 ? c.substring(0, 150) : c).collect(java.util.stream.Collectors.toList()));
    }
}
