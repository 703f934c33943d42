/*
 * Reads engine tuning and debug switches from system properties through
 * SystemUtil.getSystemProperty, and holds the process-wide Application and app Context stored by
 * setApplication. Most switches parse the property as an integer and fall back to a default when
 * reading or parsing throws. Several switches cache the parsed value in a static field where -1
 * means not yet read, while others re-read on every call. The version helpers build a version code
 * from the version name or fall back to the package manager, and both rely on setApplication
 * having been called first.
 */
package com.jalrivio.engine.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.SystemUtil;

public class CGConfig {
    private static final String TAG = "CGConfig";

    /**
     * Shared by every caller in the process; stays null until setApplication runs.
     */
    public static Application mApplication;
    public static Context mAppContext;

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * Passing null clears both fields, after which getPackageInfo and getVersionName throw
     * NullPointerException when they reach the missing application or context.
     */
    public static void setApplication(Application application) {
        mApplication = application;
        mAppContext = mApplication == null ? null : mApplication.getApplicationContext();
    }

    /**
     * Cached switch values: -1 means the property has not been read yet, 0 is off and any positive
     * value is on; some getters fill these once and keep them for the process lifetime, others
     * overwrite them on every call.
     */
    private static int SERVER_TYPE = -1;

    private static int CG_DEBUG = -1;
    private static int CG_CONFIG_USE_H265 = -1;
    private static int CG_CONFIG_DUMP_DATA = -1;
    private static int CG_CONFIG_DUMP_AUDIO = -1;
    private static int CG_CONFIG_LOAD_SDCARD_LIB = -1;
    private static int CG_DEBUG_FPS = -1;
    private static int CG_SHOW_DEBUG_MORE = -1;

    private static int CG_PC_TRACE = -1;
    private static int CG_PC_TRACE_LOG = -1;
    private static int CG_PC_TRACE_LOG_File = -1;
    private static int CG_PC_EVENT = -1;
    private static int CG_DEBUG_UT = -1;
    private static int CG_CONFIG_MAGIC_CLOSE = -1;
    private static int CG_USE_VIDEO_ENHANCE = -1;

    /**
     * Reads the property only on the first call and keeps the number, so later property changes
     * are ignored while the process lives; a non-numeric value or any read failure pins the result
     * to 0.
     */
    public static int serverType() {
        if (SERVER_TYPE == -1) {
            try {
                String type = SystemUtil.getSystemProperty("debug.ottcg.server", "0");
                SERVER_TYPE = Integer.parseInt(type);
            } catch (Throwable e) {
                SERVER_TYPE = 0;
            }
        }
        return SERVER_TYPE;
    }

