/*
 * Wraps a native configuration object that is identified by a long cookie. The constructor stores
 * the cookie and notifies native code once. After that, every getter and setter forwards to a
 * native call with the same cookie. The Java side caches nothing, so each read returns whatever
 * the native state is at that moment.
 */
package org.webrtc.config;

public class AcgAndroidConfig {
    private final static String TAG = "AcgAndroidConfig";
    /**
     * Opaque handle passed to every native call. It is assigned only in the constructor.
     */
    private long nativeCookie;

    public AcgAndroidConfig(long nativeCookie) {
        this.nativeCookie = nativeCookie;
        // This call is the constructor's last step, so native code is told about the wrapper
        // before any getter or setter can run on it.
        nativeOnConfigCreated(nativeCookie);
    }

    public boolean getEnableAdapterView() {
        return nativeGetEnableAdapterView(nativeCookie);
    }
    public void setEnableAdapterView(boolean enableAdapterView) {
        nativeSetEnableAdapterView(nativeCookie, enableAdapterView);
    }

    public boolean getActivityOnPause() {
        return nativeGetActivityOnPause(nativeCookie);
    }
    /**
     * The value is not kept in Java. A later getActivityOnPause returns whatever native code then
     * reports.
     */
    public void setActivityOnPause(boolean pause) {
        nativeSetActivityOnPuase(nativeCookie, pause);
    }

    public boolean getEnableDumpYuv() {
        return nativeGetEnableDumpYuv(nativeCookie);
    }
    public void setEnableDumpYuv(boolean enable) {
        nativeSetEnableDumpYuv(nativeCookie, enable);
    }

    public boolean getInMultiWindow() {
        return nativeGetInMultiWindow(nativeCookie);
    }
    public void setInMultiWindow(boolean inWindow) {
        nativeSetInMultiWindow(nativeCookie, inWindow);
    }

    public boolean getEnableDumpRawVideo() {
        return nativeGetEnableDumpRawVideo(nativeCookie);
    }
    public void setEnableDumpRawVideo(boolean enable) {
        nativeSetEnableDumpRawVideo(nativeCookie, enable);
    }

    private native boolean nativeGetEnableAdapterView(long nativeCookie);

    private native void nativeSetEnableAdapterView(long nativeCookie, boolean enableAdapterView);

    private native void nativeOnConfigCreated(long nativeCookie);

    private native boolean nativeGetActivityOnPause(long nativeCookie);
    private native void nativeSetActivityOnPuase(long nativeCookie, boolean pause);

    private native boolean nativeGetEnableDumpYuv(long nativeCookie);
    private native void nativeSetEnableDumpYuv(long nativeCookie, boolean enable);

    private native boolean nativeGetInMultiWindow(long nativeCookie);
    private native void nativeSetInMultiWindow(long nativeCookie, boolean inWindow);

    private native boolean nativeGetEnableDumpRawVideo(long nativeCookie);
    private native void nativeSetEnableDumpRawVideo(long nativeCookie, boolean enable);

}
