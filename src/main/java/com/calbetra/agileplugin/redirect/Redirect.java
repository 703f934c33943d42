/*
 * Holds process-wide plugin state captured once from the host Application: its Resources, plus a
 * plugin info map and a PackageInfo obtained by reflectively calling getPluginInfo() and
 * getPackageInfo() on it. The package-private getters serve other classes in this package, such as
 * ContentResolver reading the plugin name. init must run before them, since every field starts as
 * null or false.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import java.lang.reflect.Method;
import java.util.Map;

public class Redirect {
    private static boolean sHasInit = false;
    private static boolean sInPluginMode = false;
    private static Application sApplication = null;
    private static Resources sResources = null;
    private static Map sPluginInfo = null;
    private static PackageInfo sPackageInfo = null;

    static boolean isPluginMode() {
        return sInPluginMode;
    }

    /**
     * Synchronized and guarded by sHasInit, so only the first call takes effect; the flag is set
     * before the reflection, so failed lookups are never retried, and plugin mode is switched on
     * regardless.
     */
    public static synchronized void init(Application application) {
        if (!sHasInit) {
            sHasInit = true;
            sApplication = application;
            sResources = sApplication.getResources();
            try {
                Method getPluginInfoMethod = application.getClass().getMethod("getPluginInfo", new java.lang.Class[0]);
                sPluginInfo = (Map) getPluginInfoMethod.invoke(sApplication, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Method getPackageInfoMethod = application.getClass().getMethod("getPackageInfo", new java.lang.Class[0]);
                sPackageInfo = (PackageInfo) getPackageInfoMethod.invoke(sApplication, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sInPluginMode = true;
        }
    }

    static Application getApplication() {
        return sApplication;
    }

    static Context getContext() {
        return sApplication;
    }

    static Resources getResources() {
        return sResources;
    }

    static PackageInfo getPackageInfo() {
        return sPackageInfo;
    }

    /**
     * Returns true only when the info map exists and holds Boolean true under isOptStartUp; a
     * missing map or key gives false.
     */
    static boolean isPluginOptStartUp() {
        if (sPluginInfo != null) {
            Object objStart = sPluginInfo.get("isOptStartUp");
            if (objStart == null || !((Boolean) objStart).booleanValue()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike isPluginOptStartUp, this does not check for a null map, so it depends on init having
     * loaded the plugin info.
     */
    static Object getPluginInfo(String key) {
        return sPluginInfo.get(key);
    }
}
