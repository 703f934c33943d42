/*
 * Exposes a native engine configuration through a long cookie and adds one Java-side rule: whether
 * an event of a given message type should be reported. The constructor registers the cookie with
 * native code, then maps a few event values to report levels. isReportableEvent compares a mapped
 * event's level with a threshold that is read lazily from native code and cached. The remaining
 * methods pass straight through to native calls, while updateConfig and refreshConfig push
 * key/value or JSON changes down.
 */
package org.webrtc.config;

import java.util.HashMap;

import org.webrtc.ACGRTCClientEvent;

public class AcgEngineConfig {
    private static final String TAG = "AcgEngineConfig";
    private long nativeCookie;

    /**
     * Cached report threshold, where -1 means not yet fetched. If native code returns a negative
     * value, it stays negative and the next call asks native code again.
     */
    private int reportLogLevel = -1;
    /**
     * Levels keyed by message type, filled in the constructor. isReportableEvent reports every
     * type that is absent from this map.
     */
    private HashMap<Integer, ReportLogLevel> reportLogLevels;
    static public final int ERROR_RANGE_OF_DYNAMIC_RESOLUTION = 32;

    public AcgEngineConfig(long nativeCookie) {
        this.nativeCookie = nativeCookie;
        // Native code is notified before the level map exists, so it must not depend on
        // isReportableEvent during this call.
        nativeOnConfigCreated(nativeCookie);
        reportLogLevels = new HashMap<>();
        reportLogLevels.put(ACGRTCClientEvent.Internal.NetStateChange.getValue(), ReportLogLevel.High);
        reportLogLevels.put(ACGRTCClientEvent.Internal.ErrorDetails.getValue(), ReportLogLevel.High);
        reportLogLevels.put(ACGRTCClientEvent.Internal.WifiState.getValue(), ReportLogLevel.Middle);
    }

    /**
     * With a threshold of 2, NetStateChange (High, 3) and WifiState (Middle, 2) pass. With a
     * threshold of 3, WifiState is dropped. An unmapped type returns true without ever fetching
     * the threshold.
     */
    public boolean isReportableEvent(int messageType) {
        ReportLogLevel loglevel = reportLogLevels.get(messageType);
        if (loglevel == null) {
            return true;
        } else {
            return loglevel.getValue() >= getReportLogLevel();
        }
    }

    public boolean isXMLSurfaceView() {
        return nativeIsXMLSurfaceView(nativeCookie);
    }

    public boolean isSurfaceViewRender() {
        return nativeIsSurfaceViewRender(nativeCookie);
    }

    public boolean isTextureViewRender() {
        return nativeIsTextureViewRender(nativeCookie);
    }

    public boolean isInputRed() {
        return nativeIsInputRed(nativeCookie);
    }

    public String getViewMode() {
        return nativeGetViewMode(nativeCookie);
    }

    public boolean isTv() {
        return nativeIsTv(nativeCookie);
    }

    public boolean getEnableSwappy() {
        return nativeGetEnableSwappy(nativeCookie);
    }

    public boolean disableSurfaceZOrder() {
        return nativeDisableSurfaceZOrder(nativeCookie);
    }

    public int getTouchVersion() {
        return  nativeGetTouchVersion(nativeCookie);
    }

    public void updateConfig(String key, String value) {
        nativeUpdateConfig(nativeCookie, key, value);
    }

    /**
     * The default value is handed to native code along with the key rather than applied here.
     * Whether it is returned for a missing key depends on the native side.
     */
    public String getWhiteConfigString(String key, String defaultValue) {
        return nativeGetWhiteConfigString(nativeCookie, key, defaultValue);
    }

    public boolean getDisableLowLatency() {
        return nativeGetDisableLowLatency(nativeCookie);
    }

    public int getReconnectType() {
        return nativeGetReconnectType(nativeCookie);
    }

    public void refreshConfig(String json){
        nativeUpdateNativeConfig(nativeCookie,json);
    }

    /**
     * Once a non-negative value is cached, later updateConfig or refreshConfig calls do not reset
     * it, so this object keeps the first threshold it read.
     */
    public int getReportLogLevel () {
        if (reportLogLevel < 0) {
            reportLogLevel = nativeGetReportLogLevel(nativeCookie);
        }
        return reportLogLevel;
    }

    public boolean enableRenderDynamicResolution() {
        return nativeEnableRenderDynamicResolution(nativeCookie);
    }

    public boolean enableDumpVideoData() {
        return nativeEnableDumpVideoData(nativeCookie);
    }

    public int getDynamicResolutionErrorRange() {
        return nativeGetDynamicResolutionErrorRange(nativeCookie);
    }

    private native void nativeOnConfigCreated(long nativeCookie);

    private native boolean nativeIsXMLSurfaceView(long nativeConfig);

    private native boolean nativeIsSurfaceViewRender(long nativeConfig);

    private native boolean nativeIsTextureViewRender(long nativeConfig);

    private native boolean nativeIsInputRed(long nativeConfig);

    private native String nativeGetViewMode(long nativeConfig);

    private native boolean nativeIsTv(long nativeConfig);

    private native boolean nativeGetEnableSwappy(long nativeConfig);

    private native boolean nativeDisableSurfaceZOrder(long nativeConfig);

    private native int nativeGetTouchVersion(long nativeConfig);

    private native void nativeUpdateConfig(long nativeConfig, String key, String value);

    private native String nativeGetWhiteConfigString(long nativeConfig, String key, String defaultValue);

    private native boolean nativeGetDisableLowLatency(long nativeConfig);

    private native int nativeGetReconnectType(long nativeConfig);

    private native int nativeGetReportLogLevel(long nativeConfig);

    private native void nativeUpdateNativeConfig(long nativeConfig,String json);

    private native boolean nativeEnableRenderDynamicResolution(long nativeConfig);

    private native boolean nativeEnableDumpVideoData(long nativeConfig);

    private native int nativeGetDynamicResolutionErrorRange(long nativeConfig);

    /**
     * A higher value means a more important event. A mapped event is reported when its value is at
     * least the cached threshold.
     */
    public enum ReportLogLevel {
        High(3),
        Middle(2),
        Low(1);
        private int value;
        private ReportLogLevel(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}
