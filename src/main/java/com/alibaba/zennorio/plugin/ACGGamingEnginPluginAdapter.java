/*
 * Adapts the engine's static AcgConfig API to CGStreamEnginPluginProtocol and relays the engine's
 * GamingListener callbacks back to the host. Each init method registers this object as the engine
 * listener and then measures the display. Touch and mouse calls later send that size with their
 * coordinates. Input methods wrap the event time in a one-entry map keyed InputEventStartTimestamp
 * before forwarding. Inbound callbacks fetch CGISVCallBackProtocol from ZennoRioService on each
 * call and drop the event when no such service is registered.
 */
package com.alibaba.zennorio.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol;
import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.game.GamingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class ACGGamingEnginPluginAdapter implements CGStreamEnginPluginProtocol, GamingListener {

    private static final String TAG = "ACGGamingEnginPluginAdapter";
    /**
     * Display size in pixels, written only by calculateDisplaySize. Both stay 0 until an init
     * method has run, and they are passed to the engine with touch and mouse input.
     */
    private int width;
    private int height;

    public void openDebug(boolean debug) {
        AcgConfig.openDebug(debug);
    }

    /**
     * Hands the view and this listener to the engine, then measures the display. The three other
     * init methods follow the same two steps for other render targets, so any of them must run
     * before input is forwarded.
     */
    public void initSurfaceView(Activity activity, SurfaceView mSurfaceView, int type) {
        LogUtil.e(TAG, "initSurfaceView");
        AcgConfig.initSurfaceView(activity, mSurfaceView, type, this);
        calculateDisplaySize(activity);
    }

    public void initTextureView(Activity activity, TextureView mTextureView, int type) {
        LogUtil.e(TAG, "initTextureView");
        AcgConfig.initTextureView(activity, mTextureView, type, this);
        calculateDisplaySize(activity);
    }

    public void initSurfaceTexture(Activity activity, SurfaceTexture mSurfaceTexture, int type) {
        LogUtil.e(TAG, "initSurfaceTexture");
        AcgConfig.initSurfaceTexture(activity, mSurfaceTexture, type, this);
        calculateDisplaySize(activity);
    }

    public void initSurface(Activity activity, Surface mSurface, int type) {
        LogUtil.e(TAG, "initSurface");
        AcgConfig.initSurface(activity, mSurface, type, this);
        calculateDisplaySize(activity);
    }

    /**
     * On API 17 and later, getRealSize reports the full physical display size. Older releases fall
     * back to DisplayMetrics from resources, which may leave out system decorations, so the two
     * paths can give different sizes on the same device.
     */
    private void calculateDisplaySize(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
            height = size.y;
        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        LogUtil.e(TAG, "calculateDisplaySize  width:" + width + "  height:" + height);
        // Logs and reports a fixed SDK version string as extra report info each time the display
        // is measured. Any exception is swallowed so reporting cannot stop initialization.
        try {
            LogUtil.i("ISV_SDK_VERSION--", "2022_02_14_14_30_58");
            CGGameEventUtil.putCGReportExtraInfo("10", "ISV_SDK_VERSION", "2022_02_14_14_30_58");
        } catch (Exception e) {
        }

    }

    public void connectServer(String ip, int port, int protocol, String sessionID,
                              String sessionTicket, int enableSSL, int peroid) {
        LogUtil.e(TAG, "connectServer:IP=" + ip
                + " port=" + port +
                " connectType=" + protocol +
                " user=" + sessionTicket +
                " codec=" + enableSSL);
        // AcgConfig takes the arguments in a different order from this method: peroid comes before
        // enableSSL, and sessionTicket comes last.
        AcgConfig.connectServer(ip,port,protocol,sessionID,peroid,enableSSL,sessionTicket);
    }

    public void exitGame() {
        LogUtil.e(TAG, "exitGame");
        AcgConfig.exitGame();
    }

    public void onPause() {
        LogUtil.e(TAG, "onPause");
        AcgConfig.onPause();
    }

    public void onResume() {
        LogUtil.e(TAG, "onResume");
        AcgConfig.onResume();
    }

    public void sendMSGToGame(String msg, long eventTime) {
        LogUtil.e(TAG, "sendMSGToGame " + " message:" + msg + " eventTime : " + eventTime);
        // Capacity 1 fits the single timestamp entry. Every input-forwarding method below builds
        // the same one-key option map.
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        cacheFrameOption.put("InputEventStartTimestamp", eventTime);
        AcgConfig.sendMSGToGame(msg, cacheFrameOption);
    }

    public void sendDataToGame(byte[] data, long eventTime) {
        LogUtil.e(TAG, "sendDataToGame  data:" + data + " eventTime : " + eventTime);
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        cacheFrameOption.put("InputEventStartTimestamp", eventTime);
        // The null check sends length 0 for a null array instead of throwing a
        // NullPointerException on data.length.
        AcgConfig.sendDataToGame(data, data == null ? 0 : data.length, cacheFrameOption);
    }

    public void setReceiveDateTime(Context context, int intervalTime) {
        LogUtil.e(TAG, "setReceiveDateTime  time:" + intervalTime);
        AcgConfig.setReceiveDataTime(context, intervalTime);
    }

    public void onGamePadButton(CGCustomGamepadEventObj obj) {
        LogUtil.e(TAG, "onGamePadButton " + obj.toString() + " width: " + width + "  height: " + height);
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        cacheFrameOption.put("InputEventStartTimestamp", obj.eventTimestamp);
        AcgConfig.onGamePadButton(obj.playerIndex, obj.event, obj.action, cacheFrameOption);
    }

    public void onGamePadAxis(CGCustomGamepadEventObj obj) {
        LogUtil.e(TAG, "onGamePadAxis " + obj.toString() + " width: " + width + "  height: " + height);
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        cacheFrameOption.put("InputEventStartTimestamp", obj.eventTimestamp);
        AcgConfig.onGamePadAxis(obj.playerIndex, obj.event, obj.xValue, obj.yValue, cacheFrameOption);
    }

    public void onCustomTouchEvent(MotionEvent event) {
        LogUtil.e(TAG, " onCustomTouchEvent  width:" + width + "  height:" + height + " " + event.toString());
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        // Unlike the other input methods, the timestamp comes from MotionEvent.getEventTime, which
        // is in milliseconds on the uptime clock rather than from a field of a host event object.
        cacheFrameOption.put("InputEventStartTimestamp", event.getEventTime());
        // Width and height go with the raw event so the engine can relate touch coordinates to the
        // screen. They are 0 if no init method has run.
        AcgConfig.onCustomTouchEvent(event, width, height, cacheFrameOption);
    }

    public void onCustomMouseEvent(CGMouseEventObj obj) {
        LogUtil.e(TAG, "onCustomMouseEvent  " + obj.toString() + " width: " + width + "  height: " + height);
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        cacheFrameOption.put("InputEventStartTimestamp", obj.eventTimestamp);
        // The mouse position is sent with the display size, as with touch, so the values are only
        // meaningful after an init method has measured the display.
        AcgConfig.onMouseEvent(obj.event, obj.action, width, height, obj.xValue, obj.yValue, cacheFrameOption);
    }

    public void onKeyBoardEvent(CGKeyboardEventObj obj) {
        LogUtil.e(TAG, "onKeyBoardEvent " + obj.toString() + " width: " + width + "  height: " + height);
        HashMap<String, Object> cacheFrameOption = new HashMap<>(1);
        cacheFrameOption.put("InputEventStartTimestamp", obj.eventTimestamp);
        AcgConfig.onKeyBoardEvent(obj.keyCode, obj.action, obj.toggleState, cacheFrameOption);
    }

    public void setVideoScreen(Context context, int videoSize) {
        LogUtil.e(TAG, "setVideoScreen  type:" + videoSize);
        AcgConfig.setVideoSize(context,videoSize);
    }

    /**
     * With init true, resets the engine client's time log under tag and label. Otherwise it
     * appends a split named label, so a sequence of timings should begin with an init call.
     */
    public void timeFlow(boolean init, String tag, String label) {
        if (init) {
            AcgConfig.getClient().getTimeLogTools().reset(tag, label);
        } else {
            AcgConfig.getClient().getTimeLogTools().addSplit(label);
        }
    }

    public void setAudioMute(Context context, boolean mute) {
        LogUtil.e(TAG, "setAudioMute  mute:" + mute);
        AcgConfig.setAudioMute(context,mute);
    }

    public void setFrameInterval(long interval) {
        LogUtil.e(TAG, "setFrameInterval(" + interval + ")");
        AcgConfig.setFrameInterval(interval);
    }

    public void onceKeepAlive() {
        LogUtil.e(TAG, "onceKeepAlive");
        AcgConfig.onceKeepAlive();
    }

    public void setBitrate(Context context, int rate) {
        LogUtil.e(TAG, "setBitrate " + rate);
        AcgConfig.setBitrate(context,rate);
    }

    public int getActualVideoWidth() {
        return AcgConfig.getActualVideoWidth();
    }

    public int getActualVideoHeight() {
        return AcgConfig.getActualVideoHeight();
    }

    @Override
    public void startGameError(int errorCode, String errorName) {
        LogUtil.e(TAG, "startGameError code : " + errorCode + " error : " + errorName);
        // The callback service is looked up on each event rather than cached. Every @Override
        // callback below repeats this lookup and null check, and an absent service means the event
        // is ignored.
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.startGameError(errorCode, errorName);
        }
    }

    @Override
    public void startGameInfo(int infoCode, String infoName) {
        LogUtil.e(TAG, "startGameInfo code : " + infoCode + " info : " + infoName);
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.startGameInfo(infoCode, infoName);
        }
    }

    @Override
    public void showStatisticsData(String statisticsData) {
        LogUtil.e(TAG, "showStatisticsData info  : " + statisticsData);
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            // The engine's showStatisticsData maps onto the host's showGameStatisticsData, with
            // the string passed through unchanged.
            cgisvCallBackProtocol.showGameStatisticsData(statisticsData);
        }
    }

    @Override
    public void startGameScreen() {
        LogUtil.e(TAG, "startGameScreen ...");
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.startGameScreen();
        }
    }

    @Override
    public void videoCodecError() {
        LogUtil.e(TAG, "videoCodecError ...");
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            // The engine callback carries no detail, so a fixed Chinese message meaning playback
            // error is sent to the host.
            cgisvCallBackProtocol.videoCodecError("播放错误");
        }
    }

    @Override
    public void showConfigView() {
        LogUtil.e(TAG, "showConfigView ...");
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.showConfigView();
        }
    }

    @Override
    public void OnGamePadVibration(int controllerIndex, int leftMotorSpeed, int rightMotorSpeed) {
        LogUtil.e(TAG, "OnGamePadVibration ..." + controllerIndex + "  leftMotorSpeed:" + leftMotorSpeed + "  rightMotorSpeed:" + rightMotorSpeed);
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.OnGamePadVibration(controllerIndex, leftMotorSpeed, rightMotorSpeed);
        }
    }

    @Override
    public void onGameData(byte[] data) {
        LogUtil.e(TAG, "onGameData ...");
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.onGameData(data);
        }
    }

    @Deprecated
    public void onCursorData(int show_type, String cursor_data, int len) {

    }

    @Override
    public void onCursorData(String data) {
        try {
            // Expects a JSON object whose numeric fields are given as strings. For example,
            // show_type "1" and cursor_width "32" become 1 and 32 through getString and parseInt.
            // A missing key raises JSONException, which is printed, and the cursor update is then
            // not sent.
            JSONObject object = new JSONObject(data);
            int show_type = Integer.parseInt(object.getString("show_type"));
            String cursor_data = object.getString("cursor_data");
            int cursor_Width = Integer.parseInt(object.getString("cursor_width"));
            int cursor_Height = Integer.parseInt(object.getString("cursor_height"));
            int cursor_xHotspot = Integer.parseInt(object.getString("cursor_xHotspot"));
            int cursor_yHotspot = Integer.parseInt(object.getString("cursor_yHotspot"));
            CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
            if (cgisvCallBackProtocol != null) {
                cgisvCallBackProtocol.onCursorData(show_type, cursor_data, cursor_Width, cursor_Height, cursor_xHotspot, cursor_yHotspot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCursorPos(int show, float x, float y) {
        LogUtil.e(TAG, "onCursorPos show : " + show + " x : " + x + "  y:" + y);
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            // Coordinates are cast to int, truncating toward zero, so 12.9 becomes 12. The show
            // flag is logged but not passed to the host.
            cgisvCallBackProtocol.onCursorPos((int) x, (int) y);
        }
    }

    @Override
    public String getConfig(String group, String key, String defVal) {
        LogUtil.e(TAG, "getConfig(" + group + ", " + key + ", " + defVal + ")");
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        LogUtil.e(TAG, "cgOrangeProtocol has " + (cgisvCallBackProtocol != null));

        // Starts at defVal, so the engine gets its own default back when no callback service is
        // registered.
        String ret = defVal;
        if (cgisvCallBackProtocol != null) {
            ret = cgisvCallBackProtocol.getOrangeConfig(group, key, defVal);
        }
        return ret;
    }

    @Override
    public Map<String, String> getConfigs(String group) {
        LogUtil.e(TAG, "getConfigs(" + group + ")");
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);

        // Starts as an empty map so the result is non-null when the service is absent. When the
        // service is present, its map replaces this one and is returned as is.
        Map<String, String> map = new HashMap<String, String>();
        if (cgisvCallBackProtocol != null) {
            map = cgisvCallBackProtocol.getOrangeConfigs(group);
        }
        return map;
    }

    @Override
    public void onTLog(String module, String level, String msg) {
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.onTlog(module, level, msg);
        }
    }

    @Override
    public void onFrameIntervalAvailable(Bitmap bitmap) {
        CGISVCallBackProtocol cgisvCallBackProtocol = ZennoRioService.getService(CGISVCallBackProtocol.class);
        if (cgisvCallBackProtocol != null) {
            cgisvCallBackProtocol.onFrameIntervalAvailable(bitmap);
        }
    }
}
