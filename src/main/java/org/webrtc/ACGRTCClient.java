/*
 * Wraps a native cloud-game client handle and exposes it to Android code. The static initialize
 * loads the native libraries, then sets up globals, field trials, the tracer and logging.
 * createClient builds the native client, attaches the shared network monitor and wraps the engine
 * and Android configs the native side returns. Most instance methods check that the handle is
 * still non-zero and forward to a native call. The class also observes its render view, turning
 * frame rotation and surface changes into pause, resume and "updateParam" resolution commands. The
 * expected order is initialize, createClient, initGameView, connectServer, then exitGame and
 * finally dispose.
 */
package org.webrtc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.config.AcgAndroidConfig;
import org.webrtc.config.AcgEngineConfig;

/**
 * Implements the render view observer so the view it creates in initGameView can report rotation,
 * surface state and size changes back to this client.
 */
public class ACGRTCClient implements ACGRTCRenderView.ACGRTCRenderViewObserver{
    private static final String TAG = "ACGRTCClient";
    /**
     * Set by initializeInternalTracer and cleared by shutdownInternalTracer, so repeated
     * initialize calls start the tracer only once until a shutdown, including the one in exitGame.
     */
    private static volatile boolean internalTracerInitialized;

    /**
     * Passed to nativeCreateRTCClient, so these callbacks are driven from the native side;
     * createClient also keeps a Java reference until exitGame clears it.
     */
    public interface Observer {
        /** Notifies error during initialize RTCClient. */
        void onStartGameError(int code, String desc);

        /** Notifies state during initialize RTCClient. */
        void onStartGameInfo(int code, String desc);

        /** Notifies rotation or resolution change from decode side */
        void onDecodeFrameRotationChanged(int width, int height, int rotation, boolean needAdaptView);

        /** Notifies whether send game data success */
        void onSendGameDataAck(String tag);

        /** Notifies game data send timeout */
        void onSendGameDataAckTimeout(String tag);

        /** Notifies statistics values */
        void onGameStatisticsData(String data, boolean isVideoStats);

        /** Notifies normal game data msg */
        void onGameData(Buffer buffer);

        /** Notifies game data msg for RBus */
        void onReceiveRemoteGameBus(long userData, Buffer buffer);

        /** Notifies cursor data msg */
        void onCursorData(String data);

        /** Notifies gamepad vibration data msg */
        void onGamepadVibration(short strength, int ms, int pressedButton);

        /** Notifies cursor position data msg */
        void onCursorPos(int type, float x, float y);

        /** Notifies data from game server */
        void onPaaSGameData(String data);

        /** Notifies Traffic Stats is enabled */
        void onTrafficStatsStart(int trafficStatsFlags);

        /*
         * Notifies data collection invoked at accroding time
         * @param methodName name of the dataCollection
         * @return dataMap data collection hashmap we collected, such as decoding delay
         * */
        Map dataCollection(String methodName);

        /** Notifies Trace string from native code. */
        void onTrace(int severity, String trace);
    }

    /**
     * Payload delivered through onGameData and onReceiveRemoteGameBus; the buffer is stored as
     * given.
     */
    public static class Buffer {
        // Data payload.
        public final ByteBuffer data;
        // Indicates whether |data| contains UTF-8 text or "binary" data.
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    /**
     * Native client handle. Zero means disposed: checkRTCClientExists throws on zero, while
     * setAudioRecording, setVolume and getVolume return false or -1 instead.
     */
    private long nativeRTCClient;
    private ACGRTCClientDependency acgrtcClientDependency;
    private Observer observer;
    /**
     * Volatile and nulled by exitGame; callbacks copy it into a local before use so a null can't
     * appear between the check and the call.
     */
    private volatile ACGRTCRenderView renderView;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private Activity activity;
    private Application application;
    private VideoCapturer videoCapturer;
    private View gameView;
    private AcgEngineConfig acgEngineConfig;
    private AcgAndroidConfig acgAndroidConfig;

    /**
     * Optional proxy that, when set, receives initGameView and is released and cleared in
     * exitGame.
     */
    private ACGViewProxyInterface viewTouchPointProxy;

