// Stand-in for the host app's com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol:
// the service key under which the plug-in registers its stream engine, with the methods the host
// calls on it (those of ACGGamingEnginPluginAdapter).
package com.alibaba.zennorio.service.plugin_protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;

/**
 * Declares the stream-engine calls the host makes on the plug-in: setup on a surface, connecting,
 * exit, pause and resume, game messages, input events and video settings; it holds no code.
 */
public interface CGStreamEnginPluginProtocol {
    void openDebug(boolean debug);

    void initSurfaceView(Activity activity, SurfaceView surfaceView, int type);

    void initTextureView(Activity activity, TextureView textureView, int type);

    void initSurfaceTexture(Activity activity, SurfaceTexture surfaceTexture, int type);

    void initSurface(Activity activity, Surface surface, int type);

    void connectServer(String ip, int port, int protocol, String sessionID,
                       String sessionTicket, int enableSSL, int peroid);

    void exitGame();

    void onPause();

    void onResume();

    void sendMSGToGame(String msg, long eventTime);

    void sendDataToGame(byte[] data, long eventTime);

    void setReceiveDateTime(Context context, int intervalTime);

    void onGamePadButton(CGCustomGamepadEventObj obj);

    void onGamePadAxis(CGCustomGamepadEventObj obj);

    void onCustomTouchEvent(MotionEvent event);

    void onCustomMouseEvent(CGMouseEventObj obj);

    void onKeyBoardEvent(CGKeyboardEventObj obj);

    void setVideoScreen(Context context, int videoSize);

    void timeFlow(boolean init, String tag, String label);

    void setAudioMute(Context context, boolean mute);

    void setFrameInterval(long interval);

    void onceKeepAlive();

    void setBitrate(Context context, int rate);

    int getActualVideoWidth();

    int getActualVideoHeight();

    @Deprecated
    void onCursorData(int showType, String cursorData, int len);
}
