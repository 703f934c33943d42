/*
 * Acts as a singleton facade over the streaming client held by AcgGamePlay. It builds a default
 * stream configuration, registers network and Bluetooth listeners on the Application, and passes
 * tuning, lifecycle and input calls to that RtcClient, to the client's FunctionProvider, or to
 * AcgGamePlay. The calls are meant to come in this order: one init method (surface view, texture
 * view, surface texture or surface) stores the activity and rebuilds the config. Next,
 * connectServer copies host, port, transport and token into that config and starts the connection.
 * Last, exitGame unregisters the listeners and drops the client. Most forwarders do nothing when
 * no client is present.
 */
package com.jalrivio.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.game.GamingListener;
import com.jalrivio.engine.netutil.BlueToothService;
import com.jalrivio.engine.netutil.NetStateChangeReceiver;
import com.jalrivio.engine.netutil.NetWorkStateReceiver;
import com.jalrivio.engine.rtcstreaming.FunctionProvider;
import com.jalrivio.engine.rtcstreaming.RBusHubRecvListener;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;

import java.util.HashMap;

public class AcgConfigImpl implements AcgConfigInterface {
    private static final String TAG = "ConfigImpl";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private static volatile AcgConfigImpl instance;

    /**
     * Read only in initRender, and only while a client exists; when true it replaces the
     * MediaCodec render type with OpenGL.
     */
    private static boolean glRenderMode = false;
    /**
     * Null until initGamingConfig or an init method runs. connectServer does nothing while it is
     * null, and setBitrateByLevel and setVideoSize read through it.
     */
    private BaseGamingConfig baseGamingConfig = null;
    /**
     * A 1-based level shared by every instance, starting at 1. setBitrateByLevel indexes
     * CGVideoDefinition with it minus one and bitrateLevelString with it directly.
     */
    private static int bitrateLevel = 1;
    private NetWorkStateReceiver netWorkStateReceiver;
    private NetStateChangeReceiver netStateChangeReceiver;
    /**
     * Indexed directly by the 1-based bitrateLevel, so slot 0 is an empty placeholder and slots 1
     * to 4 hold the level labels.
     */
    private static String[] bitrateLevelString = {"", "流畅", "标清", "高清", "蓝光"};
    private BlueToothService blueToothService;
    /**
     * Both are set by initRender. exitGame unregisters receivers through application, so an
     * exitGame before any init leaves the receivers alone.
     */
    private Activity acgActivity;
    private Application application;

    private AcgConfigImpl() {

    }

