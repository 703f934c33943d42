/*
 * Reads plugin data from an Application or Activity by finding a public no-argument method by name
 * on the object's runtime class and invoking it through reflection. Each helper stands alone and
 * keeps no state. Each one catches every exception and returns a fallback instead: false, null, or
 * the object it was given.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 代理运行时，获取插件信息
 */
public class AgilePluginRuntime {

    /**
     * Expects getPluginInfo() to return a Map holding a Boolean under "isOptStartUp". If the key
     * is absent, unboxing the null throws a NullPointerException, which the catch absorbs, so the
     * result stays false.
     */
    public static boolean isPluginOptStartUp(Context application) {
        boolean ret = false;
        try {
            Method m = application.getClass().getMethod("getPluginInfo");
            m.setAccessible(true);
            Map info = (Map) m.invoke(application);
            ret = (Boolean) info.get("isOptStartUp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns whatever the getPluginInfo() map holds for key. The result is null when the key is
     * absent, when the method is missing, or when its result is not a Map (the ClassCastException
     * is caught).
     */
    public static Object getPluginInfo(Application application, String key) {
        Object ret = null;
        try {
            Method m = application.getClass().getMethod("getPluginInfo");
            m.setAccessible(true);
            Map info = (Map) m.invoke(application);
            ret = info.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static PackageInfo getPackageInfo(Application application) {
        PackageInfo ret = null;
        try {
            Method m = application.getClass().getMethod("getPackageInfo");
            m.setAccessible(true);
            ret = (PackageInfo) m.invoke(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Falls back to the passed application itself, so the caller still gets a usable Application
     * when there is no getHostApplication() method.
     */
    public static Application getHostApplication(Application application) {
        Application ret = application;
        try {
            Method m = application.getClass().getMethod("getHostApplication");
            m.setAccessible(true);
            ret = (Application) m.invoke(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the activity itself when getPluginActivity() is absent, and logs that failure at
     * debug level rather than printing a stack trace.
     */
    public static Activity getPluginActivity(Activity activity) {
        Activity plugin = activity;
        try {
            Method m = activity.getClass().getMethod("getPluginActivity");
            plugin = (Activity) m.invoke(activity);
        } catch (Exception e) {
            Log.d("aplugin", "no getPluginActivity method:" + activity.getClass().getName());
        }
        return plugin;
    }

    /**
     * getActivityType() must return an int or Integer. Only the value 1 yields true; 2, any other
     * value, or a failed lookup yields false.
     */
    public static boolean isPluginActivity(Activity activity) {
        boolean ret = false;
        try {
            Method m = activity.getClass().getMethod("getActivityType");
            ret = ((int) m.invoke(activity)) == 1;
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * Same lookup as isPluginActivity, but true only for type 2.
     */
    public static boolean isProxyActivity(Activity activity) {
        boolean ret = false;
        try {
            Method m = activity.getClass().getMethod("getActivityType");
            ret = ((int) m.invoke(activity)) == 2;
        } catch (Exception ignored) {
        }
        return ret;
    }
}
