/*
 * Bridges the engine's AcgConfigInterface to a WebRTC-based ACGRTCClient. It prepares the render
 * view, creates the client lazily, forwards lifecycle, input, data and rBus calls to it, and
 * relays the client's callbacks to a GamingListener, mostly on the main thread. Setup runs through
 * preConfiguration, called from initGameView or one of the initXXX methods: it sets the static
 * running flag, initializes WebRTC, reads the screen size and registers network, wifi, RSSI,
 * lock-screen and Bluetooth receivers. connectServer then starts the session and exitGame tears it
 * all down, and most public calls return early while running is false. Status reports go through
 * sendMsg, which filters codes by the engine config and routes them to onStartGameInfo or
 * onStartGameError.
 */
package com.jalrivio.unify;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalrivio.engine.AcgConfigInterface;
import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.game.GamingListener;
import com.jalrivio.engine.game.GamingMessageSender;
import com.jalrivio.engine.input.InputUtility;
import com.jalrivio.engine.netutil.BlueToothService;
import com.jalrivio.engine.netutil.NetStateChangeReceiver;
import com.jalrivio.engine.netutil.NetWorkStateReceiver;
import com.jalrivio.engine.netutil.NetworkListener;
import com.jalrivio.engine.netutil.WifiRSSIReceiver;
import com.jalrivio.engine.rtcstreaming.RBusHubRecvListener;
import com.jalrivio.engine.rtcstreaming.RBusHubSendListener;
import com.jalrivio.engine.utils.CaptureWebRtcLog;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.JSONUtils;
import com.jalrivio.engine.utils.LockScreenChangedReceiver;
import com.jalrivio.engine.utils.ProtoUtils;
import com.jalrivio.engine.utils.SystemUtil;
import com.jalrivio.engine.utils.ThreadPool;
import com.jalrivio.engine.utils.TimeLogTools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.bradarex.apprtc.R;
import org.bradarex.apprtc.touch.TouchHolder;
import org.json.JSONObject;
import org.webrtc.ACGCoordDeltaInterface;
import org.webrtc.ACGInitializationOptions;
import org.webrtc.ACGRTCClient;
import org.webrtc.ACGRTCClientEvent;
import org.webrtc.ACGRTCRenderView;
import org.webrtc.ACGViewProxyInterface;
import org.webrtc.Logging;
import org.webrtc.VideoCapturer;
import org.webrtc.config.AcgAndroidConfig;
import org.webrtc.config.AcgEngineConfig;

/**
 * One instance serves in many roles: observer of the rtc client passed to createClient and
 * initGameView, message sender, rBus send observer, render stats listener, and callback target for
 * each receiver registered in preConfiguration.
 */