    public static AcgConfigImpl getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one. If construction throws, the Throwable
        // is printed and null is returned.
        if (instance == null) {
            synchronized (AcgConfigImpl.class) {
                if (instance == null) {
                    try {
                        instance = new AcgConfigImpl();

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    public void openDebug(boolean open) {
        // DLog gets level 1 when open is true and level 2 otherwise.
        if (open) {
            DLog.changeLevel(1);
        } else {
            DLog.changeLevel(2);
        }
    }

    public void initGamingConfig(BaseGamingConfig gamingConfig) {
        // Any config set here is replaced as soon as an init method runs, because initRender calls
        // the no-argument form.
        baseGamingConfig = gamingConfig;
    }


    public void initGamingConfig() {

        // A new config is built on each call, so earlier settings are discarded, including the
        // host, port and token from a prior connectServer. videoDecodeType is assigned twice
        // below, and the later built-in value is the one that stands, so useBuiltInCodec returns
        // true after this.
        baseGamingConfig = new BaseGamingConfig();
        baseGamingConfig.config.videoDefinition = BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_HD;
        //设置编码器类型
        baseGamingConfig.config.videoCodecType = BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H264;
        //设置视频的解码方式
        baseGamingConfig.config.videoDecodeType = BaseGamingConfig.CGVideoDecodeType.CG_VIDEO_DECODE_TYPE_SW;
        //视频帧率设置
        baseGamingConfig.config.videoFrameRate = BaseGamingConfig.CGVideoFrameRate.CG_VIDEO_FRAME_RATE_30;
        //配置视频比例类型（与手机屏幕比例一致）
        baseGamingConfig.config.videoRatio = BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_FULLSCREEN;
        //音频码率配置
        baseGamingConfig.config.audioBitrate = BaseGamingConfig.CGAudioBitrate.CG_AUDIO_BITRATE_44100;
        //音频的编码声道类型（单/双）
        baseGamingConfig.config.audioChannel = BaseGamingConfig.CGAudioChannel.CG_AUDIO_CHANNEL_STERO;
        //数据传输下行方式
        baseGamingConfig.config.sDataTransType = BaseGamingConfig.CGTransType.CG_TRANS_TYPE_TCP;
        //数据传输上行方式
        baseGamingConfig.config.cDataTransType = BaseGamingConfig.CGTransType.CG_TRANS_TYPE_TCP;


        //decode
        baseGamingConfig.config.videoDecodeType = BaseGamingConfig.CGVideoDecodeType.CG_VIDEO_DECODE_TYPE_BUITIN;

        baseGamingConfig.config.audioDecodeType = BaseGamingConfig.CGAudioDecodeType.CG_AUDIO_DECODE_TYPE_SW;

        // Stays MediaCodec unless initRender finds glRenderMode set while a client exists.
        baseGamingConfig.config.vRenderType = BaseGamingConfig.CGRenderType.CG_RENDER_TYPE_MEDIACODEC;


    }


    /**
     * 接口调用顺序：
     * <p>
     * 初始化时   initSurface/initSurfaceTexture -> config  -> connectServer(建立连接)
     */
    @Override
    public void initSurfaceView(final Activity activity, SurfaceView surfaceView, int videoCodecType, GamingListener gamingListener) {
        // With no activity there is nothing to render into or register receivers on, so the
        // session is torn down through exitGame rather than left half set up.
        if (activity == null) {
            exitGame();
            return;
        }

        // initRender has to run before the client gets the view and listener, because it rebuilds
        // the config and ties the receivers to the client.
        initRender(activity, videoCodecType, gamingListener);
        if (getClient() != null) {
            getClient().setRunningEnvironment(activity, surfaceView, gamingListener);
        }
    }

    /**
     * Same sequence as initSurfaceView, but the client receives a TextureView.
     */
    public void initTextureView(Activity activity, TextureView textureView, int videoCodecType, GamingListener gamingListener) {
        if (activity == null) {
            exitGame();
            return;
        }
        initRender(activity, videoCodecType, gamingListener);
        if (getClient() != null) {
            getClient().setRunningEnvironment(activity, textureView, gamingListener);
        }
    }

    /**
     * Same sequence as initSurfaceView, but the client receives a SurfaceTexture.
     */
    public void initSurfaceTexture(final Activity activity, SurfaceTexture surface, int videoCodecType, GamingListener gamingListener) {
        if (activity == null) {
            exitGame();
            return;
        }

        initRender(activity, videoCodecType, gamingListener);

        if (getClient() != null) {
            getClient().setRunningEnvironment(activity, surface, gamingListener);
        }
    }


    /**
     * Same sequence as initSurfaceView, but the client receives a raw Surface.
     */
    public void initSurface(Activity activity, Surface surface, int videoCodecType, GamingListener gamingListener) {
        if (activity == null) {
            exitGame();
            return;
        }

        initRender(activity, videoCodecType, gamingListener);

        if (getClient() != null) {
            getClient().setRunningEnvironment(activity, surface, gamingListener);
        }
    }

    /**
     * Shared setup behind every init method. Each call re-reads the Application, registers the
     * connectivity receiver again, and creates the state-change receiver only while its field is
     * null. It also replaces any earlier Bluetooth service, rebuilds the config and resolves the
     * codec.
     */
    private void initRender(Activity activity, int videoCodecType, GamingListener gamingListener) {

        acgActivity = activity;
        application = com.calbetra.agileplugin.redirect.Activity.getApplication(acgActivity);

        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        if (application != null) {
            application.registerReceiver(netWorkStateReceiver, filter);
        }

        if (netStateChangeReceiver == null) {
            // Registered with the client that is current at this moment. The field stays set, so
            // later inits keep this registration until exitGame clears it.
            netStateChangeReceiver = NetStateChangeReceiver.register(application, getClient());
        }

        if (blueToothService != null) {
            // The earlier service is unregistered before the new one is bound to the current
            // client, so repeated inits do not stack services.
            BlueToothService.unregister(blueToothService);
        }
        blueToothService = new BlueToothService();
        BlueToothService.register(application, blueToothService, getClient());

        initGamingConfig();
        try {
            // The caller's number is matched against each enum constant's codecType. With no
            // match, the H264 default from initGamingConfig stays; a number equal to H265's
            // codecType selects H265.
            for (BaseGamingConfig.CGVideoCodecType videoCodecType1 : BaseGamingConfig.CGVideoCodecType.values()) {
                if (videoCodecType1.codecType == videoCodecType) {
                    baseGamingConfig.config.videoCodecType = videoCodecType1;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            if (CGConfig.isDebug()) {
                e.printStackTrace();
            }
            baseGamingConfig.config.videoCodecType = BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H264; // 默认类型
        }

        DLog.e(TAG, "connectToServer videoCodecType: " + baseGamingConfig.config.videoCodecType);

        // Only H264 and H265 change the provider's H265 flag. setH265Mode returns early when the
        // client or provider is absent, so before a client exists the flag is never pushed.
        if (baseGamingConfig.config.videoCodecType == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H265) {
            setH265Mode(true);
            Log.e(TAG, "codec is H265");
        } else if (baseGamingConfig.config.videoCodecType == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H264) {
            setH265Mode(false);
        } else {
            DLog.e(TAG, "Unknown videoCodecType");
        }

        // Both the OpenGL override and the network listener hookup need a client; without one the
        // config keeps the MediaCodec render type.
        if (getClient() != null) {
            if (glRenderMode) {
                baseGamingConfig.config.vRenderType = BaseGamingConfig.CGRenderType.CG_RENDER_TYPE_OPENGL;
            }

            if (netWorkStateReceiver != null) {
                netWorkStateReceiver.setListener(getClient());
            }
        }
    }


    /**
     * @param host      服务端地址
     * @param port      服务端口号
     * @param mediaType 数据传输方式
     * @param token     用于媒体流连接使用
     * @param mode      连接模式
     */
    @Override
    public void connectServer(String host, int port, int mediaType, String token, int mode, String mixInputUserId) {
        // Fills in -1 for layout.
        connectServer(host, port, mediaType, token, mode, -1, mixInputUserId);
    }

    @Override
    public void connectServer(String host, int port, int mediaType, String token, int mode, int layout, String mixInputUserId) {
        // Fills in player index 0.
        connectServer(host, port, mediaType, token, mode, layout, mixInputUserId, 0);
    }

    /**
     * Needs a prior init so that baseGamingConfig exists; without it the timing entry is logged
     * but nothing connects. mediaType is a CGTransType ordinal used for both directions, and a
     * value outside that enum throws ArrayIndexOutOfBoundsException.
     */
    public void connectServer(String host, int port, int mediaType, String token, int mode, int layout, String mixInputUserId, int playerIndex) {

        getClient().getTimeLogTools().common(0, "Connect server");
        if (baseGamingConfig != null) {
            baseGamingConfig.host = host;
            baseGamingConfig.port = port;
            baseGamingConfig.config.cDataTransType = BaseGamingConfig.CGTransType.values()[mediaType];
            baseGamingConfig.config.sDataTransType = BaseGamingConfig.CGTransType.values()[mediaType];
            baseGamingConfig.token = token;
            baseGamingConfig.mixUserId = mixInputUserId;

            RtcClient rtcClient = getClient();
            // Token, mix user and player index go to the client before connectToServer so that the
            // connection is made with them.
            if (rtcClient != null) {
                rtcClient.setToken(token);
                rtcClient.setMixUserId(mixInputUserId);
                rtcClient.setPlayerIndex(playerIndex);
                rtcClient.connectToServer(host, port, mode, layout);
            }
        }
    }

    @Override
    public void exitGame() {
        if (netWorkStateReceiver != null && application != null) {
            // unregisterReceiver throws for a receiver that was never registered, so the error is
            // swallowed and teardown continues.
            try {
                application.unregisterReceiver(netWorkStateReceiver);
            } catch (Throwable t) {
            }
        }
        // Nulled so that the next initRender creates and registers a fresh receiver.
        netWorkStateReceiver = null;

        if (netStateChangeReceiver != null && application != null) {
            try {
                application.unregisterReceiver(netStateChangeReceiver);
            } catch (Throwable t) {
            }
        }
        // Nulling this lets the next initRender register the state-change receiver again, this
        // time with the client current then.
        netStateChangeReceiver = null;

        if (blueToothService != null) {
            BlueToothService.unregister(blueToothService);
        }
        blueToothService = null;

        // The client is disconnected, its game is ended, and its render is cleared, in that order.
        RtcClient client = getClient();
        if (client != null) {
            client.disconnectFromServer();
            client.exitGame();
            client.clearRender();
        }

        // Drops the client from AcgGamePlay. After this, the forwarders that check getClient for
        // null do nothing until a new client is set there.
        AcgGamePlay.getInstance().setClient(null);
    }

    @Override
    public void exitGame(boolean fromService) {
        // A lighter teardown that keeps the receivers, the Bluetooth service and the client
        // reference; it only disconnects and clears render.
        getClient().disconnectFromServer();
        getClient().clearRender();
    }


    public void onceKeepAlive() {
        if (getClient() != null) {
            // Requests one heartbeat through the client's background heartbeat call.
            getClient().heartbeatInBackground();
        }
    }

    @Override
    public void onPause() {
        if (getClient() != null) {
            Log.d("GAClient", "-----onPause");
            getClient().onPause();
        }
    }

    @Override
    public void onResume() {
        if (getClient() != null) {
            Log.d("GAClient", "-----onResume");
            getClient().onResume();
        }
    }

    @Override
    public String setBitrateByLevel(int level) {
        // -1 steps one level down and wraps from the LD level to the UHD level. For example, a
        // level of 3 becomes 2 unless 3 is the LD level. Any other value is taken as a 1-based
        // level; a level outside 1 to 4 falls back to the HD level.
        if (level == -1) {
            // ordinal() + 1 is needed because bitrateLevel is 1-based while enum ordinals start at
            // 0.
            if (bitrateLevel == BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_LD.ordinal() + 1) {
                bitrateLevel = BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_UHD.ordinal() + 1;
            } else {
                bitrateLevel--;
            }
        } else {
            bitrateLevel = level;
        }

        try {
            // Turns the 1-based level into an ordinal. A level of 0, for example, gives index -1,
            // throws, and resets both the definition and bitrateLevel to HD.
            baseGamingConfig.config.videoDefinition = BaseGamingConfig.CGVideoDefinition.values()[bitrateLevel - 1];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            baseGamingConfig.config.videoDefinition = BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_HD;
            bitrateLevel = BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_HD.ordinal() + 1;
        }

        if (getClient() != null) {
            // Sent with flag true; setBitrate uses the same client call with false.
            getClient().setStreamBitrate(bitrateLevel, true);
        }

        // The label comes from the final level, after any fallback to HD.
        return bitrateLevelString[bitrateLevel];
    }

    @Override
    public void setVideoSize(Context context, int type) {
        try {
            // type is a CGVideoRatio ordinal. An out-of-range value falls back to full screen
            // before the client is told the ratio.
            baseGamingConfig.config.videoRatio = BaseGamingConfig.CGVideoRatio.values()[type];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            baseGamingConfig.config.videoRatio = BaseGamingConfig.CGVideoRatio.CG_VIDEO_RATIO_FULLSCREEN;
        }

        if (getClient() != null) {
            getClient().setDisplayRatio(baseGamingConfig.config.videoRatio);
        }
    }

    @Override
    public void setAVLagThreshold(int nThreshold) {
        if (getClient() != null) {
            getClient().setAVLagThreshold(nThreshold);
        }
    }

    @Override
    public void setDecodeFailedTime(Context context, int decodeFailedTime) {

        RtcClient client = getClient();
        // Returns without effect when the client or its FunctionProvider is missing.
        if (client == null) {
            return;
        }
        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            return;
        }

        functionProvider.setDecodeFailedInterval(decodeFailedTime);
    }


    @Override
    public void setBitrate(Context context, int bitrate) {
        if (getClient() != null) {
            // Passes the caller's value with flag false, unlike setBitrateByLevel, which sends a
            // level with true.
            getClient().setStreamBitrate(bitrate, false);
        }
    }

    @Override
    public void sendMSGToGame(String msg, HashMap reserved) {
        if (getClient() != null) {
            getClient().sendMsgToGame(msg, reserved);

        }
    }

    @Override
    public void setReceiveDataTime(Context context, int receiveDataOvertime) {
        // A zero or negative timeout is ignored, and the client keeps its current interval.
        if (getClient() != null && receiveDataOvertime > 0) {
            getClient().setReceiveDataInterval(receiveDataOvertime);
        }
    }

    public boolean useBuiltInCodec() {
        // Reports built-in decoding when no config exists yet, and also after the default config,
        // since built-in is the decode type it sets last.
        if (baseGamingConfig != null) {
            return baseGamingConfig.config.videoDecodeType == BaseGamingConfig.CGVideoDecodeType.CG_VIDEO_DECODE_TYPE_BUITIN;
        }
        return true;
    }

    public void setAudioMute(Context context, boolean isMute) {
        if (getClient() != null) {
            getClient().setAudioOutputMute(isMute);
        }
    }

    @Override
    public void onVrInput(byte[] data, short gamepadState, HashMap reserved) {
        // Input events go straight to AcgGamePlay rather than through the client.
        AcgGamePlay.getInstance().onVrInput(data, gamepadState, reserved);
    }

    @Override
    public void onGamePadButton(int keyCode, int keyStatus, int gamepadIndex, HashMap reserved) {
        AcgGamePlay.getInstance().onGamePadButton(keyCode, keyStatus, gamepadIndex, reserved);
    }


    @Override
    public void onGamePadAxis(int type, int x, int y, int gamepadIndex, HashMap reserved) {
        AcgGamePlay.getInstance().onGamePadAxis(type, x, y, gamepadIndex, reserved);
    }

    @Override
    public void onKeyBoardEvent(int keyCode, int keyStatus, HashMap reserved) {
        // The short form sends modifiers as 0.
        AcgGamePlay.getInstance().onKeyBoardEvent(keyCode, keyStatus, 0, reserved);
    }

    @Override
    public void onKeyBoardEvent(int keyCode, int keyStatus, int modifiers, HashMap reserved) {
        AcgGamePlay.getInstance().onKeyBoardEvent(keyCode, keyStatus, modifiers, reserved);
    }

    @Override
    public void onMouseEvent(int type, int button, int wheel, int keyStatus, int x, int y, HashMap reserved) {
        AcgGamePlay.getInstance().onMouseEvent(type, button, wheel, keyStatus, x, y, reserved);
    }

    @Override
    public void onCustomTouchEvent(MotionEvent motionEvent, int finger, int type, HashMap reserved) {
        // Adds the client's current orientation, so this call needs a client to be present.
        AcgGamePlay.getInstance().onCustomTouchEvent(motionEvent, finger, type, getClient().getOrientation(), reserved);
    }


    /**
     * Static like getClient, so it can be called without going through getInstance.
     */
    public static void setFrameInterval(long interval) {
        if (getClient() != null) {
            getClient().setFrameInterval(interval);
        }
    }

    @Override
    public void sendDataToGame(byte[] data, int dataLen, HashMap reserved) {
        AcgGamePlay.getInstance().sendDataToGame(data, dataLen, reserved);
    }

    /**
     * The client is held by AcgGamePlay, not here. Every forwarder reads it fresh, so a client set
     * or cleared there takes effect at once.
     */
    public static RtcClient getClient() {
        return AcgGamePlay.getInstance().getClient();
    }

    /**
     * The remote bus is joined to the current client, which hands itself back as the sender.
     */
    public void setRBusListener(RBusHubRecvListener recvListener) {
        if (getClient() != null) {
            getClient().setRBusListener(recvListener);
        }
    }


    @Override
    public void degradeH265() {
        // The codec helpers below follow one pattern: log and bail out when the client or its
        // FunctionProvider is missing, otherwise delegate.
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #degradeH265");
            return;
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #degradeH265");
            return;
        }

        functionProvider.degradeCodec();
    }

    @Override
    public void setBitrateRange(int defaultBitrateKbps, int bitrateMinKbps, int bitrateMaxKbps) {
        if (getClient() != null) {
            // Passes mode 1, the same value openBitrateAdaption uses when adaption is on, together
            // with the caller's default, minimum and maximum in kbps.
            getClient().setBitrate(1, defaultBitrateKbps, bitrateMinKbps, bitrateMaxKbps);
        }
    }

    @Override
    public void openBitrateAdaption(boolean bOpenAdaption) {
        if (getClient() != null) {
            // When on, this sends mode 1, default -1, and a range from LD's bitrate to UHD's; when
            // off, mode 0 and zeros.
            getClient().setBitrate(bOpenAdaption ? 1 : 0,
                    -1,
                    bOpenAdaption ? BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_LD.getBitrate() : 0,
                    bOpenAdaption ? BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_UHD.getBitrate() : 0);
        }
    }

    /**
     * false is returned both when the provider says so and when the client or provider is missing,
     * so false alone does not show that H265 is off.
     */
    public boolean isH265Mode() {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #isH265Mode");
            return false;
        }
        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #isH265Mode");
            return false;
        }

        return functionProvider.isH265Mode();
    }

    /**
     * Called from initRender once the codec is resolved; without a client or provider it only
     * logs.
     */
    public void setH265Mode(boolean bH265Mode) {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #setH265Mode");
            return;
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #setH265Mode");
            return;
        }
        functionProvider.setH265Mode(bH265Mode);
    }

    /**
     * An empty string also means that the client or provider was missing.
     */
    public String getStatisticInfo() {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #getStatisticInfo");
            return "";
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #getStatisticInfo");
            return "";
        }

        return functionProvider.getStatisticInfo();
    }

