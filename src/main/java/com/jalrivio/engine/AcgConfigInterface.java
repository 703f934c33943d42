/*
 * Declares the session surface that AcgConfigImpl implements: view setup, connection, teardown,
 * lifecycle, stream tuning and input forwarding.
 */
package com.jalrivio.engine;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.jalrivio.engine.game.GamingListener;

import java.util.HashMap;

public interface AcgConfigInterface {

    /**
     * Expected to run before connectServer, which needs the config this sets up.
     */
    void initSurfaceView(Activity activity, SurfaceView surfaceView, int videoCodecType, GamingListener gamingListener);

    /**
     * The implementation fills in a layout of -1.
     */
    void connectServer(String host, int port, int mediaType, String token, int mode, String mixInputUserId);

    void connectServer(String host, int port, int mediaType, String token, int mode, int layout, String mixInputUserId);

    void exitGame();

    void exitGame(boolean fromService);

    void onPause();

    void onResume();

    void setVideoSize(Context context, int size);

    void setDecodeFailedTime(Context context, int time);

    void setBitrate(Context context, int bitrate);

    void setAudioMute(Context context, boolean tag);

    void setReceiveDataTime(Context context, int time);

    void setAVLagThreshold(int threshold);

    String setBitrateByLevel(int level);

    void setBitrateRange(int defaultBitrateKbps, int bitrateMinKbps, int bitrateMaxKbps);

    void openBitrateAdaption(boolean bOpenAdaption);

    void sendMSGToGame(String msg, HashMap reserved);


    void onKeyBoardEvent(int keyCode, int keyStatus, HashMap reserved);

    /**
     * Whatever the names here, the implementation reads the three ints as key code, key status and
     * modifiers, in that order.
     */
    void onKeyBoardEvent(int modifiers, int keyValue, int type, HashMap reserved);

    void onGamePadButton(int keyCode, int keyStatus, int gamepadIndex, HashMap reserved);

    void onGamePadAxis(int type, int x, int y, int gamepadIndex, HashMap reserved);

    void onVrInput(byte[] data, short gamepadState, HashMap reserved);

    /**
     * Whatever the names here, the implementation passes these on to AcgGamePlay in order as type,
     * button, wheel, key status, x and y.
     */
    void onMouseEvent(int mouseX, int mouseY, int button, int action, int relativeX, int relativeY, HashMap reserved);

    void onCustomTouchEvent(MotionEvent event, int pointerCnt, int touchIndex, HashMap apkReserved);


    void sendDataToGame(byte[] data, int dataLen, HashMap reserved);

    void degradeH265();
}