    /**
     * Must run before createClient, because every later step calls native code that is only
     * available once the libraries below are loaded.
     */
    public static void initialize(ACGInitializationOptions options) {
        Context context = options.applicationContext;
        ContextUtils.initialize(context);
        // With loadSdcardLibrary the library is loaded from the external storage path rather than
        // through the configured loader, and setLoadded is then called so isSoLoaded still reports
        // the library as loaded.
        if (options.loadSdcardLibrary){
            AcgNativeLibraryLoader.loadLibrary(context, Environment.getExternalStorageDirectory().getPath(), "libcg.so");
            // The validation layer libraries are loaded only on the external storage path; the
            // normal loader path ignores this flag.
            if (options.loadVKValidationLayerLibrary){
                AcgNativeLibraryLoader.loadLibrary(context, Environment.getExternalStorageDirectory().getPath(), "libc++_shared.so");
                AcgNativeLibraryLoader.loadLibrary(context, Environment.getExternalStorageDirectory().getPath(), "libVkLayer_khronos_validation.so");
            }
            NativeLibrary.setLoadded();
        }else {
            NativeLibrary.initialize(options.nativeLibraryLoader, options.nativeLibraryName);
        }
        // Must follow library loading, since it is the first native call.
        nativeInitializeAndroidGlobals();
        // A failure in field trial setup is only printed, so initialization continues without it.
        try{
            nativeInitializeFieldTrials(options.fieldTrials);
        }catch (Throwable t){
            t.printStackTrace();
        }
        // The tracer starts only when requested and not already running.
        if (options.enableInternalTracer && !internalTracerInitialized) {
            initializeInternalTracer();
        }
        // The loggable is injected on both the Java and native sides; without one, any previously
        // injected loggable is removed from both.
        if (options.loggable != null) {
            Logging.injectLoggable(options.loggable, options.loggableSeverity);
            nativeInjectLoggable(new JNILogging(options.loggable), options.loggableSeverity.ordinal());
        } else {
            Logging.d(TAG,
                    "PeerConnectionFactory was initialized without an injected Loggable. "
                            + "Any existing Loggable will be deleted.");
            Logging.deleteInjectedLoggable();
            nativeDeleteLoggable();
        }
    }

    /**
     * Only takes effect after initGameView has created the render view; before that, or after
     * exitGame, it just logs.
     */
    public void setVideoSize(Context context,int size){
        if (renderView != null){
            renderView.setVideoSize(size);
        }else {
            Logging.d(TAG,"set video size renderView is null");
        }
    }

    /**
     * Private; instances come only from createClient. The network observer runs
     * checkRTCClientExists first, so a change reported after dispose throws inside the callback. A
     * null connection type becomes CONNECTION_UNKNOWN and a null change event becomes 0.
     */
    private ACGRTCClient(long nativeRTCClient, Observer observer) {
        this.nativeRTCClient = nativeRTCClient;
        this.observer = observer;
        AndroidNetworkMonitor.getInstance().setNetworkObserver((connectionNeedToReconnect, connectionType, newNetworkId, connectionChangeEvent) -> {
            checkRTCClientExists();
            nativeOnNetworkStateDidChange(connectionNeedToReconnect, connectionType == null? NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN: connectionType, newNetworkId, connectionChangeEvent == null? 0: connectionChangeEvent.ordinal());
        });
    }

    /**
     * Entering picture-in-picture resumes native playback and posts checkMultiWindowsRunnable to
     * re-read the window mode. The config flag is updated even when no render view exists.
     */
    public void setPictureInPictureMode(boolean inPictureInPictureMode) {
        if (renderView != null) {
            renderView.onPictureInPictureModeChanged(inPictureInPictureMode, "setPictureInPictureMode");
            if (inPictureInPictureMode) {
                resumeInternal("setPictureInPictureMode");
                renderView.postForce(checkMultiWindowsRunnable);
            }
        } else {
            Logging.e(TAG, "set pip mode renderView is null");
        }
        if (acgAndroidConfig != null) {
            acgAndroidConfig.setInMultiWindow(inPictureInPictureMode);
        } else {
            Logging.e(TAG, "set pip mode config is null");
        }
    }

