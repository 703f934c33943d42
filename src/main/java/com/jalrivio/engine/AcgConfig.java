package com.jalrivio.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.game.GamingListener;
import com.jalrivio.engine.game.GamingMessageSender;
import com.jalrivio.engine.input.DebugLis;
import com.jalrivio.engine.rtcstreaming.OrangeProvider;
import com.jalrivio.engine.rtcstreaming.RBusHubRecvListener;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;

import java.util.HashMap;

/**
 * <br>ACG客户端调用接口
 */
public class AcgConfig {
    private static final String TAG = "AcgConfig";
    /**
     * The static API methods never use this instance; every one of them delegates straight to
     * AcgConfigImpl.getInstance().
     */
    private static AcgConfig instance;
    /**
     * Static and shared by every input method. A single setDebugLis call affects all callers until
     * it is replaced or cleared with null.
     */
    private static DebugLis mDebugLis;

    private AcgConfig() {

    }

    public static AcgConfig getInstance() {
        if (instance == null) {
            synchronized (AcgConfig.class) {
                if (instance == null) {
                    // If construction throws, the error is printed and instance stays null.
                    // getInstance then returns null, and the next call tries to construct again.
                    try {
                        instance = new AcgConfig();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    static {
        // Runs once, when the class is first loaded, so the build tag is logged before any API
        // call.
        printBuildTime();
    }

    private static void printBuildTime() {
        try {
            Log.i(TAG, "buildTime");
            Log.i(TAG, "buildTime：2022_02_14_14_30_58");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <br>【接口说明】开关srs拉流显示debug
     *
     * @param openDebugSwitch true:开启,false:关闭
     */
    public static void openDebug(boolean openDebugSwitch) {
        AcgConfigImpl.getInstance().openDebug(openDebugSwitch);
    }

    /**
     * <br>【接口说明】ACG初始化
     *
     * @param gamingConfig 初始化ACG时相关参数
     */
    public static void initGamingConfig(BaseGamingConfig gamingConfig) {
        AcgConfigImpl.getInstance().initGamingConfig(gamingConfig);
    }

    /**
     * <br>【接口说明】ACG初始化，省去额外参数
     *
     */
    public static void initGamingConfig() {
        AcgConfigImpl.getInstance().initGamingConfig();
    }

    /**
     * <br>【接口说明】设置视图类型为SurfaceView
     *
     * @param act              用于判断横竖屏
     * @param surfaceView      用于承载视频的视图类型为SurfaceView
     * @param eventType        视频的帧尺寸
     * @param mResultCallBacks 事件回调
     */
    public static void initSurfaceView(Activity act, SurfaceView surfaceView, int eventType,
                                       GamingListener mResultCallBacks) {
        AcgConfigImpl.getInstance().initSurfaceView(act, surfaceView, eventType, mResultCallBacks);
    }

    /**
     * <br>【接口说明】设置视图类型为TextureView
     *
     * @param act         用于判断横竖屏
     * @param textureView 用于承载视频的视图类型为TextureView
     * @param eventType   视频的帧尺寸
     */
    public static void initTextureView(Activity act, TextureView textureView, int eventType,
                                       GamingListener mResultCallBacks) {
        AcgConfigImpl.getInstance().initTextureView(act, textureView, eventType, mResultCallBacks);
    }

    /**
     * <br>【接口说明】设置视图类型为SurfaceTexture
     */
    public static void initSurfaceTexture(Activity act, SurfaceTexture surfaceTexture, int eventType,
                                          GamingListener mResultCallBacks) {
        AcgConfigImpl.getInstance().initSurfaceTexture(act, surfaceTexture, eventType, mResultCallBacks);
    }

    /**
     * <br>【接口说明】设置视图类型为Surface
     *
     * @param act              用于判断横竖屏
     * @param surface          用于承载视频的视图类型为Surface
     * @param eventType        视频的帧尺寸
     * @param mResultCallBacks 事件回调
     */
    public static void initSurface(Activity act, Surface surface, int eventType, GamingListener mResultCallBacks) {
        AcgConfigImpl.getInstance().initSurface(act, surface, eventType, mResultCallBacks);
    }

    /**
     * <br>【接口说明】ACG客户端连接云端云游戏
     *
     * @param APIHost      host (域名或者公网IP) 支持HTTP和HTTPS
     * @param httpPort     端口&lt;p&gt;port (需要根据具体发布的私服端口) HTTP默认为80，HTTPS默认443
     * @param MODEID       引流类型
     * @param appkey       校验appKey 进行私服需校验的app信息 没有填空
     * @param rate         清晰度 建议1500~3000 单位kbps
     */
    public static void connectServer(String APIHost, int httpPort, int MODEID,
                                     String appkey, int rate) {
        // This overload sends a null channelBiz. Callers that must identify their integration
        // should use the overload that takes channelBiz.
        AcgConfigImpl.getInstance().connectServer(APIHost, httpPort, MODEID, appkey, rate, null);
    }

    /**
     * <br>【接口说明】ACG客户端连接云端云游戏
     *
     * @param APIHost    host(域名或者公网IP)  支持HTTP和HTTPS
     * @param httpPort   端口 需要根据具体发布的私服端口) HTTP默认为80，HTTPS默认443
     * @param MODEID     引流类型
     * @param appkey     校验appKey (进行私服需校验的app信息)
     * @param rate       清晰度 建议1500~3000 单位kbps
     * @param channelBiz 对应申请应用时填写的唯一的标示,用于标识不同接入方
     */
    public static void connectServer(String APIHost, int httpPort, int MODEID, String appkey,
                                     int rate, String channelBiz) {
        AcgConfigImpl.getInstance().connectServer(APIHost, httpPort, MODEID, appkey, rate, channelBiz);
    }

    /**
     * <br>【接口说明】云端云游戏
     *
     * @param APIHost    (域名或者公网IP) 支持HTTP和HTTPS
     * @param httpPort   格 根据入口地址的协议进行配置 HTTP默认为80，HTTPS默认443
     * @param MODEID     引流类型
     * @param appkey     校验appKey 将通道进行私服授权校验 没有填空
     * @param rate       清晰度 建议1500~3000 单位kbps
     * @param FailWayout 服务端接收通讯数据失败重试次数
     * @param channelBiz 对应申请应用时填写的唯一的标示,用于标识不同接入方
     */
    public static void connectServer(String APIHost, int httpPort, int MODEID, String appkey,
                                     int rate, int FailWayout, String channelBiz) {
        // Adds the FailWayout retry count to the call. channelBiz is forwarded as given, including
        // null.
        AcgConfigImpl.getInstance().connectServer(APIHost, httpPort, MODEID, appkey, rate, FailWayout,
                channelBiz);
    }

    /**
     * <br>【接口说明】ACG客户端连接云端云游戏
     *
     * @param APIHost        host(域名或者公网IP)  支持HTTP和HTTPS
     * @param httpPort       端口&lt;p&gt;port (需要根据具体发布的私服端口) HTTP默认为80，HTTPS默认443
     * @param MODEID         引流类型
     * @param appkey         校验appKey (进行私服需校验的app信息)
     * @param rate           清晰度 建议1500~3000 单位kbps
     * @param FailWayout     服务端接收通讯数据失败重试次数
     * @param channelBiz     对应申请应用时填写的唯一的标示,用于标识不同接入方
     * @param waitReceiveSec 接收客户端发送UDP数据超时时间
     */
    public static void connectServer(String APIHost, int httpPort, int MODEID, String appkey,
                                     int rate, int FailWayout, String channelBiz, int waitReceiveSec) {
        // Also forwards waitReceiveSec. No argument is validated here; all are passed through to
        // AcgConfigImpl.
        AcgConfigImpl.getInstance().connectServer(APIHost, httpPort, MODEID, appkey, rate, FailWayout,
                channelBiz, waitReceiveSec);
    }

    /**
     * <br>【接口说明】发送数据到游戏端
     * 可以是键鼠和摇杆的操作
     * 如果传统按键映射控制，建议直接使用UE的inputComponent bindAction方式
     *
     * @param data        端输入数据 格式为UTF-8BE字符串 必须符合服务端游戏预设规则
     * @param dataSize    据大小 范围0到140
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void sendDataToGame(byte[] data, int dataSize, HashMap<String, Object>
        extraNotify) {
        // Null and zero-length arrays stop here with only a debug log and never reach
        // AcgConfigImpl. dataSize is not compared with data.length at this layer; both are
        // forwarded as given.
        if (data == null || data.length <= 0) {
            DLog.d(TAG, "data is empty");
            return;
        }

        AcgConfigImpl.getInstance().sendDataToGame(data, dataSize, extraNotify);
    }

    /**
     * <br>【接口说明】发送数据到游戏端
     * 可以是键鼠和摇杆的操作
     * 如果传统按键映射控制，建议直接使用UE的inputComponent bindAction方式
     *
     * @param data        端输入数据 格式为UTF-8BE字符串 必须符合服务端游戏预设规则
     * @param dataSize    据大小 范围0到140
     */
    public static void sendDataToGame(byte[] data, int dataSize) {
        // A null extraNotify means no receipt is requested for this event.
        sendDataToGame(data, dataSize, null);
    }

    /**
     * <br>【接口说明】关闭退出
     */
    public static void exitGame() {
        AcgConfigImpl.getInstance().exitGame();
    }

    /**
     * <br>【接口说明】断开连接
     */
    public static void onPause() {
        AcgConfigImpl.getInstance().onPause();
    }

    /**
     * <br>【接口说明】恢复连接
     */
    public static void onResume() {
        AcgConfigImpl.getInstance().onResume();
    }

    /**
     * <br>【接口说明】动态设置码率
     *
     * @param bitrate
     * 码率参数范围 0~5
     * 0:1500
     * 1:2500
     * 2:3500
     * 3:5000
     * 4:8000
     * 5:15000
     * @return 结果json
     */
    public static String setBitrateByLevel(int bitrate) {
        // level is forwarded without a range check at this layer. AcgConfigImpl takes 1 to 4 as
        // LD, SD, HD and UHD (1500, 2500, 4500 and 6500 kbps), -1 as one level down and any other
        // level as HD.
        return AcgConfigImpl.getInstance().setBitrateByLevel(bitrate);
    }

    /**
     * <br>【接口说明】发送指定分辨率到服务端，同时重置解码器
     */
    public static void setVideoSize(Context context, int size) {
        AcgConfigImpl.getInstance().setVideoSize(context, size);
    }

    /**
     * <br>【接口说明】发送指定设置码率到服务端，同时重置解码器
     */
    public static void setBitrate(Context context, int bitrate) {
        // Only positive values are forwarded. Zero or a negative value is dropped with an error
        // log and nothing else, so callers get no signal beyond the log.
        if (bitrate > 0) {
            AcgConfigImpl.getInstance().setBitrate(context, bitrate);
        } else {
            Log.e(TAG, "bitrate can't <= 0");
        }
    }

    /**
     * <br>【接口说明】发送消息到云游戏
     *
     * @param message     发送消息的具体内容
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void sendMSGToGame(String message, HashMap<String, Object> extraNotify) {
        Log.d(TAG, "send message" + message);
        AcgConfigImpl.getInstance().sendMSGToGame(message, extraNotify);
    }

    /**
     * <br>【接口说明】设置接收数据的超时时间
     *  ACG引擎内置了通道和消息的监控逻辑,当出现推流画面卡住,可以通过修改该参数
     *  回调事件onReceiveData中出现ERROR_DATA_MISSING表示设置该参数成功,如果没有回调该事件,则建议设置参数为2000ms
     *  注意:如果出现超时情况,该参数为超时重试次数，假设参数设置2000ms,3次超时,则最大支持6000ms出现通道中断
     */
    public static void setReceiveDataTime(Context context, int timeout) {
        AcgConfigImpl.getInstance().setReceiveDataTime(context, timeout);
    }


    /**
     * <br>【接口说明】发送消息到云游戏
     *
     * @param message 发送消息的具体内容
     */
    public static void sendMSGToGame(String message) {
        // This is the same as passing a null extraNotify, so no receipt is requested.
        sendMSGToGame(message, null);
    }

    /**
     * <br>【接口说明】是否使用内置编解码库
     *
     * @return true 使用内置编解码；false 反之
     */
    public static boolean useBuiltInCodec() {
        return AcgConfigImpl.getInstance().useBuiltInCodec();
    }

    /**
     * <br>【接口说明】静音:音频传送开关
     *
     * @param switchOpen true 静音；false 打开
     */
    public static void setAudioMute(Context context, boolean switchOpen) {
        AcgConfigImpl.getInstance().setAudioMute(context, switchOpen);
    }

    /**
     * <br>【接口说明】传输Vr的移动数据
     *
     * @param motionBytes  传输的移动数据
     * @param addtionValue 精简数据倍数 默认1
     * @param extraNotify  事件回执 事件是否需要回执信息开关
     */
    public static void onVrInput(byte[] motionBytes, short addtionValue, HashMap<String, Object>
        extraNotify) {
        // The debug branch runs only while a listener is registered through setDebugLis. Each call
        // then builds an Exception just to log the caller's stack trace, which costs something on
        // every input event. Passing null to setDebugLis turns it off for all input methods.
        if (mDebugLis != null) {
            mDebugLis.updateKeyDebugInfo("Client  " + "onVrInput" + " size : " + addtionValue);
            Log.d(TAG, "Client  " + "onVrInput" + " size : " + addtionValue + " path = " + Log.getStackTraceString(new Exception()));
        }
        // The value logged as size is addtionValue, not the length of motionBytes. motionBytes is
        // forwarded without any null or length check here.
        AcgConfigImpl.getInstance().onVrInput(motionBytes, addtionValue, extraNotify);
    }

    /**
     * <br>【接口说明】传输Vr的移动数据
     *
     * @param motionBytes  传输的移动数据
     * @param addtionValue 精简数据倍数 默认1
     */
    public static void onVrInput(byte[] motionBytes, short addtionValue) {
        // Passes a null extraNotify, so no receipt is requested.
        onVrInput(motionBytes, addtionValue, null);
    }

    /**
     * <br>【接口说明】手柄按键操作传输
     *
     * @param userIndex   手柄数 默认1
     * @param controlKey  按键编号 用于标示按键属于哪个按键{@link android.view.KeyEvent}
     * @param action      动作编号
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void onGamePadButton(int userIndex, int controlKey, int action, HashMap<String, Object>
        extraNotify) {
        if (mDebugLis != null) {
            mDebugLis.updateKeyDebugInfo("Client  " + "onGamePadButton" + " userIndex : " + userIndex + " keyCode : " + controlKey + " action : " + action);
            Log.d(TAG, "Client  " + "onGamePadButton" + " userIndex : " + userIndex + " keyCode : " + controlKey + " action : " + action + " path = " + Log.getStackTraceString(new Exception()));
        }
        AcgConfigImpl.getInstance().onGamePadButton(userIndex, controlKey, action, extraNotify);

    }

    /**
     * <br>【接口说明】手柄按键操作传输
     *
     * @param userIndex  手柄数 默认1
     * @param controlKey 按键编号 用于标示按键属于哪个按键{@link android.view.KeyEvent}
     * @param action     动作编号
     */
    public static void onGamePadButton(int userIndex, int controlKey, int action) {
        // Passes a null extraNotify, so no receipt is requested.
        onGamePadButton(userIndex, controlKey, action, null);

    }

    /**
     * <br>【接口说明】手柄摇杆传输
     *
     * @param userIndex   手柄数 默认1
     * @param dwSticktype 左右侧标识 左侧为0，右侧为1
     * @param xAngle      表X轴上的角度, 取值范围[0, 360)
     * @param yAngle      表Y轴上的角度, 取值范围[0, 360)
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void onGamePadAxis(int userIndex, int dwSticktype, int xAngle,
                                     int yAngle, HashMap<String, Object> extraNotify) {
        if (mDebugLis != null) {
            mDebugLis.updateKeyDebugInfo("Client " + "onGamePadAxis" + " userIndex : " + userIndex + " type : " + dwSticktype
                + " xValue : " + xAngle + " yValue : " + yAngle);
            Log.d(TAG, "Client " + "onGamePadAxis" + " userIndex : " + userIndex + " type : " + dwSticktype
                + " xValue : " + xAngle + " yValue : " + yAngle + " path = " + Log.getStackTraceString(new
                    Exception()));

        }
        AcgConfigImpl.getInstance().onGamePadAxis(userIndex, dwSticktype, xAngle, yAngle,
         extraNotify);
    }

    /**
     * <br>【接口说明】手柄摇杆传输
     *
     * @param userIndex   手柄数 默认1
     * @param dwSticktype 左右侧标识 左侧为0，右侧为1
     * @param xAngle      表X轴上的角度, 取值范围[0, 360)
     * @param yAngle      表Y轴上的角度, 取值范围[0, 360)
     */
    public static void onGamePadAxis(int userIndex, int dwSticktype, int xAngle,
                                     int yAngle) {
        // Passes a null extraNotify, so no receipt is requested.
        onGamePadAxis(userIndex, dwSticktype, xAngle, yAngle, null);
    }

    /**
     * <br>【接口说明】键盘数据传输
     *
     * @param keyCode     键位 用于标种键盘属于什么标志
     * @param action      事件类型
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void onKeyBoardEvent(int keyCode, int action, HashMap<String, Object> extraNotify) {
        // Keyboard overloads without nMouseFlag always send 0 for it.
        onKeyBoardEvent(keyCode, action, 0, extraNotify);
    }

    /**
     * <br>【接口说明】键盘数据传输
     *
     * @param keyCode 键位 用于标种键盘属于什么标志
     * @param action  事件类型
     */
    public static void onKeyBoardEvent(int keyCode, int action) {
        // Same default as above: nMouseFlag 0 and no receipt map.
        onKeyBoardEvent(keyCode, action, 0, null);
    }

    /**
     * <br>【接口说明】键盘数据传输
     *
     * @param keyCode     键位 用于标种键盘属于什么标志
     * @param action      事件类型
     * @param nMouseFlag  鼠标标志
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void onKeyBoardEvent(int keyCode, int action, int nMouseFlag,
                                       HashMap<String, Object> extraNotify) {
        if (mDebugLis != null) {
            mDebugLis.updateKeyDebugInfo("Client  " + "onKeyBoardEvent" + " keyCode : " + keyCode + " action : " + action);
            Log.d(TAG, "Client  " + "onKeyBoardEvent" + " keyCode : " + keyCode + " action : " + action + " path = " + Log.getStackTraceString(new Exception()));

        }
        AcgConfigImpl.getInstance().onKeyBoardEvent(keyCode, action, nMouseFlag, extraNotify);

    }

    /**
     * <br>【接口说明】键盘数据传输
     *
     * @param keyCode    键位 用于标种键盘属于什么标志
     * @param action     事件类型
     * @param nMouseFlag 鼠标标志
     */
    public static void onKeyBoardEvent(int keyCode, int action, int nMouseFlag) {
        // Passes a null extraNotify, so no receipt is requested.
        onKeyBoardEvent(keyCode, action, nMouseFlag, null);
    }

    /**
     * <br>【接口说明】传输键鼠事件到服务端
     *
     * @param keyCode     键位 用于标种键鼠属于什么标志
     * @param action      事件类型
     * @param width       宽度
     * @param height      高度
     * @param posX        x轴坐标
     * @param posY        y轴坐标
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void onMouseEvent(int keyCode, int action, int width, int height, int posX, int posY,
                                    HashMap<String, Object> extraNotify) {
        if (mDebugLis != null) {
            mDebugLis.updateKeyDebugInfo("Client  " + "onMouseEvent" + " keycode : " + keyCode + " action : " + action + " width : "
                + width + " height : " + height + " xValue : " + posX + " yValue : " + posY);

            Log.d(TAG, "Client  " + "onMouseEvent" + " keycode : " + keyCode + " action : " + action + " width : "
                + width + " height : " + height + " xValue : " + posX + " yValue : " + posY + " path = " + Log.getStackTraceString(new Exception()));

        }
        AcgConfigImpl.getInstance().onMouseEvent(keyCode, action, width, height, posX, posY, extraNotify);

    }

    /**
     * <br>【接口说明】传输键鼠事件到服务端
     *
     * @param keyCode 键位 用于标种键鼠属于什么标志
     * @param action  事件类型
     * @param width   宽度
     * @param height  高度
     * @param posX    x轴坐标
     * @param posY    y轴坐标
     */
    public static void onMouseEvent(int keyCode, int action, int width, int height, int posX, int posY) {
        // Passes a null extraNotify, so no receipt is requested.
        onMouseEvent(keyCode, action, width, height, posX, posY, null);
    }

    /**
     * <br>【接口说明】传输自定义的触屏事件到服务端
     *
     * @param event       触屏事件
     * @param width       触屏控制区域宽度 默认 屏幕尺寸
     * @param height      触屏控制区域高度 默认 屏幕尺寸
     * @param extraNotify 事件回执 事件是否需要回执信息开关
     */
    public static void onCustomTouchEvent(MotionEvent event, int width, int height,
                                          HashMap<String, Object> extraNotify) {
        if (mDebugLis != null) {
            mDebugLis.updateKeyDebugInfo("Client  " + "onCustomTouchEvent" + " event : " + event + " width : " + width + " height : " + height);
            Log.d(TAG, "Client  " + "onCustomTouchEvent" + " event : " + event + " width : " + width + " height : " + height + " path = " + Log.getStackTraceString(new Exception()));

        }
        AcgConfigImpl.getInstance().onCustomTouchEvent(event, width, height, extraNotify);
    }

    /**
     * <br>【接口说明】传输自定义的触屏事件到服务端
     *
     * @param event  触屏事件
     * @param width  触屏控制区域宽度 默认 屏幕尺寸
     * @param height 触屏控制区域高度 默认 屏幕尺寸
     */
    public static void onCustomTouchEvent(MotionEvent event, int width, int height) {
        // Passes a null extraNotify, so no receipt is requested.
        onCustomTouchEvent(event, width, height, null);
    }

    /**
     * Delegates to upgradeCodec and returns its result unchanged.
     */
    public static boolean upgradeH265() {
        return AcgConfigImpl.getInstance().upgradeCodec();
    }

    /**
     * Delegates to degradeSoftware and returns its result unchanged.
     */
    public static boolean degradeSwDecode() {
        return AcgConfigImpl.getInstance().degradeSoftware();
    }

    /**
     * Delegates to upgradeHardware and returns its result unchanged.
     */
    public static boolean upgradeHwDecode() {
        return AcgConfigImpl.getInstance().upgradeHardware();
    }

    /**
     * <br>【接口说明】码率自适应快速组合接口
     *
     * @param open 是否参与自适应
     */
    public static void openBitrateAdaption(boolean open) {
        AcgConfigImpl.getInstance().openBitrateAdaption(open);
    }

    /**
     * <br>【接口说明】码率自适应精细接口
     *
     * @param expect 期望码率, 仅在码率自适应开启情况下生效
     * @param sustain 最小保底码率
     * @param capped 最大限制码率
     */
    public static void setBitrateRange(int expect, int sustain, int capped) {
        // All three must hold: expect > 0, sustain >= 0 and capped >= sustain. Otherwise nothing
        // is forwarded and only an error is logged. expect is not checked against the range, so
        // (3000, 1500, 5000) and (8000, 1500, 5000) both pass, while (3000, 2000, 1500) is
        // rejected.
        if (expect > 0 && sustain >= 0 && capped >= sustain) {
            AcgConfigImpl.getInstance().setBitrateRange(expect, sustain, capped);
        } else {
            Log.e(TAG, "bitrate set error bitrate：" + expect + " minBitrate：" + sustain + " maxBitrate："
                + capped);
        }
    }

    public static void setFrameInterval(long ms) {
        AcgConfigImpl.getInstance().setFrameInterval(ms);
    }

    public static RtcClient getClient() {
        return AcgConfigImpl.getInstance().getClient();
    }

    /**
     * True once an init* call has bound the client to the host, so the host's configuration can
     * be read.
     */
    public boolean isInitialized() {
        return getClient() != null && getClient().orangeProvider() != null;
    }

    /**
     * A value of the host's engine configuration ("qw_paas_orange_config"), or defaultValue before
     * init.
     */
    public static String getConfig(String key, String defaultValue) {
        OrangeProvider orangeProvider = getClient() == null ? null : getClient().orangeProvider();
        return orangeProvider == null ? defaultValue : orangeProvider.getConfig(key, defaultValue);
    }

    /**
     * Status messages go to the client's status handler.
     */
    public static GamingMessageSender getMessageSender() {
        return getClient();
    }

    /**
     * <br>【接口说明】设置远程总线(RemoteBus)的监听，null解除
     */
    public static void setRBusListener(RBusHubRecvListener recvListener) {
        AcgConfigImpl.getInstance().setRBusListener(recvListener);
    }

    /**
     * Replaces any previously registered listener. null disables the debug output in every input
     * method.
     */
    public static void setDebugLis(DebugLis debugLis) {
        AcgConfig.mDebugLis = debugLis;
    }

    public static String getStatisticInfo() {
        return AcgConfigImpl.getInstance().getStatisticInfo();
    }

    /**
     * @return 是否支持h265硬解
     */
    public static boolean isH265Mode() {
        return AcgConfigImpl.getInstance().isH265Mode();
    }

    /**
     * 降级到h264硬解
     */
    public static void degradeH265() {
        AcgConfigImpl.getInstance().degradeH265();
    }

    /**
     * 终端校验结果
     *
     * @return true:校验成功; false:校验失败
     */
    public static boolean isRunning() {
        // This reports the terminal verification result from AcgConfigImpl, not whether a session
        // or stream is currently active.
        return AcgConfigImpl.getInstance().isVerifySuccess();
    }

    public static void onceKeepAlive() {
        AcgConfigImpl.getInstance().onceKeepAlive();
    }

    /**
     * <br>【接口说明】获取视频的实际宽度，与AcgConfigImpl.getClient().getActualVideoWidth()等价
     */
    public static int getActualVideoWidth() {
        // This goes through the static AcgConfigImpl.getClient(), not the singleton instance used
        // by getClient() above.
        return AcgConfigImpl.getClient().getActualVideoWidth();
    }

    /**
     * <br>【接口说明】获取视频的实际高度，与AcgConfigImpl.getClient().getActualVideoHeight()等价
     */
    public static int getActualVideoHeight() {
        return AcgConfigImpl.getClient().getActualVideoHeight();
    }
}
