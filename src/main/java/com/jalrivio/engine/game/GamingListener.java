/*
 * Defines the callbacks through which the streaming engine passes info, errors, game data, cursor
 * and gamepad events, and frame bitmaps up to the layer above, and through which it pulls string
 * configuration values back down by category and key.
 */
package com.jalrivio.engine.game;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * 推流引擎通过该接口向上层传递各种消息
 */
public interface GamingListener {
    void startGameInfo(int level, String info);
    void startGameError(int code, String message);
    void startGameScreen();
    void showConfigView();
    void showStatisticsData(String data);
    void onGameData(byte[] data);
    void onCursorData(String cursorData);
    void onCursorPos(int width, float X, float Y);
    void OnGamePadVibration(int Large, int Small,int gamepadIndex);
    void onTLog(String logKey, String key, String value);
    String getConfig(String category, String key, String defaultValue);
    Map<String, String> getConfigs(String category);
    void videoCodecError();
    void onFrameIntervalAvailable(Bitmap bitmap);
}