    /**
     * As with the other codec queries, false also covers a missing client or provider.
     */
    public boolean upgradeCodec() {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #upgradeCodec");
            return false;
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #upgradeCodec");
            return false;
        }

        return functionProvider.upgradeCodec();
    }

    /**
     * false may mean the provider refused, or that no client or provider was present.
     */
    public boolean degradeSoftware() {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #degradeSoftware");
            return false;
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #degradeSoftware");
            return false;
        }

        return functionProvider.degradeSoftware();
    }

    /**
     * false may mean the provider refused, or that no client or provider was present.
     */
    public boolean upgradeHardware() {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #upgradeHardware");
            return false;
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #upgradeHardware");
            return false;
        }

        return functionProvider.upgradeHardware();
    }

    /**
     * false may mean the provider reports failure, or that no client or provider was present.
     */
    public boolean isVerifySuccess() {
        RtcClient client = getClient();
        if (client == null) {
            DLog.e(TAG, "RtcClient is NULL from #isVerifySuccess");
            return false;
        }

        FunctionProvider functionProvider = client.getFunctionProvider();
        if (functionProvider == null) {
            DLog.e(TAG, "FunctionProvider is NULL from #isVerifySuccess");
            return false;
        }

        return functionProvider.isVerifySuccess();
    }
}
