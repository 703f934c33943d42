package com.jalrivio.engine.utils;

import android.text.TextUtils;

import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.rtcstreaming.RtcClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Self-rescheduling heartbeat. The first beat is 500 ms after start, then one every 3 s, then
 * every 30 s after the first frame. stop clears the flag and advances the generation, so a pending
 * beat ends its chain when it next runs.
 */
public class HeartBreakTools {
    private volatile boolean isStart;
    private volatile int generation;
    private long interval = 3 * 1000;

    public void start() {
        stop();
        if (!CGConfig.enableHeartBreak()) {
            return;
        }
        this.isStart = true;
        scheduleBeat(500);
    }

    public void onReceiveFirstFrame() {
        this.interval = 30 * 1000;
    }

    private void scheduleBeat(long delay) {
        final int gen = this.generation;
        ThreadPool.schedule(() -> {
            if (!HeartBreakTools.this.isStart || gen != HeartBreakTools.this.generation) {
                return;
            }
            String ping = PingTools.getInstance().consumePing();
            if (!TextUtils.isEmpty(ping)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "HeartBreak");
                    json.put("ping", ping);
                    AcgConfig.getClient().sendMsg(RtcClient.GAME_STATUS_UPLOAD_INFO, 6950, json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DLog.w("HeartBreakTools", "HEAT NULL");
            }
            // Reschedules even when no ping was available.
            scheduleBeat(HeartBreakTools.this.interval);
        }, delay, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        this.isStart = false;
        this.generation++;
        this.interval = 3 * 1000;
    }
}
