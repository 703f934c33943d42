// Stand-in for the host app's com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol: the
// callbacks the host registers with ZennoRioService and the plug-in calls.
package com.alibaba.zennorio.service.protocol;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Declares the host callbacks the plug-in calls for errors, info, statistics, game data, cursor
 * and logs.
 */
public interface CGISVCallBackProtocol {
    void startGameError(int errorCode, String errorName);

    void startGameInfo(int infoCode, String infoName);

    void showGameStatisticsData(String statisticsData);

    void startGameScreen();

    void videoCodecError(String message);

    void showConfigView();

    void OnGamePadVibration(int controllerIndex, int leftMotorSpeed, int rightMotorSpeed);

    void onGameData(byte[] data);

    void onCursorData(int showType, String cursorData, int cursorWidth, int cursorHeight,
                      int cursorXHotspot, int cursorYHotspot);

    void onCursorPos(int x, int y);

    String getOrangeConfig(String group, String key, String defVal);

    Map<String, String> getOrangeConfigs(String group);

    void onTlog(String module, String level, String msg);

    void onFrameIntervalAvailable(Bitmap bitmap);

    void sendRemoteLog(String log);
}