    /**
     * Not cached, so each call reads the property again; only the exact value 1 turns it on, so 2
     * counts as off here, unlike the switches that test for a value above zero.
     */
    public static boolean isRequestPermissionsOpen() {
        try {
            String type = SystemUtil.getSystemProperty("debug.acgsdk.permissions", "0");
            return Integer.parseInt(type) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isTimestampOpen() {
        try {
            String type = SystemUtil.getSystemProperty("debug.acgsdk.timestamps", "0");
            return Integer.parseInt(type) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Read once and cached; a later enableDebug call replaces the cached value, and if enableDebug
     * runs before the first call the property is never consulted.
     */
    public static boolean isDebug() {
        if (CG_DEBUG == -1) {
            try {
                CG_DEBUG = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.config", "0"));
            } catch (Throwable e) {
                CG_DEBUG = 0;
            }
        }
        return CG_DEBUG > 0;
    }

    /**
     * Stores into the field but never checks it first, so the property is re-read on every call
     * and a change takes effect on the next call.
     */
    public static boolean useH265() {
        try {
            CG_CONFIG_USE_H265 = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.useh265", "0"));
        } catch (Throwable e) {
            CG_CONFIG_USE_H265 = 0;
        }
        return CG_CONFIG_USE_H265 > 0;
    }

    public static boolean dumpAudio() {
        try {
            CG_CONFIG_DUMP_AUDIO = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.dumpaudio", "0"));
        } catch (Throwable e) {
            CG_CONFIG_DUMP_AUDIO = 0;
        }
        return CG_CONFIG_DUMP_AUDIO > 0;
    }

    /**
     * Defaults to enabled: an unset property and a read failure both return true, and only the
     * exact string 1 counts, so 0 or any other text disables it.
     */
    public static boolean enableHeartBreak() {
        try {
            return TextUtils.equals(SystemUtil.getSystemProperty("debug.ottcg.heartbreak", "1"), "1");
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean enablePing() {
        try {
            return TextUtils.equals(SystemUtil.getSystemProperty("debug.ottcg.ping", "1"), "1");
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Returns the number as given with no range check, so 0 or a negative value passes through; an
     * unset or non-numeric property yields 30000.
     */
    public static int pingInterval() {
        try {
            return Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.pinginterval", "30000"));
        } catch (Throwable e) {
            return 30000;
        }
    }

    public static boolean enableDumpData() {
        try {
            CG_CONFIG_DUMP_DATA = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.dumpdata", "0"));
        } catch (Throwable e) {
            CG_CONFIG_DUMP_DATA = 0;
        }
        return CG_CONFIG_DUMP_DATA > 0;
    }

    public static boolean isEncryptConnect() {
        try {
            String value = SystemUtil.getSystemProperty("debug.ottcg.encrypt", "0");
            return Integer.parseInt(value) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isForcePRHB() {
        try {
            String value = SystemUtil.getSystemProperty("debug.ottcg.forceprhb", "0");
            return Integer.parseInt(value) > 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean enableLoadSDCardLibrary() {
        try {
            CG_CONFIG_LOAD_SDCARD_LIB = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.loadsdcardlib", "0"));
        } catch (Throwable e) {
            CG_CONFIG_LOAD_SDCARD_LIB = 0;
        }
        return CG_CONFIG_LOAD_SDCARD_LIB > 0;
    }

    /**
     * Same read-once caching as isDebug, but there is no setter, so the value is fixed after the
     * first call.
     */
    public static boolean isPeerConnectionTraceLog() {
        if (CG_PC_TRACE == -1) {
            try {
                CG_PC_TRACE = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.pc.trace", "0"));
            } catch (Throwable e) {
                CG_PC_TRACE = 0;
            }
        }
        return CG_PC_TRACE > 0;
    }

    public static boolean isTrace() {
        if (CG_PC_TRACE_LOG == -1) {
            try {
                CG_PC_TRACE_LOG = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.trace", "0"));
            } catch (Throwable e) {
                CG_PC_TRACE_LOG = 0;
            }
        }
        return CG_PC_TRACE_LOG > 0;
    }

    public static boolean isTraceFile() {
        if (CG_PC_TRACE_LOG_File == -1) {
            try {
                CG_PC_TRACE_LOG_File = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.trace.file", "0"));
            } catch (Throwable e) {
                CG_PC_TRACE_LOG_File = 0;
            }
        }
        return CG_PC_TRACE_LOG_File > 0;
    }

    public static boolean isPeerConnectionEventLog() {
        if (CG_PC_EVENT == -1) {
            try {
                CG_PC_EVENT = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.pc.event", "0"));
            } catch (Throwable e) {
                CG_PC_EVENT = 0;
            }
        }
        return CG_PC_EVENT > 0;
    }

    /**
     * Writes 1 or 0 straight into the cache, bypassing the property for the rest of the process.
     */
    public static void enableDebug(boolean enable) {
        CG_DEBUG = enable ? 1 : 0;
    }

    /**
     * Read once; enableDebugFps below overwrites the cached value in the same way as enableDebug.
     */
    public static boolean isDebugFps() {
        if (CG_DEBUG_FPS == -1) {
            try {
                CG_DEBUG_FPS = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.debugfps", "0"));
            } catch (Throwable e) {
                CG_DEBUG_FPS = 0;
            }
        }
        return CG_DEBUG_FPS > 0;
    }

    public static void enableDebugFps(boolean enable) {
        CG_DEBUG_FPS = enable ? 1 : 0;
    }

    public static boolean isDebugUt() {
        if (CG_DEBUG_UT == -1) {
            try {
                CG_DEBUG_UT = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.debugut", "0"));
            } catch (Throwable e) {
                CG_DEBUG_UT = 0;
            }
        }
        return CG_DEBUG_UT > 0;
    }

    public static boolean isCloseMagicOpt() {
        if (CG_CONFIG_MAGIC_CLOSE == -1) {
            try {
                CG_CONFIG_MAGIC_CLOSE = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.magic.close", "0"));
            } catch (Throwable e) {
                CG_CONFIG_MAGIC_CLOSE = 0;
            }
        }
        return CG_CONFIG_MAGIC_CLOSE > 0;
    }

    public static void enableDebugUt(boolean enable) {
        CG_DEBUG_UT = enable ? 1 : 0;
    }

    public static boolean isShowDebugMore() {
        if (CG_SHOW_DEBUG_MORE == -1) {
            try {
                CG_SHOW_DEBUG_MORE = Integer.parseInt(SystemUtil.getSystemProperty("debug.ottcg.debug.show", "0"));
            } catch (Throwable e) {
                CG_SHOW_DEBUG_MORE = 0;
            }
        }
        return CG_SHOW_DEBUG_MORE > 0;
    }

    /**
     * On whenever the host property holds any non-empty text; the text itself is neither parsed
     * nor checked here.
     */
    public static boolean isArgus() {
        try {
            return !TextUtils.isEmpty(SystemUtil.getSystemProperty("debug.ottcg.livereport.host", ""));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The property read sits outside the try, so an exception from SystemUtil reaches the caller;
     * only a parse failure falls back to 2.
     */
    public static int getFrameTraceLogIntervals() {
        // 输出trace log的间隔，默认是2
        String ret = SystemUtil.getSystemProperty("debug.ottcg.frame.interval", "2");
        int ret_int = 2;
        try {
            ret_int = Integer.parseInt(ret);
        } catch (Exception ex) {
        }
        return ret_int;
    }

    public static int getAudioTraceLogIntervals() {
        // 输出音频trace log的间隔，默认是2
        String ret = SystemUtil.getSystemProperty("debug.ottcg.audio.interval", "2");
        int ret_int = 2;
        try {
            ret_int = Integer.parseInt(ret);
        } catch (Exception ex) {
        }
        return ret_int;
    }

    /**
     * Returns null until setApplication has been given a non-null application.
     */
    public static Context getApplicationContext() {
        return mAppContext;
    }

    public static boolean isEnableVideoEnhance() {
        return false;
    }

    /**
     * Cached result of getVersionCode; 0 means not resolved yet, so if every source yields 0 the
     * lookup is repeated on each call.
     */
    public static int VERSION_CODE;
    private static String versionName;
    /**
     * Resolution order is the cached value, then a code built from the version name, then
     * PackageInfo.versionCode; a null context falls back to the stored app context, which must
     * then be non-null for context.getPackageName to succeed.
     */
    public static int getVersionCode(Context context) {
        if (VERSION_CODE != 0) {
            return VERSION_CODE;
        }

        if (context == null) {
            context = CGConfig.getApplicationContext();
        }
        int versionCodeFromVersionName = getVersionCodeFromVersionName();
        DLog.d(TAG, "getVersionCode getVersionCodeFromVersionName=" + versionCodeFromVersionName);
        if (versionCodeFromVersionName > 0) {
            DLog.d(TAG, "getVersionCode getVersionCodeFromVersionName true.");
            VERSION_CODE = versionCodeFromVersionName;
            return VERSION_CODE;
        }

        PackageInfo pi = getPackageInfo(context.getPackageName(), 0);
        if (pi != null) {
            VERSION_CODE = pi.versionCode;
        }
        return VERSION_CODE;
    }

    private static int getVersionCodeFromVersionName() {
        String versionName = getVersionName();
        try {
            if (TextUtils.isEmpty(versionName)) {
                return -1;
            }
            String[] elements = versionName.split("\\.");
            int length = elements.length;
            if (length != 4) {
                return -1;
            }
            StringBuilder versionCode = new StringBuilder();
            versionCode.append("212");
            for (int i = 0; i < length; i++) {
                String code = elements[i];
                if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
                    return -1;
                }
                int value = Integer.parseInt(code);
                if (value > 99 || value < 0) {
                    return -1;
                }
                if (i == 2 && value > 9) {
                    return -1;
                }

                // The third part is limited to one digit above, so it is appended unpadded; the
                // other parts always add exactly two digits, which keeps every result ten digits
                // long.
                if (i != 2 && value < 10) {
                    versionCode.append("0");
                    versionCode.append(value);
                } else if (i != 2) {
                    versionCode.append(value);
                } else {
                    versionCode.append(value);
                }
            }
            return Integer.parseInt(versionCode.toString());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Synchronized on the class, so concurrent lookups run one at a time. The package manager is
     * taken from the stored Application outside the try, so setApplication must have run first.
     * The lookup goes through the redirect helper instead of pm directly, and a missing package or
     * any other exception is logged and returned as null.
     */
    public static synchronized PackageInfo getPackageInfo(String packageName, int flags) {
        Context context = CGConfig.getApplication();
        PackageManager pm = context.getPackageManager();
        try {
            return com.calbetra.agileplugin.redirect.PackageManager.getPackageInfo(pm, packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            DLog.w(TAG, "Package not install: " + packageName);
        } catch (Exception e) {
            DLog.w(TAG, "getPackageInfo Error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Caches only a non-empty name, so a null or empty result triggers another package lookup on
     * the next call.
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        PackageInfo pi = getPackageInfo(getApplicationContext().getPackageName(), 16384);
        if (pi != null) {
            versionName = pi.versionName;
        }
        return versionName;
    }
}
