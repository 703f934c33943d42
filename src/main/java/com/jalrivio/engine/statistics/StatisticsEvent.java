/*
 * Declares the callbacks for reporting audio recording, decode status and errors, frame timing,
 * stalls, lost packets, dropped frames, first frames and QP values, along with generic messages,
 * aggregated stats updates and report uploads.
 */
package com.jalrivio.engine.statistics;

public interface StatisticsEvent {
    // 开始录音
    void onAudioRec();

    // 未找到对应解码格式
    void onFormatNotFound(int paramInt);

    // 解码frame大小
    void onDecodeFrameReso(int paramInt1, int paramInt2);

    // 解码状态
    void onDecodeStatus(String paramString);

    // 解码错误
    void onDecodeErrorEvent(String paramString1, int paramInt, String paramString2);

    /**
     * Receives an average interval between decoded frames.
     */
    void onDecodeFrameDelay(int avgInterval);

    // 卡顿消息
    void onDecodeStuckEvent(int paramInt);

    /**
     * Overload of the int-only stuck callback that also flags whether the stall is treated as an
     * error.
     */
    void onDecodeStuckEvent(boolean isError, int time);

    // 丢包
    void onLostPacket(boolean paramBoolean, int paramInt);

    void onDropNone();

    // 丢含帧
    void onDropFrame(int dropFrame);

    void onDropTooMuch(String userDropFPSLevel);

    void onReceiveFirstFrame();

    // 首帧解码
    void onDecodeFirstFrame(int width, int height, int time);

    /**
     * Generic message hook carrying a code plus one int and one object argument.
     */
    void onMsg(int code, int arg1, Object arg2);

    void onQP(int avgQp);

    void updateStats(StatsUnit stats);

    void uploadReports(String srcRTCMSG);
}
