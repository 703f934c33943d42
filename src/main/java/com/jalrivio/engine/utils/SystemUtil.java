/*
 * Static helpers for device and process facts: a main-thread test, the storage write permission,
 * the package name and its prefix, device model flags, system properties read through reflection,
 * and log text for the build and the current thread. Several answers are cached in static fields
 * on first use: the permission result, the lower-cased model name and the reflected property
 * getter.
 */
package com.jalrivio.engine.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.redirect.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtil {

    public static boolean isMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return false;
        }
        return true;
    }

    private static String MODEL_LOW_CASE = "";
    private static boolean IS_MAGIC_BOX = false;
    /**
     * Null until the first call with a non-null context; after that the first answer is kept for
     * the life of the process.
     */
    private static Boolean hasPermission = null;

    public static boolean hasFilePermission(Context context) {
        if (hasPermission == null && context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                hasPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0 ? true : false;
            } else {
                hasPermission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == 0 ? true : false;
            }
        }
        return hasPermission == null ? false : hasPermission;
    }

    public static String getPackageName(Context context) {
        try {
            // Any exception, including one caused by a null context, gives an empty string.
            return PackageManager.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            return "";
        }
    }

    // com.jalrivio.cgdemo => com.jalrivio.
    public static String getPrefixPackageName(Context context) {
        String packageName = getPackageName(context);
        return getPrefixPackageName(packageName);
    }

    /**
     * Keeps every segment but the last, each followed by a dot: "a.b.c" gives "a.b.", and a name
     * with no dots gives "".
     */
    public static String getPrefixPackageName(String packageName) {
        String[] packageNameSplit = packageName.split("\\.");
        StringBuilder prefixPackageName = new StringBuilder();
        for (int i = 0; i < packageNameSplit.length - 1; i++) {
            prefixPackageName.append(packageNameSplit[i]);
            if (i != packageNameSplit.length - 1) {
                prefixPackageName.append(".");
            }
        }
        return prefixPackageName.toString();
    }

    static Method mGetPropMethod;
    static Object mObjSysProp;

    public static void initModel() {
        // Fills the cache only while it is empty, so later calls keep the first result.
        if (TextUtils.isEmpty(MODEL_LOW_CASE)) {
            MODEL_LOW_CASE = Build.MODEL.toLowerCase(Locale.ROOT);
            IS_MAGIC_BOX = MODEL_LOW_CASE.contains("magicbox");
        }
    }

    /**
     * Returns false until initModel has run.
     */
    public static boolean isMagicBox() {
        return IS_MAGIC_BOX;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Before Android P an instance is created and get is invoked on it; from P on, get is
            // invoked with a null receiver, as a static method.
            if (mObjSysProp == null || mGetPropMethod == null) {
                Class<?> classSysProp = Class.forName("android.os.SystemProperties");
                mGetPropMethod = classSysProp.getMethod("get", String.class);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    mObjSysProp = classSysProp.newInstance();
                }
                mGetPropMethod.setAccessible(true);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                value = (String) mGetPropMethod.invoke(mObjSysProp, key);
            } else {
                value = (String) mGetPropMethod.invoke(null, key);
            }
            // A null or empty property value and any exception both leave defaultValue.
            value = TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) { // 捕获处理其他异常
            e.printStackTrace();
        }
        return value;
    }

    public static void logDeviceInfo(final String tag) {
        String logBase = "Android SDK: %d, Release: %s, Brand: %s, Device: %s, "
                + "Id: %s, Hardware: %s, "
                + "Manufacturer: %s, Model: %s, Product: %s";
        // Locale.US keeps the %d digits in ASCII whatever the device locale.
        String text = String.format(Locale.US, logBase,
                Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.BRAND, Build.DEVICE,
                Build.ID, Build.HARDWARE,
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT);

        Log.d(tag, text);
    }

    public static String getThreadInfo() {
        // Gives text such as "@[name=acgPool-1-3, id=42]" for tagging log lines.
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }
}
