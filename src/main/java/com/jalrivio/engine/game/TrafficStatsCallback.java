package com.jalrivio.engine.game;

/**
 * Told when the WebSocket layer starts or stops counting its traffic of the given type.
 */
public interface TrafficStatsCallback {
    void onTrafficStatsStart(int trafficType, boolean enable);
}