public class AcgConfigUnifiedImpl implements AcgConfigInterface, ACGRTCClient.Observer, GamingMessageSender, NetworkListener, NetStateChangeReceiver.OnWifiStateChangedListener,
                                      RBusHubSendListener, ACGRTCRenderView.OnRenderStatsListener, WifiRSSIReceiver.OnWifiRSSIChangedListener,
                                      LockScreenChangedReceiver.OnLockScreenChangedListener,
                                      BlueToothService.OnBlueToothStateChangedListener {
    private static final String TAG = "AcgConfigUnifiedImpl";
    /**
     * Created once per instance and reset, not replaced, on each exitGame, so getTimeLogTools
     * always returns the same object.
     */
    private final TimeLogTools mTimeLogTools;
    /**
     * Volatile because receiver and client callbacks read it off the main thread. getClient
     * creates it lazily and destroy disposes it and sets it to null.
     */
    private volatile ACGRTCClient mRtcClient;
    /**
     * Created lazily by getDependency, which gives it a weak reference back to this object.
     * destroy releases it and sets it to null, so a later getDependency call builds a fresh one.
     */
    private AcgRTCDependency mDependency;

    /**
     * Volatile because client callbacks read it from worker threads. exitGame sets it to null,
     * which is why every posted runnable re-reads it before use.
     */
    private volatile GamingListener mListener;

    /**
     * Stored by setEnableAdapterView and applied to the client's Android config only inside
     * initGameView, so a change takes effect at the next initGameView call.
     */
    private Boolean enableAdapterView = true;


    private Activity mActivity;
    private Application mApplication;
    /**
     * Kept so that a client or dependency created later also receives it: getClient and
     * getDependency pass the current value on creation, and setVideoCapturer updates the existing
     * ones.
     */
    private VideoCapturer videoCapturer;
    /**
     * Replaced at every connectServer by initCaptureLog and fed by the WebRTC logger through
     * collectLog. It is dropped when startGameInfo reports it is done, and on exitGame.
     */
    private volatile CaptureWebRtcLog captureWebRtcLog;
    /**
     * Stored by initSurfaceView after preConfiguration has run. initScreenSize uses it only as the
     * last context source, when both the activity and the application are null.
     */
    private SurfaceView mSurfaceView;
    /**
     * Real display size from initScreenSize. It stays 0 until that succeeds, and the screen size
     * getters then fall back to the touch proxy.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Receives server-side rBus commands and data in onReceiveRemoteGameBus. destroy detaches it
     * by handing it a null observer.
     */
    private RBusHubRecvListener rBusHubRecvListener;

    // white list config merged with the selected codec, handed to the rtc client
    private volatile String mWhiteListConfig;

    public AcgConfigUnifiedImpl() {
        // mHandler is declared without an initializer, so it is null when this runs and always
        // gets a main-looper handler. postOnMainThread and exitGame use that handler to reach the
        // UI thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mTimeLogTools = new TimeLogTools("acg_stream_engine", "start_game");
    }


    @Override
    public void openDebug(boolean openDebug) {
        if(openDebug){
            DLog.changeLevel(1);
        } else {
            DLog.changeLevel(2);
        }
    }


    /**
     * Turns the caller's view into the view the client renders into. A SurfaceView or TextureView
     * is returned unchanged. A ViewGroup gets a new render view inserted at index 0, chosen by the
     * current client's engine config, and any other view type gives null. The config is read from
     * mRtcClient, so the client must already exist. With no client or config, the final branch
     * adds a plain SurfaceView.
     */
    private View createGameView(View rawView) {
        AcgEngineConfig engineConfig = null;
        if (mRtcClient != null) {
            engineConfig = mRtcClient.getAcgEngineConfig();
        }
        if (rawView instanceof SurfaceView) {
            Log.d(TAG, "createGameView surfaceview");
            return rawView;
        } else if (rawView instanceof TextureView) {
            Log.d(TAG, "createGameView textureview");
            return rawView;
        } else if (rawView instanceof ViewGroup) {
            Log.d(TAG, "createGameView viewgroup");
            ViewGroup viewGroup = (ViewGroup) rawView;
            // Every branch below inserts at index 0, so removing the first child drops the render
            // view left by an earlier call. It removes whatever child is first, whether or not
            // this class added it.
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeViewAt(0);
            }
            ViewGroup.LayoutParams viewGroupParam;
            // FrameLayout parents get centered match-parent params. Other ViewGroups get plain
            // match-parent params with no gravity.
            if (rawView instanceof FrameLayout) {
                viewGroupParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((FrameLayout.LayoutParams) viewGroupParam).gravity = Gravity.CENTER;
            } else {
                viewGroupParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (engineConfig != null && engineConfig.isXMLSurfaceView()) {
                // The inflated layout is inserted at index 0, like the other render views, and the
                // gravity change below applies to its own layout params.
                View view = LayoutInflater.from(rawView.getContext()).inflate(R.layout.acg_surface, viewGroup, false);
                viewGroup.addView(view, 0);
                if (view instanceof FrameLayout && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    view.setLayoutParams(layoutParams);
                }
                // The returned view is the SurfaceView with id acg_surface inside the inflated
                // layout, not the layout itself. If no such id is found, the result is null, and
                // initGameView then logs an error instead of initializing the client view.
                return (SurfaceView) view.findViewById(R.id.acg_surface);
            } else if (engineConfig != null && engineConfig.isSurfaceViewRender()) {
                SurfaceView surfaceView = new SurfaceView(rawView.getContext());
                viewGroup.addView(surfaceView, 0, viewGroupParam);
                return surfaceView;
            } else if (engineConfig != null && engineConfig.isTextureViewRender()) {
                TextureView textureView = new TextureView(rawView.getContext());
                viewGroup.addView(textureView, 0, viewGroupParam);
                return textureView;
            } else {
                SurfaceView surfaceView = new SurfaceView(rawView.getContext());
                viewGroup.addView(surfaceView, 0, viewGroupParam);
                return surfaceView;
            }
        }
        return null;
    }

    /**
     * Parses configStr as a JSON object and sets its codec key to the name from codecMethod,
     * overwriting any codec value already there. An empty, null or unparsable string starts from
     * an empty object. Example: {"a":1} with the H265 type gives an object holding a=1 and
     * codec=H265, and null with any other type gives {"codec":"H264"}.
     */
    private String mergeConfigIfNeed(String configStr, int codecType) {
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(configStr)) {
                json = new JSONObject(configStr);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (json == null) {
                json = new JSONObject();
            }
            json.put("codec", codecMethod(codecType));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (json != null) {
            return json.toString();
        }
        return "{\"codec\":\"" + codecMethod(codecType) + "\"}";
    }

    /**
     * A null activity triggers exitGame and returns null. Otherwise this prepares the environment,
     * rebuilds the white-list config with the codec, gets or creates the client, installs a new
     * touch point proxy, and initializes the client against the view returned by createGameView,
     * which is also the return value.
     */
    @Override
    public View initGameView(Activity activity, View view, GamingListener listener, int codecType,
            String configStr) {
        if (activity == null) {
            exitGame();
            return null;
        }
        preConfiguration(activity, listener);
        mWhiteListConfig = mergeConfigIfNeed(configStr, codecType);
        // An existing client is reused rather than replaced, because getClient only creates one
        // while mRtcClient is null. Its current game is ended and its config refreshed, since the
        // new white-list string is otherwise used only when a client is created.
        if (mRtcClient != null) {
            mRtcClient.exitGame();
            if (mRtcClient.getAcgEngineConfig() != null) {
                mRtcClient.getAcgEngineConfig().refreshConfig(mWhiteListConfig);
            }
        }

        mRtcClient = getClient();
        if(mRtcClient != null){
            AcgAndroidConfig config = getClient().getAcgAndroidConfig();
            if(config != null){
                config.setEnableAdapterView(enableAdapterView);
            }
            // A new proxy is installed for every initGameView call. getTouchHolder,
            // getCoordDeltaInterface, setVideoSize and the screen size fallbacks all find it
            // through the client.
            mRtcClient.setViewTouchPointProxy(new AcgViewTouchPointProxy());
        }
        // Publishes the client to AcgGamePlayUnified, which the gamepad, mouse, keyboard and touch
        // methods route through. exitGame clears it again with null.
        AcgGamePlayUnified.getInstance().setClient(mRtcClient);
        // Must run after getClient, because createGameView chooses the render view type from the
        // client's engine config.
        view = createGameView(view);
        if (mRtcClient != null && activity != null && view != null) {
            mRtcClient.initGameView(activity, view, this);
        } else {
            DLog.e(TAG, "can not init game view, params null");
        }

        if (mRtcClient != null) {
            // Copies the touch version from the engine config into AcgGamePlayUnified once the
            // view is set up, so routed touch input uses the version the config names.
            final AcgEngineConfig engineConfig = mRtcClient.getAcgEngineConfig();
            if (engineConfig != null) {
                AcgGamePlayUnified.getInstance().setTouchVersion(engineConfig.getTouchVersion());
            }
        }
        return view;
    }

    /**
     * The flow flag is ignored, and this overload behaves exactly like the three-argument one. The
     * same holds for the other flow overloads below.
     */
    public void initSurfaceView(Activity activity, SurfaceView surfaceView, boolean flow, GamingListener listener) {
        initSurfaceView(activity, surfaceView, listener);
    }

    /**
     * Prepares the environment and hands the surface to the dependency, but does not create the
     * client. connectServer only reaches a client that something else has created through
     * getClient, such as initGameView or getConfig. mSurfaceView is stored after preConfiguration,
     * so the initScreenSize run inside this call does not see it.
     */
    public void initSurfaceView(Activity activity, SurfaceView surfaceView, GamingListener listener) {
        preConfiguration(activity, listener);
        mSurfaceView = surfaceView;
        getDependency().setSurfaceView(surfaceView);
    }

    public void initTextureView(Activity activity, TextureView textureView, boolean flow, GamingListener listener) {
        initTextureView(activity, textureView, listener);
    }

    /**
     * Same path as initSurfaceView, but for a TextureView. The view goes only to the dependency
     * and is not kept in a field.
     */
    public void initTextureView(Activity activity, TextureView textureView, GamingListener listener) {
        preConfiguration(activity, listener);
        getDependency().setTextureView(textureView);
    }

    public void initSurfaceTexture(Activity activity, SurfaceTexture surfaceTexture, boolean flow,
            GamingListener listener) {
        initSurfaceTexture(activity, surfaceTexture, listener);
    }

    /**
     * Same path as initSurfaceView, with a raw SurfaceTexture given to the dependency.
     */
    public void initSurfaceTexture(Activity activity, SurfaceTexture surfaceTexture,
            GamingListener listener) {
        preConfiguration(activity, listener);
        getDependency().setSurfaceTexture(surfaceTexture);
    }

    public void initSurface(Activity activity, Surface surface, boolean flow, GamingListener listener) {
        initSurface(activity, surface, listener);
    }

    /**
     * Same path as initSurfaceView, with a ready Surface given to the dependency.
     */
    public void initSurface(Activity activity, Surface surface, GamingListener listener) {
        preConfiguration(activity, listener);
        getDependency().setSurface(surface);
    }

    /**
     * Forwarded without checking running, so it reaches any existing client even after exitGame
     * has cleared running.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode,
            Configuration newConfig) {
        if (mRtcClient != null) {
            mRtcClient.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        }
    }

    /**
     * Returns the client's proxy only when it is the AcgViewTouchPointProxy type that initGameView
     * installs. It returns null before any client exists or when some other proxy type is set.
     */
    private AcgViewTouchPointProxy getViewTouchPointProxy(){
        if(mRtcClient != null){
            ACGViewProxyInterface proxy = mRtcClient.getViewTouchPointProxy();
            if(proxy instanceof AcgViewTouchPointProxy){
                return (AcgViewTouchPointProxy) proxy;
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mRtcClient != null) {
            mRtcClient.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Static, so one flag is shared by every instance of this class. preConfiguration and
     * connectServer set it to true, exitGame sets it to false as its last step, and most public
     * calls check it before doing anything.
     */
    private static volatile boolean running;

    /**
     * Marks running, starts a fresh WebRTC log capture, and connects the existing client with the
     * codec name and a JSON extra holding gameToken and mixUserId. A null or empty value in either
     * field becomes an empty string. Example: a null gameToken and mixUserId "u1" give
     * {"gameToken":"","mixUserId":"u1"}. The opening report goes through sendMsg, so it is dropped
     * if no client exists yet or the code is not reportable.
     */
    @Override
    public synchronized void connectServer(String host, int port, int productID, String gameToken,
                                           int userId,

                                           int codecType,  String mixUserId, int touchVersion) {
        running = true;
        // Runs before the connect call so that WebRTC log lines produced while connecting reach
        // the new capture through collectLog.
        initCaptureLog();
          String codecStr = codecMethod(codecType);
        JSONObject extra = new JSONObject();
        sendMsg(GAME_STATUS_UPLOAD_INFO, 6922, JSONUtils.buildStats("connectServer", "invoked"));
        try {
            extra.put("gameToken", gameToken == null || gameToken.isEmpty() ? "" : gameToken);
            extra.put("mixUserId", mixUserId == null || mixUserId.isEmpty() ? "" : mixUserId);
        } catch (Exception e) {
            DLog.e(TAG, "createMessageData data error");
            e.printStackTrace();
        }

        if (mRtcClient != null) {
            mRtcClient.connectServer(host, port, productID, extra.toString(), userId, codecStr);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("connectServer", "technical error flow"));
        }
    }

    /**
     * Deletes any previous capture asynchronously, then creates a new one tied to the application
     * saved by preConfiguration. Because the field is volatile, the logger callback on other
     * threads sees the new capture.
     */
    private void initCaptureLog(){
        if(captureWebRtcLog != null) {
            if(DLog.isDebug()){
                DLog.w(TAG, "Delete preview log");
            }
            captureWebRtcLog.deleteAsync();
            captureWebRtcLog = null;
        }
        captureWebRtcLog = new CaptureWebRtcLog();
        captureWebRtcLog.init(mApplication);
    }

    @Override
    public synchronized void exitGame() {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "game already exit");
                DLog.e(TAG, "exitGame should be after initXXXView or connectServer method");
            }
            return;
        }

        destroy();

        AcgGamePlayUnified.getInstance().setClient(null);
        if(mTimeLogTools != null) {
            mTimeLogTools.reset();
        }
        // On the main thread the thread pool shutdown is posted to run after the current message.
        // From any other thread it runs inline, before this method returns.
        if (SystemUtil.isMainThread()) {
            mHandler.post(() -> shutdown());
        } else {
            shutdown();
        }
        videoCapturer = null;
        // Callbacks already posted to the main thread re-read mListener, so once it is null they
        // return without calling the old listener.
        mListener = null;
        mActivity = null;
        if(captureWebRtcLog != null) {
            captureWebRtcLog.deleteAsync();
        }
        captureWebRtcLog = null;
        running = false;
    }


    /**
     * Stops the shared ThreadPool, which exitGame reaches either directly or through the
     * main-thread handler.
     */
    private void shutdown() {
        ThreadPool.shutdown();
    }


    @Override
    public synchronized void onPause() {

        pauseInternal("pause");
    }

    /**
     * Not synchronized itself, but both callers are synchronized methods, so it always runs under
     * the instance lock. It sets the dependency's pause flag before pausing the client, and
     * getDependency creates a dependency if none exists.
     */
    private void pauseInternal(String reason){
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "onPause should be after initXXXView or connectServer method");
            }
            return;
        }
        getDependency().setIsPause(true);
        if (mRtcClient != null) {
            mRtcClient.pause(reason);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("pause", "technical error flow"));
        }
    }

    @Override
    public synchronized void onResume() {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "onResume should be after initXXXView or connectServer method");
            }
            return;
        }
        getDependency().setIsPause(false);
        if (mRtcClient != null) {
            mRtcClient.resume();
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("resume", "technical error flow"));
        }
    }

    @Override
    public synchronized void setReceiveDataTime(Context context, int time) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "setReceiveDataTime should be after initXXXView or connectServer method");
            }
            return;
        }
        if (DLog.isDebug()) {
            DLog.d(TAG, "time: " + time * 1000);
        }
        if (mRtcClient != null) {
            mRtcClient.setStatsInterval(time * 1000);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("setStatsInterval", "technical error flow"));
        }
    }

    @Override
    public synchronized void setVideoSize(Context context, int size) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "setVideoSize should be after initXXXView or connectServer method");
            }
            return;
        }
        if(getViewTouchPointProxy() != null){
            getViewTouchPointProxy().setCgVideoRatio(size);
        }
        if (mRtcClient != null) {
            mRtcClient.setVideoSize(context, size);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("setVideoSize", "technical error flow"));
        }
    }

    @Override
    public synchronized void setAudioMute(Context context, boolean isMute) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "setAudioMute should be after initXXXView or connectServer method");
            }
            return;
        }
        if (mRtcClient != null) {
            mRtcClient.setMuteGameAudio(isMute);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("setMuteGameAudio", "technical error flow"));
        }
    }

    @Override
    public void setVolume(int volume) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "setVolume should be after initXXXView or connectServer method");
            }
            return;
        }
        if (mRtcClient != null) {
            mRtcClient.setVolume(volume);
        }
    }

    @Override
    public int getVolume() {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "getVolume should be after initXXXView or connectServer method");
            }
            return -1;
        }
        if (mRtcClient != null) {
            return mRtcClient.getVolume();
        }
        return -1;
    }

    @Override
    public void setEnableAdapterView(Boolean enable) {
        enableAdapterView = enable;
    }

    @Override
    public synchronized void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "onPictureInPictureModeChanged should be after initXXXView or connectServer method");
            }
            return;
        }
        if (mRtcClient != null) {
            mRtcClient.setPictureInPictureMode(isInPictureInPictureMode);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("setPictureInPictureMode", "technical error flow"));
        }
    }

    @Override
    public synchronized void onGamePadButton(int device, int controller, int action, HashMap extra) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "onGamePadButton should be after initXXXView or connectServer method");
            }
            return;
        }
        if(!running){
            return;
        }
        AcgGamePlayUnified.getInstance().onGamePadButton(device, controller, action, extra);
    }

    @Override
    public synchronized void onGamePadAxis(int device, int axis, int action, int metaState,
            HashMap extra) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "onGamePadAxis should be after initXXXView or connectServer method");
            }
            return;
        }
        AcgGamePlayUnified.getInstance().onGamePadAxis(device, axis, action, metaState, extra);
    }

    @Override
    public void resetGamePadInfo(int gamePadIndex) {
        InputUtility.resetGamePadInfo(gamePadIndex);
    }

    @Override
    public void onGamePadEvent(int eventType, int deviceID, int keyCode, int action, int flat,
                                  int meta, byte x, byte y, int ax, int ay, int bx, int by,
                                  HashMap extra) {
        AcgGamePlayUnified.getInstance().onGamePadEvent(eventType, deviceID, keyCode, action, flat,
                meta, x, y, ax, ay, bx, by, extra);
    }

    @Override
    public void onKeyBoardEvent(int keyBoardType, int device, int scan, int controllerAction,
            int controller, HashMap extra) {
        AcgGamePlayUnified.getInstance().onKeyBoardEvent(keyBoardType, device, scan, controllerAction, controller, extra);
    }


    @Override
    public void onMouseEvent(int device, int controllerAction, int controller, int mouseX,
            int mouseY, int metaState, HashMap extra) {
        onMouseEvent(0, device, controllerAction, controller,mouseX, mouseY, metaState, extra);
    }

    @Override
    public void onMouseEvent(int index, int device, int controllerAction, int controller,
            int mouseX, int mouseY, int metaState, HashMap extra) {
        AcgGamePlayUnified.getInstance().onMouseEventProxy(index,device, controllerAction, controller, mouseX, mouseY, metaState, extra,
                getOrientation());
    }


    /**
     * @param event  touch event 走unify接收
     * @param source 原始来源 touch source
     * @param pointerCount   多点触控
     */
    @Override
    public synchronized void onCustomTouchEvent(MotionEvent event, int source, int pointerCount,
            HashMap extra) {
         // Calling the other synchronized overload is allowed because Java monitors are reentrant,
         // so the lock already held is simply taken again.
         onCustomTouchEvent(0,event, source,pointerCount, extra);
    }

    @Override
    public synchronized void onCustomTouchEvent(int index, MotionEvent event, int source,
            int pointerCount, HashMap extra) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "onCustomTouchEvent should be after initXXXView or connectServer method");
            }
            return;
        }
        AcgGamePlayUnified.getInstance().onCustomTouchEventProxy(index,event, source, pointerCount, getOrientation(),
                extra);
    }

    @Override
    public synchronized void sendMSGToGame(String text, HashMap extra) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "sendMSGToGame should be after initXXXView or connectServer method");
            }
            return;
        }
        if (mRtcClient != null) {
            mRtcClient.sendText(text, extra);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("sendText", "technical error flow"));
        }
    }

    @Override
    public synchronized void sendDataToGame(byte[] data, int length, HashMap extra) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "sendDataToGame should be after initXXXView or connectServer method");
            }
            return;
        }
        if (mRtcClient != null) {
            mRtcClient.sendGameData(data, extra);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("sendGameData", "technical error flow"));
        }
    }

    @Override
    public synchronized boolean sendCommonCmd(String cmd, String content) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "sendCommonCmd should be after initXXXView or connectServer method");
            }
            return false;
        }
        if (mRtcClient != null) {
            mRtcClient.sendCommonCMD(cmd, content);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("sendCommonCMD", "technical error flow"));
        }
        return true;
    }

    @Override
    public synchronized void setBitrateRange(int startBitrate, int minBitrate, int maxBitrate) {
        if (!running) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "sendCommonCmd should be after initXXXView or connectServer method");
            }
            return;
        }
        if (mRtcClient != null) {
            HashMap info = new HashMap();
            mRtcClient.setBitrate(startBitrate, minBitrate, maxBitrate, 1, info);
        } else {
            sendMsg(GAME_STATUS_UPLOAD_ERROR, 6801, buildInfo("setBitrate", "technical error flow"));
        }
    }

    @Override
    public int getScreenWidth() {
        int res = mScreenWidth;
        if (res <= 0) {
            ACGCoordDeltaInterface delta = getCoordDeltaInterface();
            if (delta != null) {
                return delta.getScreenWidth();
            }
        }
        return res;
    }

    @Override
    public int getScreenHeight() {
        int res = mScreenHeight;
        if (res <= 0) {
            ACGCoordDeltaInterface delta = getCoordDeltaInterface();
            if (delta != null) {
                return delta.getScreenHeight();
            }
        }
        return res;
    }

    @Override
    public void setRBusListener(RBusHubRecvListener recvListener) {
        rBusHubRecvListener = recvListener;
        if (recvListener != null) {
            recvListener.onAddObserver(this);
        }
    }

    @Override
    public TimeLogTools getTimeLogTools() {
        return mTimeLogTools;
    }

    @Override
    public TouchHolder getTouchHolder() {
        AcgViewTouchPointProxy viewTouchPointProxy = getViewTouchPointProxy();
        if(viewTouchPointProxy != null){
            return viewTouchPointProxy.getTouchHolder();
        }
        return null;
    }

    @Override
    public ACGCoordDeltaInterface getCoordDeltaInterface() {
        AcgViewTouchPointProxy viewTouchPointProxy = getViewTouchPointProxy();
        if(viewTouchPointProxy != null){
            return (ACGCoordDeltaInterface) viewTouchPointProxy;
        }
        return null;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        String str = "";
        if (getClient() != null && getClient().getAcgEngineConfig() != null) {
            str = getClient().getAcgEngineConfig().getWhiteConfigString(key, defaultValue);
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return defaultValue;
    }

    //尝试重连
    @Override
    public boolean isReconnectUnify() {
        if (getClient().getAcgEngineConfig().getReconnectType() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void reconnect(String host, int port, String gameToken, String mixUserId) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, 6922, JSONUtils.buildStats("reconnect", "invoked"));
        if (getClient() == null) {
            return;
        }
        getClient().reconnectServer(host, port, gameToken, mixUserId);
    }

    @Override
    public void mockTestCode(int testCode, int mockCount, String errorMsg) {
        if (!canMockTest()) {
            return;
        }
        getClient().mockTestCode(testCode, mockCount, errorMsg);
    }

    @Override
    public boolean canMockTest() {
        if (!CGConfig.isDebug()) {
            return false;
        }
        if (!ACGRTCClient.isSoLoaded()) {
            return false;
        }
        ACGRTCClient client = getClient();
        if (client == null) {
            return false;
        }
        if (client.getNativeRTCClient() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onStartGameInfo(int code, String msg) {
        if (captureWebRtcLog != null && captureWebRtcLog.startGameInfo(code)) {
            captureWebRtcLog = null;
        }

        long start = System.currentTimeMillis();
        if (DLog.isDebug()) {
            DLog.i(TAG, "onStartGameInfo(" + code + ", " + msg + ") - " + Thread.currentThread().getName());
        }
        postOnMainThread(() -> {
            // Reading mListener once keeps the null check and the call on the same listener, even
            // if exitGame clears the field in between.
            GamingListener listener = mListener;
            if (DLog.isDebug()) {
                DLog.w(TAG, "onStartGameInfo(" + code + ", " + msg + ") - listener:" + listener + " - " + (System.currentTimeMillis() - start));
            }
            if (listener == null) {
                DLog.e(TAG, "Listener is NULL!");
                return;
            }
            listener.startGameInfo(code, msg);
        });
    }

    @Override
    public void onStartGameError(int code, String msg) {
        if(captureWebRtcLog != null && captureWebRtcLog.startGameError(code)) {
            final GamingListener listener = mListener;
            captureWebRtcLog.upload(content -> {
                if (listener != null && mRtcClient != null) {
                    AcgEngineConfig config = mRtcClient.getAcgEngineConfig();
                    int internalCode = ACGRTCClientEvent.Internal.ErrorDetails.getValue();
                    if (!config.isReportableEvent(internalCode)) {
                        return;
                    }
                    listener.startGameInfo(internalCode, content);
                }
            });
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.startGameError(code, msg);
        });
    }

    @Override
    public void onGameStatisticsData(String msg, boolean isFinal) {
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.showStatisticsData(msg, isFinal);
        });
    }

    @Override
    public void onCursorData(String msg) {
        if(mListener == null){
            return;
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.onCursorData(msg.isEmpty() ? "{}" : msg);
        });
    }

    @Override
    public void onCursorPos(int pos, float x, float y) {
        if(mListener == null){
            return;
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.onCursorPos(pos, x, y);
        });
    }

    @Override
    public void onGameData(ACGRTCClient.Buffer buffer) {
        if(mListener == null || buffer == null || buffer.data == null || buffer.data.capacity() == 0){
            return;
        }
        try {
            final byte[] bytes = new byte[buffer.data.capacity()];
            buffer.data.get(bytes);
            postOnMainThread(() -> {
                if (mListener == null) {
                    return;
                }
                mListener.onGameData(bytes);
            });
        } catch (Throwable t){
            t.printStackTrace();
        }

    }

    @Override
    public void onPaaSGameData(String data) {
        if(mListener == null || data == null){
            return;
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.onGameData(data.getBytes());
        });
    }

    @Override
    public void onSendGameDataAck(String text) {
        if(mListener == null){
            return;
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.onSendGameDataAck(text);
        });
    }

    @Override
    public void onSendGameDataAckTimeout(String text) {
        if(mListener == null){
            return;
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.onSendGameDataAckTimeout(text);
        });
    }

    @Override
    public void onGamepadVibration(short deviceId, int smallMagnitude, int largeMagnitude) {
        if(mListener == null){
            return;
        }
        postOnMainThread(() -> {
            if(mListener == null){
                return;
            }
            mListener.onGamePadVibration(deviceId, smallMagnitude, largeMagnitude);
        });
    }

    @Override
    public void onReceiveRemoteGameBus(long command, ACGRTCClient.Buffer buffer) {
        if (rBusHubRecvListener == null) {
            DLog.e(TAG, "rBus listener is null");
            return;
        }

        try {
            byte[] data = ProtoUtils.parseRawData(buffer);
            if (data == null || data.length <= 0) {
                DLog.e(TAG, " rBus data empty ");
                return;
            }
            if (rBusHubRecvListener != null) {
                if (command == 1) {
                    rBusHubRecvListener.onCmdFromServer(data);
                } else {
                    rBusHubRecvListener.onDataFromServer(data);
                }
            }
        } catch (Throwable throwable) {
            StackTraceElement[] stackArray = throwable.getStackTrace();
            for (int i = 0, len = stackArray.length; i < len; i++) {
                DLog.e(TAG, " rBus data error " + stackArray[i].toString());
            }
            throwable.printStackTrace();
        }
    }

    @Override
    public Map dataCollection(String appId) {
        Map<String, String> map = new HashMap<>();
        GamingListener gamingListener = mListener;
        if (gamingListener == null) {
            return map;
        }
        Map temp = gamingListener.dataCollection(appId);
        return temp == null ? new HashMap<>(): temp;
    }

    @Override
    public void onTrafficStatsStart(int size) {
        if(mListener != null){
            mListener.onTrafficStatsStart(size, true);
        }
    }

    @Override
    public void onDecodeFrameRotationChanged(int ratio, int width, int height, boolean rotated) {
        if(mRtcClient != null){
            mRtcClient.onDecodeFrameRotationChanged(ratio, width, height, rotated);
        }
    }

    @Override
    public void sendMsg(int level, int code, Object content) {
        if (mRtcClient == null) {
            return;
        }
        AcgEngineConfig config = mRtcClient.getAcgEngineConfig();
        if (!config.isReportableEvent(code)) {
            return;
        }
        if (level == GAME_STATUS_UPLOAD_INFO) {
            onStartGameInfo(code, (String) content);
        } else if (level == GAME_STATUS_UPLOAD_ERROR) {
            onStartGameError(code, (String) content);
        } else {
            if(DLog.isDebug()) {
                DLog.e(TAG, "UNKNOWN MSG:" + level);
            }
        }
    }

    @Override
    public void sendMsgDelay(int level, int code, Object content, long delayTime) {

    }


    /**
     * Creates the dependency on first use with a weak reference back to this object, so it does
     * not keep this object reachable. It receives the capturer held at that moment, and later
     * changes arrive through setVideoCapturer.
     */
    public AcgRTCDependency getDependency() {
        if (mDependency == null) {
            mDependency = new AcgRTCDependency(new WeakReference<>(this));
            mDependency.setVideoCapturer(videoCapturer);
        }
        return mDependency;
    }

    private ACGRTCClient getClient() {
        // Creates the client on first use with the current white-list config and video capturer.
        // It is not synchronized, and later calls return the existing client unchanged.
        if (mRtcClient == null) {
            mRtcClient = ACGRTCClient.createClient(this, getDependency(), mWhiteListConfig);
            mRtcClient.setVideoCapturer(videoCapturer);
        }
        return mRtcClient;
    }

    static {
        // Runs once, when the class is first initialized.
        printBuildTime();
    }

    private static void printBuildTime() {
        try {

            Log.i(TAG, "buildTime");
            Log.i(TAG, "buildTime：2024_01_31_18_53_11");
            Log.i(TAG, "buildTime：2.18.1.24013118");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private synchronized void preConfiguration(Activity activity, GamingListener listener) {
        // Sets running first, so later calls pass their running check even if environment setup
        // fails. WebRTC is initialized on every call, while each receiver is registered only while
        // its field is null. destroy unregisters the receivers and sets the fields back to null,
        // so the next preConfiguration registers them again.
        running = true;
        mListener = listener;
        mActivity = activity;

        if(mActivity != null) {
            // The application is obtained through a redirect helper that takes the activity, not
            // through Activity.getApplication directly.
            mApplication = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
            if (mApplication != null) {
                initWebRTC(mApplication);
            } else {
                DLog.e(TAG, "application is null, can not init global env");
            }
        } else {
            DLog.e(TAG, "activity is null, can not init global env");
        }

        try {
            //初始化宽高
            initScreenSize();
            // initScreenSize reads mActivity and mApplication, so it has to run after they are
            // assigned above. The dependency then receives the same application and activity.
            getDependency().preConfiguration(mApplication, mActivity);

            // All registration is in one try block, so a failure leaves the receivers after it
            // unregistered until the next call.
            if (netWorkStateReceiver == null) {
                netWorkStateReceiver = NetWorkStateReceiver.register(mApplication, this);
            }

            if (wifiStateChangeReceiver == null) {
                wifiStateChangeReceiver = NetStateChangeReceiver.register(mApplication, this);
            }

            if(wifiRSSIReceiver == null){
                wifiRSSIReceiver = WifiRSSIReceiver.register(mApplication, this);
            }
            if(lockScreenChangedReceiver == null){
                lockScreenChangedReceiver = LockScreenChangedReceiver.register(mApplication, this);
            }

            if (blueToothService == null) {
                blueToothService = new BlueToothService();
                BlueToothService.register(mApplication, blueToothService, this);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }



    /**
     * Initializes the WebRTC library with an injected logger whose minimum severity is verbose in
     * debug mode and error otherwise. Every line reaches collectLog, LS_NONE lines always go to
     * Log.e, and in debug mode each line is mirrored to DLog at the matching level. Failures are
     * only printed.
     */
    private void initWebRTC(Application application) {
        try {
            ACGRTCClient.initialize(ACGInitializationOptions
                    .builder(application).setFieldTrials("")
                    .setEnableInternalTracer(false)
                    .setEnableLoadSdcardLibrary(CGConfig.enableLoadSDCardLibrary())
                    .setEnableLoadVKValidationLayerLibrary(CGConfig.enableLoadVKValidationLayerLibrary())
                    .setEnableInternalTracer(false)
                    .setInjectableLogger((s, severity, s1) -> {
                        // Capture comes first and does not depend on the debug level, so uploads
                        // from onStartGameError can include lines that DLog never shows.
                        collectLog(s, severity, s1);
                        if(severity == Logging.Severity.LS_NONE){
                            Log.e("AcgConfigUnifiedImpl", "AcgConfigUnifiedImpl~" + s1 + s);
                        }
                        if (DLog.isDebug()) {
                            String content = "";
                            if(CGConfig.isTrace()){
                                // The trace format removes newlines so each WebRTC message stays
                                // on one log line.
                                content = "hqq>>" + "[" + severity.name() + "]" + s.replace("\n", "") + "   [" + s1 + "]";
                            } else {
                                content = "[" + s1 + "]" + s;
                            }
                            if (severity == Logging.Severity.LS_INFO) {
                                DLog.i(TAG, content);
                            } else if (severity == Logging.Severity.LS_WARNING) {
                                DLog.w(TAG, content);
                            } else if (severity == Logging.Severity.LS_ERROR) {
                                DLog.e(TAG, content);
                            } else if (severity == Logging.Severity.LS_VERBOSE) {
                                DLog.v(TAG, content);
                            } else {
                                DLog.d(TAG, content);
                            }
                        }
                    }, DLog.isDebug() ? Logging.Severity.LS_VERBOSE : Logging.Severity.LS_ERROR)
                    .createInitializationOptions());

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Appends only while a capture exists and still accepts input. Any exception is caught, so the
     * logger callback never throws back into WebRTC.
     */
    private void collectLog(String s, Logging.Severity severity, String s1) {
        try {
            if(captureWebRtcLog == null){
                return ;
            }
            if(!captureWebRtcLog.continueInput()){
                return;
            }
            captureWebRtcLog.appendLog(s, severity, s1);
        } catch (Throwable t){
            t.printStackTrace();
        }
        return ;
    }

    /**
     * Takes the display from the activity, else from the application, else from the surface view's
     * context. An activity without a WindowManager does not fall through to the other sources.
     * getRealSize gives the full display size, and landscape means width greater than height.
     * Example: 2400 x 1080 gives landscape true.
     */
    private void initScreenSize() {
        try{
            Display display = null;
            if (mActivity != null) {
                WindowManager windowManager = mActivity.getWindowManager();
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            } else if (mApplication != null) {
                WindowManager windowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            } else if (mSurfaceView != null && mSurfaceView.getContext() != null) {
                WindowManager windowManager = (WindowManager) mSurfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
            }
            if(display != null) {
                Point point = new Point();
                display.getRealSize(point);
                mScreenWidth = point.x;
                mScreenHeight = point.y;
                mbLandscape = mScreenWidth > mScreenHeight;
            }
        } catch (Throwable t){
            // On failure the previously cached width and height are kept and only logged.
            DLog.e(TAG,"initScreenSize error w : " + mScreenWidth + " h: " + mScreenHeight);
        }
    }


    /**
     * The client is ended before it is disposed, then the dependency is released. The receivers
     * are unregistered through mApplication, and failures while unregistering the network and wifi
     * receivers are ignored. Every field is set to null, so the next preConfiguration registers
     * fresh receivers, and the rBus listener is detached last.
     */
    private void destroy(){
        if (mRtcClient != null) {
            mRtcClient.exitGame();
            mRtcClient.dispose();
        }
        mRtcClient = null;
        if(mDependency != null){
            mDependency.destroy();
        }
        mDependency = null;
        if(netWorkStateReceiver != null){
            if(mApplication != null) {
                try {
                    mApplication.unregisterReceiver(netWorkStateReceiver);
                } catch (Throwable t){
                }
            }
        }
        netWorkStateReceiver = null;
        if(wifiStateChangeReceiver != null){
            if(mApplication != null) {
                try {
                    mApplication.unregisterReceiver(wifiStateChangeReceiver);
                } catch (Throwable t){
                }
            }
        }
        wifiStateChangeReceiver = null;
        SystemUtil.unregisterBroadcastReceiver(mApplication, wifiRSSIReceiver);
        wifiRSSIReceiver = null;
        SystemUtil.unregisterBroadcastReceiver(mApplication, lockScreenChangedReceiver);
        lockScreenChangedReceiver = null;
        if(blueToothService != null){
            BlueToothService.unregister(mApplication, blueToothService);
        }
        blueToothService = null;
        if(rBusHubRecvListener != null){
            rBusHubRecvListener.onAddObserver(null);
        }
        rBusHubRecvListener = null;
    }

    /**
     * Receiver fields are filled by preConfiguration and set to null by destroy; their null state
     * is what allows registration again.
     */
    private NetWorkStateReceiver netWorkStateReceiver;

    private BlueToothService blueToothService;

    /**
     * Starts as true and is recomputed whenever initScreenSize reads a display.
     */
    private boolean mbLandscape = true;

    private WifiRSSIReceiver wifiRSSIReceiver;
    private LockScreenChangedReceiver lockScreenChangedReceiver;
    private NetStateChangeReceiver wifiStateChangeReceiver;

    /**
     * Main-looper handler created in the constructor.
     */
    private Handler mHandler;

    /**
     * Runs the task inline on the main thread and posts it from any other thread. Any pending post
     * of the same Runnable object is removed first, so one instance is not queued twice.
     */
    private void postOnMainThread(Runnable r){
        if(r == null){
            DLog.e(TAG, "Runnable is NULL from #postOnMainThread");
            return;
        }
        mHandler.removeCallbacks(r);
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Falls back to ORIENTATION_UNDEFINED when no activity, resources or configuration is
     * available, for example after exitGame has cleared mActivity.
     */
    private int getOrientation() {
        final int orientation ;
        if(mActivity != null && mActivity.getResources() != null
        && mActivity.getResources().getConfiguration() != null) {
            orientation = mActivity.getResources().getConfiguration().orientation;
        } else {
            orientation = Configuration.ORIENTATION_UNDEFINED;
        }

        return orientation;
    }

    /**
     * Only the H265 type gives "H265". H264 and every unknown type give "H264".
     */
    private String codecMethod(int codecType) {
        if(codecType == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H265.codecType) {
            return "H265";
        } else if (codecType == BaseGamingConfig.CGVideoCodecType.CG_VIDEO_CODEC_TYPE_H264.codecType) {
            return "H264";
        } else {
            return "H264";
        }
    }




    /**
     * Builds the JSON text by string concatenation. Example: buildInfo("pause", "x") on the main
     * thread gives {"step":"pause","info":"x","threadName":"main"}.
     */
    private String buildInfo(String cmd, String info) {
        StringBuilder infoSB = new StringBuilder();
        infoSB.append("{").append("\"step\":\"").append(cmd).append("\",").append("\"info\":\"").append(info).append("\",")
                .append("\"threadName\":\"").append(Thread.currentThread().getName()).append("\"")
                .append("}");
        return infoSB.toString();
    }

    @Override
    public void renderStats(int code, String message) {
        AcgConfigUnifiedImpl.this.onStartGameInfo(code, message);
    }

    //=============================================stream engine自定义接口
    public static final int  GAME_STATUS_UPLOAD_INFO = 4096;
    /**
     * The only two levels sendMsg recognizes; any other level is logged in debug mode and dropped.
     */
    public static final int  GAME_STATUS_UPLOAD_ERROR = 4097;

    @Override
    public boolean onCmdToServer(byte[] data) {
        if (data == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "data is NULL");
            }
            return false;
        }
        boolean ret = false;
        if (mRtcClient != null) {
            mRtcClient.sendDataBuffer(ProtoUtils.createProtocolPackage(9437186, data),  false, null);

            ret = true;
        } else {
            if (DLog.isDebug()) {
                DLog.e(TAG, "pcClient is NULL");
            }
        }
        return ret;
    }

    @Override
    public boolean onDataToServer(byte[] data) {
        if (data == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "data is NULL");
            }
            return false;
        }
        boolean ret = false;
        if (mRtcClient != null) {
            ret = mRtcClient.sendRbusData(ProtoUtils.createProtocolPackage(9437187, data), false, null);
        }
        return ret;
    }



    /**
     * The codec switching hooks do nothing here, and the degrade and upgrade queries below all
     * report false.
     */
    @Override
    public void degradeH265() {

    }

    @Override
    public boolean degradeSoftware() {
        return false;
    }

    @Override
    public boolean upgradeCodec() {
        return false;
    }

    @Override
    public boolean upgradeHardware() {
        return false;
    }

    @Override
    public void onTrace(int code, String msg) {

    }

    @Override
    public boolean setVideoCapturer(VideoCapturer videoCapturer) {
        if (videoCapturer == null) {
            return false;
        }
        this.videoCapturer = videoCapturer;
        if (mRtcClient != null) {
            mRtcClient.setVideoCapturer(videoCapturer);
        }
        if (mDependency != null) {
            mDependency.setVideoCapturer(videoCapturer);
        }
        return true;
    }

    @Override
    public boolean setAudioRecording(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mRtcClient != null) {
                return mRtcClient.setAudioRecording(enable);
            }
        }
        return false;
    }

    @Override
    public boolean setAudioRecording(boolean enable, int audioSource, int sampleRate,
            int channelConfig, int numOfSamplesPerSec) {
        if (mRtcClient != null) {
            return mRtcClient.setAudioRecording(enable, audioSource, sampleRate, channelConfig, numOfSamplesPerSec);
        }
        return false;
    }

    @Override
    public void openBitrateAdaption(boolean enable) {
        // TODO unify未实现，硬件自适应码率
    }

    @Override
    public void setBitrate(Context context, int oneToTen) {
        // TODO unify未实现，硬件自适应码率
    }

    @Override
    public void setAVLagThreshold(int threshold) {
        // TODO unify未实现，硬件自适应码率
    }

    @Override
    public void setDecodeFailedTime(Context context, int time) {
        // TODO unify未实现，硬件自适应码率
    }

    @Override
    public void setFrameInterval(long intervalByMS) {
        // TODO unify未实现，硬件自适应码率
    }

    @Override
    public String setBitrateByLevel(int level) {
        // TODO unify未实现，硬件自适应码率
        return "";
    }

    @Override
    public boolean useBuiltInCodec() {
        return false;
    }


    @Override
    public String getStatisticInfo() {
        return "";
    }

    @Override
    public int getActualVideoHeight() {
        return 0;
    }

    @Override
    public int getActualVideoWidth() {
        return 0;
    }

    @Override
    public GamingMessageSender getMessageSender() {
        return this;
    }

    @Override
    public boolean isH265Mode() {
        return false;
    }

    @Override
    public boolean isVerifySuccess() {
        return false;
    }

    @Override
    public void onKeyBoardEvent(int keyBoardType, int device, int scan, HashMap extra) {

    }

    @Override
    public void onVrInput(byte[] data, short type, HashMap extra) {

    }

    @Override
    public void sendUserGamePadInfo(int gamePadIndex, HashMap extra) {

    }

    @Override
    public void onUserPresent() {
        //手机解锁事件
    }

    @Override
    public void onRSSIChanged(int level) {
        AcgDeviceMonitor monitor = getDependency().getDeviceMonitor();
        WirelessStatus wirelessStatus = null;
        if(monitor != null){
            monitor.onRSSIChanged(level);
            wirelessStatus = monitor.getWirelessStatus();
        }
        if(mRtcClient != null && wirelessStatus != null){
            mRtcClient.notifyWirelessStatusChanged(wirelessStatus.netType,
                    wirelessStatus.wifiStr,
                    wirelessStatus.wifiFreq,
                    wirelessStatus.blueTooth);
        }
    }

    @Override
    public void onBlueToothStateChanged() {
        AcgDeviceMonitor monitor = getDependency().getDeviceMonitor();
        WirelessStatus wirelessStatus = null;
        if(monitor != null){
            monitor.onBlueToothStateChanged();
            wirelessStatus = monitor.getWirelessStatus();
        }
        if(mRtcClient != null && wirelessStatus != null){
            mRtcClient.notifyWirelessStatusChanged(wirelessStatus.netType,
                    wirelessStatus.wifiStr,
                    wirelessStatus.wifiFreq,
                    wirelessStatus.blueTooth);
        }
    }


    @Override
    public void onNetStateChange(boolean connected, int netType) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, 6800, buildInfo("networks-changed",
                NetWorkStateReceiver.translate(netType))); // 网络变化与有线无线的切换

        AcgDeviceMonitor monitor = getDependency().getDeviceMonitor();
        WirelessStatus wirelessStatus = null;
        if(monitor != null){
            monitor.updateNetType();
            wirelessStatus = monitor.getWirelessStatus();
        }
        if(mRtcClient != null && wirelessStatus != null){
            mRtcClient.notifyWirelessStatusChanged(wirelessStatus.netType,
                    wirelessStatus.wifiStr,
                    wirelessStatus.wifiFreq,
                    wirelessStatus.blueTooth);
        }
    }

    @Override
    public void onWifiChanged(int wifiState) {
        sendMsg(GAME_STATUS_UPLOAD_INFO, ACGRTCClientEvent.Internal.WifiState.getValue(), buildInfo("wifi-changed",
                NetStateChangeReceiver.translate(wifiState)));
    }

    @Override
    public synchronized void onScreenOff() {

        // This shares the pause path and lock with onPause, with its own reason.
        pauseInternal("screenOff");
    }

}