    /**
     * Needs an instance from createClient, because both configs are dereferenced here and a null
     * config would throw.
     */
    public View initGameView(Activity activity, View gameView, ACGRTCRenderView.OnRenderStatsListener onRenderStatsListener) {
        this.activity = activity;
        // The application is obtained through a helper's getApplication rather than from the
        // activity directly.
        this.application = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        this.gameView = gameView;
        this.renderView = new ACGRTCRenderView(this.activity, gameView, this, onRenderStatsListener,
                acgAndroidConfig.getEnableAdapterView(), acgEngineConfig.getEnableSwappy(),
                acgEngineConfig.disableSurfaceZOrder());
        if (viewTouchPointProxy != null) {
            viewTouchPointProxy.initGameView(activity, gameView);
        }
        // The native side is bound to the render view's native handle, so the view must be built
        // first.
        nativeInit(renderView.getNativeRTCRenderView());
        Logging.d(TAG, "initGameView gameView : " + this.gameView);
        return this.gameView;
    }

    /**
     * Records the activity and texture only; no render view is created and nativeInit is not
     * called, so render-view-dependent methods just log and return.
     */
    public void initSurfaceTexture(Activity activity, SurfaceTexture surfaceTexture, boolean enableAdaptView){
        this.activity = activity;
        this.application = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Same as initSurfaceTexture, but for a Surface.
     */
    public void initSurface(Activity activity, Surface surface, boolean enableAdaptView){
        this.activity = activity;
        this.application = com.calbetra.agileplugin.redirect.Activity.getApplication(activity);
        this.surface = surface;
    }

    @Override
    public void onRenderFrameRotationChanged(int width, int height, int rotation) {
        Logging.d(TAG, "onRenderFrameRotationChanged : " + width + "x" + height + ", rotation : " + rotation);
        ACGRTCRenderView localRenderView = renderView;
        if (localRenderView == null) {
            Logging.w(TAG, "Render view is null!");
            return;
        }
        AcgEngineConfig config = acgEngineConfig;
        if (config == null) {
            Logging.w(TAG, "Engine config is null!");
            return;
        }
        // TextUtils.equals accepts null, so any mode other than "fill", including null, centers
        // the video.
        if (TextUtils.equals("fill", config.getViewMode())) {
            localRenderView.setViewGravity(Gravity.FILL);
        } else {
            localRenderView.setViewGravity(Gravity.CENTER);
        }
        if (config.enableRenderDynamicResolution()) {
            // The parent view's current size is the target the stream should match.
            View parent = localRenderView.getParentView();
            if (parent != null) {
                onTriggerDynamicResolution(parent.getWidth(), parent.getHeight(),
                        width, height, rotation, "onRenderFrameRotationChanged", true);
            } else {
                Logging.w(TAG, "Parent view is null!");
            }
        }
    }

    @Override
    public void onSurfaceStatusChanged(boolean suspend, boolean pauseResume) {
        Logging.d(TAG, "onSurfaceStatusChanged(" + suspend + ", " + pauseResume + ")");
        {
            // notify device of surface status change
            ACGRTCClientDependency dependency = acgrtcClientDependency;
            if (dependency != null) {
                ACGRTCDevice device = dependency.device();
                if (device != null) {
                    device.setSurfaceStatus(suspend);
                }
            }
        }
        if (!pauseResume) {
            return;
        }
        if (suspend) {
            pauseInternal("onSurfaceStatusChanged");
        } else {
            resumeInternal("onSurfaceStatusChanged");
        }
    }

    @Override
    public void onTriggerDynamicResolution(int parentWidth, int parentHeight,
                                           int frameWidth, int frameHeight,
                                           int frameRotation, String from, boolean enableCheckScale) {
        if (renderView == null) {
            Logging.e(TAG, "Trigger dynamic resolution failed because render view is null!");
            return;
        }
        // Any rotation other than 0 or 180 is treated as a quarter turn and swaps width and
        // height.
        int realWidth = frameRotation == 0 || frameRotation == 180 ? frameWidth : frameHeight;
        int realHeight = frameRotation == 0 || frameRotation == 180 ? frameHeight : frameWidth;
        Logging.d(TAG, "onTriggerDynamicResolution(" + parentWidth + ", " + parentHeight + ", "
                + realWidth + ", " + realHeight + ", " + from + ", " + enableCheckScale + ")");
        // Also keeps the ratio divisions below free of division by zero.
        if (parentWidth == 0 || parentHeight == 0 || realWidth == 0 || realHeight == 0) {
            Logging.w(TAG, "Parent size is zero!");
            return;
        }
        if (!isSameRotation(frameWidth, frameHeight, frameRotation, activity, parentWidth, parentHeight)) {
            Logging.w(TAG, "Not same rotation!");
            return;
        }
        ACGRTCClientDependency dependency = acgrtcClientDependency;
        if (dependency == null) {
            Logging.w(TAG, "Dependency is null!");
            return;
        }
        ACGRTCDevice device = dependency.device();
        if (device == null) {
            Logging.w(TAG, "Device is null!");
            return;
        }
        // The render size always puts the longer side first, whatever the parent's orientation: a
        // 1080x2340 parent also gives "2340x1080".
        int renderWidth = Math.max(parentWidth, parentHeight);
        int renderHeight = Math.min(parentWidth, parentHeight);
        double parentRatio = parentWidth * 1.0 / parentHeight;
        double frameRatio = realWidth * 1.0 / realHeight;
        // Exact double comparison: 1920x1080 against 1280x720 matches, but 2340x1080 against
        // 2336x1078 does not.
        boolean isSameRatio = Double.compare(parentRatio, frameRatio) == 0;
        // With enableCheckScale false, an update is sent even when the ratios already match.
        if (enableCheckScale && isSameRatio) {
            Logging.w(TAG, "Same ratio!");
            return;
        }
        // Falls back to the class constant when no engine config exists.
        int errorRange = acgEngineConfig != null ? acgEngineConfig.getDynamicResolutionErrorRange() : AcgEngineConfig.ERROR_RANGE_OF_DYNAMIC_RESOLUTION;
        // Compares the rotated frame with the parent as given, not with the longest-side-first
        // render size. Both gaps must be within range to skip.
        if (Math.abs(realWidth - parentWidth) <= errorRange && Math.abs(realHeight - parentHeight) <= errorRange) {
            Logging.w(TAG, "In error range!");
            return;
        }
        // Sends {"name":"resolution","value":{"renderResolution":"WxH","codecs":...}}.
        // sendCommonCMD throws IllegalStateException after dispose; the catch below only prints
        // it.
        try {
            JSONObject root = new JSONObject();
            JSONObject value = new JSONObject();
            value.put("renderResolution", renderWidth + "x" + renderHeight);
            value.put("codecs", device.getSupportCapabilities(renderWidth, renderHeight));
            root.put("name", "resolution");
            root.put("value", value);
            sendCommonCMD("updateParam", root.toString());
            // renderView is read again because exitGame may have cleared it during the send.
            ACGRTCRenderView localRenderView = renderView;
            if (localRenderView != null) {
                localRenderView.uploadSurfaceSizeChangedMsg(localRenderView.buildStats("from", from,
                        "event", "onTriggerDynamicResolution",
                        "checkScale", enableCheckScale,
                        "renderResolution", renderWidth + "x" + renderHeight,
                        "rotatedFrame", realWidth + "x" + realHeight,
                        "frameRatio", frameRatio,
                        "parentResolution", parentWidth + "x" + parentHeight,
                        "parentRatio", parentRatio,
                        "pip", localRenderView.isActivityPip(),
                        "multi", localRenderView.isActivityMultiNotPip()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Judge if rotation of frame is consistent with screen.
    // Rotation of frame is consistent with screen if the following conditions match:
    // 1. Frame width > frame height and screen orientation == landscape or
    //    Frame width < frame height and screen orientation == portrait.
    // 2. Rotated frame and parent view have the same orientation.
    private boolean isSameRotation(int width, int height, int rotation,
                                   Activity activity, int parentWidth, int parentHeight) {
        if (activity == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode()) {
                return true;
            }
        }
        // Orientation of the frame as decoded; a square frame counts as portrait.
        boolean land = width > height;
        // Only fixed or sensor landscape and portrait requests count. With any other requested
        // orientation, both flags are false and the method returns false for every frame, so no
        // dynamic resolution is sent.
        boolean screenLandscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        boolean screenPortrait = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Flips for 90 and 270 (90/90%2 = 1, 270/90%2 = 1) but not for 180. A value such as 45
        // gives 0 and does not flip.
        if (rotation / 90 % 2 > 0) {
            land = !land;
        }
        // Example: a 1080x1920 frame at rotation 90 flips to landscape and passes only if
        // landscape was requested.
        if (land && !screenLandscape) {
            return false;
        }
        if (!land && !screenPortrait) {
            return false;
        }
        // The displayed frame size, swapped for any rotation other than 0 or 180.
        int finalWidth = rotation == 0 || rotation == 180 ? width : height;
        int finalHeight = rotation == 0 || rotation == 180 ? height : width;
        // The displayed frame and the parent must share an orientation; a square frame or parent
        // passes both checks.
        if (finalWidth > finalHeight && parentWidth < parentHeight) {
            return false;
        }
        if (finalWidth < finalHeight && parentWidth > parentHeight) {
            return false;
        }
        return true;
    }

    /**
     * Passes the decoded frame geometry to the render view, which may change the activity
     * orientation, tagging the source as "decode".
     */
    public void onDecodeFrameRotationChanged(int width, int height, int rotation, boolean needAdaptView) {
        //Called in java layer when decoding frames rotation changed.
        if (renderView != null) {
            renderView.changeActivityOrientation(width, height, rotation, "decode");
        }
    }

    /**
     * Throws IllegalStateException if the client was disposed; the methods below that call
     * checkRTCClientExists behave the same.
     */
    public void connectServer(String sessionToken, int browserId, int live, String url, int sessionType, String cipher) {
        checkRTCClientExists();
        nativeConnectServer(sessionToken, browserId, live, url, sessionType, cipher);
    }

    public void reconnectServer(String sessionToken, int browserId, String url, String cipher) {
        checkRTCClientExists();
        nativeReconnectServer(sessionToken, browserId, url, cipher);
    }

    public void setStatsInterval(int intervalMs) {
        checkRTCClientExists();
        nativeSetStatsInterval(intervalMs);
    }

    /**
     * The from tag is only used for logging on both sides.
     */
    public void pause(String from) {
        Logging.d(TAG, "pause(" + from + ")");
        pauseInternal(from);
    }

    /**
     * Pauses native playback first, then the render view if one exists.
     */
    private void pauseInternal(String from) {
        Logging.d(TAG, "pauseInternal(" + from + ")");
        checkRTCClientExists();
        nativePause(from);
        if (renderView != null) {
            renderView.pause();
        }
    }

    /**
     * Only this public path resumes the render view. Internal resumes from picture-in-picture,
     * multi-window and surface changes restart native playback alone.
     */
    public void resume() {
        Logging.d(TAG, "resume");
        resumeInternal("resume");
        if (renderView != null) {
            renderView.resume();
        }
    }

    private void resumeInternal(String from) {
        Logging.d(TAG, "resumeInternal(" + from + ")");
        checkRTCClientExists();
        nativeResume(from);
    }

    /**
     * The render view is destroyed and cleared before the native exit, so later callbacks see
     * null. The tracer shutdown is static and affects every client. The handle stays non-zero, so
     * dispose is still needed to free the native client.
     */
    public void exitGame() {
        checkRTCClientExists();
        if (renderView != null) {
            renderView.destroy();
        }
        renderView = null;
        shutdownInternalTracer();
        AndroidNetworkMonitor.getInstance().setNetworkObserver(null);
        nativeExitGame();
        observer = null;
        activity = null;
        application = null;
        if (viewTouchPointProxy != null) {
            viewTouchPointProxy.clearAndRelease();
        }
        viewTouchPointProxy = null;
    }

    public void setMuteGameAudio(boolean isMute) {
        checkRTCClientExists();
        nativeSetMuteGameAudio(isMute);
    }

    public void disconnect() {
        checkRTCClientExists();
        nativeDisconnect();
    }

    public void notifyWirelessStatusChanged(String type, int level, int linkSpeed, int frequency) {
        checkRTCClientExists();
        // A null or empty type is sent as "unknown".
        type = TextUtils.isEmpty(type)?"unknown":type;
        nativeNotifyWirelessStatusChanged(type, level, linkSpeed, frequency);
    }

    public void sendDataBuffer(byte[] data, boolean binary, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendDataBuffer(nativeRTCClient, data, binary, extraInfo);
    }

    /**
     * Returns true whenever no exception is thrown, because the native call returns nothing.
     */
    public boolean sendRbusData(byte[] data, boolean binary, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendRbusData(nativeRTCClient, data, binary, extraInfo);
        return true;
    }

    public void sendGamepadEvent(int index, int buttons, int leftTrigger, int rightTrigger, int thumbLeftX, int thumbLeftY,
                                 byte thumbRightX, byte thumbRightY, int checksum, int tv, int state, int reserved, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendGamepadEvent(nativeRTCClient, index, buttons, leftTrigger, rightTrigger, thumbLeftX, thumbLeftY, thumbRightX, thumbRightY, checksum, tv, state, reserved, extraInfo);
    }

    public void sendTouchEvent(byte[] data, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendTouchEvent(nativeRTCClient, data, extraInfo);
    }

    public void sendKeyboardEvent(int keyCode, int keystroke, int key, int state, int tv, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendKeyboardEvent(nativeRTCClient, keyCode, keystroke, key, state, tv, extraInfo);
    }

    public void sendMouseEvent(int type, int timestamp, int x, int y, int button, int buttonState, int wheelDeltaX, int wheelDeltaY,
                               HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendMouseEvent(nativeRTCClient, type, timestamp, x, y, button, buttonState, wheelDeltaX, wheelDeltaY, extraInfo);
    }

    public void sendCommonCMD(String type, String config) {
        checkRTCClientExists();
        nativeSendCommonCMD(nativeRTCClient, type, config);
    }

    public void sendText(String data, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSendText(nativeRTCClient, data, extraInfo);
    }

    /**
     * extraInfo may be changed in place. An Integer ackTimeout is replaced by the same value as a
     * Long, for example 500 becomes 500L. Otherwise, if ackData is present, ackTimeout is set to
     * 2000L. This includes the case where ackTimeout is already a Long, which is then overwritten
     * with 2000L.
     */
    public void sendGameData(byte[] data, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        if (extraInfo != null) {
            Object ackData = extraInfo.get("ackData");
            Object ackTimeout = extraInfo.get("ackTimeout");
            if (ackTimeout != null && ackTimeout instanceof Integer) {
                long timeout = (Integer) ackTimeout;
                extraInfo.put("ackTimeout", timeout);
            } else if (ackData != null) {
                extraInfo.put("ackTimeout", 2000L);
            }
        }
        nativeSendGameData(nativeRTCClient, data, extraInfo);
    }

    public void setBitrate(int maxBitrate, int minBitrate, int startBitrate, int syncSpecs, HashMap<String, Object> extraInfo) {
        checkRTCClientExists();
        nativeSetBitrate(nativeRTCClient, maxBitrate, minBitrate, startBitrate, syncSpecs, extraInfo);
    }

    /**
     * Asks the native side for the handle; the package-private method below returns the stored
     * one.
     */
    public long getNativeRTCClient() {
        return nativeGetNativeRTCClient();
    }

    long getNativeOwnedRTCClient() {
        return nativeRTCClient;
    }

    /**
     * A second dispose throws, because the handle is already zero.
     */
    public void dispose() {
        checkRTCClientExists();
        nativeFreeClientImpl(nativeRTCClient);
        nativeRTCClient = 0;
    }

    public final static String getMtlBuildId(){
        return nativeGetMtlBuildId();
    }

    public final static String getGitCommitId(){
        return nativeGetGitCommitId();
    }

    public final static String getMtlBuildInfo(){
        return nativeGetMtlBuildInfo();
    }

    /**
     * Guard used by most instance methods; it depends on dispose setting the handle to zero.
     */
    private void checkRTCClientExists() {
        if (nativeRTCClient == 0) {
            throw new IllegalStateException("RTCClient has been disposed.");
        }
    }

    private static void initializeInternalTracer() {
        internalTracerInitialized = true;
        nativeInitializeInternalTracer();
    }

    /**
     * Public and static, so it stops the tracer for every client and allows initialize to start it
     * again.
     */
    public static void shutdownInternalTracer() {
        internalTracerInitialized = false;
        nativeShutdownInternalTracer();
    }

    /**
     * Returns null for a null observer or dependency, or when native creation fails. The configs
     * are set here because initGameView dereferences them.
     */
    public static ACGRTCClient createClient(Observer observer, ACGRTCClientDependency rtcClientDependency, String renderType) {
        if (observer == null || rtcClientDependency == null) {
            return null;
        }
        long nativeRTCClient = nativeCreateRTCClient(observer, rtcClientDependency, renderType);
        if(nativeRTCClient == 0L){
            return null;
        }
        // The monitor is attached natively before the Java wrapper registers its network observer
        // in the constructor.
        nativeSetNetworkMonitor(nativeRTCClient, AndroidNetworkMonitor.getInstance());
        ACGRTCClient rtcClient = new ACGRTCClient(nativeRTCClient, observer);
        rtcClient.acgrtcClientDependency = rtcClientDependency;
        rtcClient.acgEngineConfig = new AcgEngineConfig(rtcClient.nativeGetEngineConfig(nativeRTCClient));
        rtcClient.acgAndroidConfig = new AcgAndroidConfig(rtcClient.nativeGetAndroidConfig(nativeRTCClient));
        return rtcClient;
    }

    public AcgEngineConfig getAcgEngineConfig() {
        return acgEngineConfig;
    }

    public AcgAndroidConfig getAcgAndroidConfig() {
        return acgAndroidConfig;
    }

    public ACGViewProxyInterface getViewTouchPointProxy() {
        return viewTouchPointProxy;
    }

    public void setViewTouchPointProxy(ACGViewProxyInterface viewTouchPointProxy) {
        this.viewTouchPointProxy = viewTouchPointProxy;
    }

    /**
     * Posted by setPictureInPictureMode. On API 24 and later it reports the current multi-window
     * state with no configuration and resumes native playback when in multi-window mode.
     */
    private Runnable checkMultiWindowsRunnable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if (activity == null) {
                return;
            }
            boolean multiWindow = activity.isInMultiWindowMode();
            onMultiWindowModeChanged(multiWindow, null,"checkMultiWindowsMode");
            if (multiWindow) {
                resumeInternal("checkMultiWindowsRunnable");
            }
        }
    };

    /**
     * Tags the change as coming from the activity callback.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration config) {
        onMultiWindowModeChanged(isInMultiWindowMode, config,"onMultiWindowModeChanged");
    }

    /**
     * An explicit mode change cancels any pending multi-window check. Entering multi-window
     * resumes native playback, while leaving it does not pause.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration config,String from) {
        if (renderView != null) {
            renderView.onMultiWindowModeChanged(isInMultiWindowMode, from);
            renderView.removeRunnable(checkMultiWindowsRunnable);
        }
        if (acgAndroidConfig != null) {
            acgAndroidConfig.setInMultiWindow(isInMultiWindowMode);
        }
        if (isInMultiWindowMode) {
            resumeInternal("onMultiWindowModeChanged");
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (renderView != null) {
            renderView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only stores the capturer and always returns true.
     */
    public boolean setVideoCapturer(VideoCapturer videoCapturer) {
        this.videoCapturer = videoCapturer;
        return true;
    }

    /**
     * Returns false after dispose instead of throwing.
     */
    public boolean setAudioRecording(boolean enable) {
        if (nativeRTCClient == 0L) {
            return false;
        }
        return nativeSetAudioRecording(enable);
    }

    /**
     * Only enable reaches the native side; the other parameters are not forwarded.
     */
    public boolean setAudioRecording(boolean enable, int sessionId, int channnels, int audioSource, int audioQulity) {
        if (nativeRTCClient == 0L) {
            return false;
        }
        return nativeSetAudioRecording(enable);
    }

    public void mockTestCode(int mockMode, int level, String extraInfo) {
        checkRTCClientExists();
        nativeMockTestCode(mockMode, level, extraInfo);
    }

    /**
     * True either after the normal loader runs or after the external storage path calls
     * setLoadded.
     */
    public static boolean isSoLoaded(){
        return NativeLibrary.isLoaded();
    }

    /**
     * Static natives work without a client. Instance natives are bound to this object, and some
     * also take the handle explicitly.
     */
    private static native void nativeInitializeAndroidGlobals();

    private static native void nativeInitializeFieldTrials(String fieldTrialsInitString);

    private static native void nativeInitializeInternalTracer();

    private static native void nativeShutdownInternalTracer();

    private static native void nativeSetNetworkMonitor(long rtcClient,AndroidNetworkMonitor androidNetworkMonitor);

    private static native long nativeCreateRTCClient(Observer observer, ACGRTCClientDependency rtcClientDependency, String renderType);

    private static native boolean nativeFreeClientImpl(long rtcClientImpl);

    private native void nativeConnectServer(String sessionToken, int browserId, int live, String url, int sessionType, String cipher);

    private native void nativeReconnectServer(String sessionToken, int browserId, String url, String cipher);

    private native int nativeGetMouseState(long rtcClientImpl);

    private native int nativeGetVolume(long rtcClientImpl);

    private native void nativeInit(long nativeRenderView);

    private native void nativePause(String from);

    private native void nativeResume(String from);

    private native void nativeSetStatsInterval(int intervalMs);

    private static native void nativeInjectLoggable(JNILogging jniLogging, int severity);

    private static native void nativeDeleteLoggable();

    private native void nativeExitGame();

    private native void nativeSetBitrate(long nativeRTCClient, int maxBitrate, int minBitrate, int startBitrate, int syncSpecs, HashMap<String, Object> extraInfo);

    private native void nativeSetMuteGameAudio(boolean isMute);

    private native void nativeOnNetworkStateDidChange(boolean connectionNeedToReconnect, NetworkMonitorAutoDetect.ConnectionType connectionType, int newNetworkId, int connectionChangeEvent);

    private native void nativeNotifyWirelessStatusChanged(String type, int level, int linkspeed, int frequency);

    private native void nativeDisconnect();

    private native void nativeSendDataBuffer(long nativeRTCClient, byte[] data, boolean needACK, HashMap<String, Object> extraInfo);

    private native void nativeSendRbusData(long nativeRTCClient, byte[] data, boolean needACK, HashMap<String, Object> extraInfo);

    private native void nativeSendGamepadEvent(long nativeRTCClient, int index, int buttons, int leftTrigger, int rightTrigger, int thumbLeftX, int thumbLeftY, byte thumbRightX,
                                               byte thumbRightY, int checksum, int tv, int state, int reserved, HashMap<String, Object> extraInfo);

    private native void nativeSendTouchEvent(long nativeRTCClient, byte[] data, HashMap<String, Object> extraInfo);

    private native void nativeSendKeyboardEvent(long nativeRTCClient, int keyCode, int keystroke, int key, int state, int tv, HashMap<String, Object> extraInfo);

    private native void nativeSendMouseEvent(long nativeRTCClient, int type, int timestamp, int x, int y, int button, int buttonstate, int wheelDeltaX, int wheelDeltaY, HashMap<String, Object> extraInfo);

    private native void nativeSendCommonCMD(long nativeRTCClient, String type, String config);

    private native void nativeSendText(long nativeRTCClient, String data, HashMap<String, Object> extraInfo);

    private native void nativeSendGameData(long nativeRTCClient, byte[] data, HashMap<String, Object> extraInfo);

    private native long nativeGetNativeRTCClient();

    private native long nativeGetEngineConfig(long nativeRTCClient);

    private native long nativeGetAndroidConfig(long nativeRTCClient);

    private static native String nativeGetGitCommitId();

    private static native String nativeGetMtlBuildId();

    private static native String nativeGetMtlBuildInfo();

    private native boolean nativeSetAudioRecording(boolean enable);

    private native void nativeMockTestCode(int mockMode,int level,String extraInfo);

    /**
     * Returns false without calling native code after dispose or for a volume outside 0 to 100;
     * for example, 101 gives false.
     */
    public boolean setVolume(int volume) {
        return nativeRTCClient == 0 || volume < 0 || volume > 100 ? false : nativeSetVolume(nativeRTCClient, volume);
    }

    private native boolean nativeSetVolume(long rtcClientImpl, int volume);

    /**
     * Returns -1 after dispose, otherwise the native volume.
     */
    public int getVolume() {
        return nativeRTCClient == 0 ? -1 : nativeGetVolume(nativeRTCClient);
    }

}
