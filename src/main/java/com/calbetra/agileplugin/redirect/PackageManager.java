/*
 * Both public lookups share one check: they first ask for the plug-in's own PackageInfo held by
 * Redirect and answer from it, and otherwise pass the call to the given system PackageManager,
 * which may throw NameNotFoundException for an unknown name.
 */
package com.calbetra.agileplugin.redirect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * PackageManager lookups that answer for the plug-in's own package in plug-in mode, since the
 * plug-in is not installed in the system.
 */
public class PackageManager {

    /**
     * Yields null unless plug-in mode is on, Redirect holds package info, and its package name
     * equals the requested one exactly.
     */
    private static PackageInfo getPluginPackageInfo(String packageName) {
        PackageInfo pluginPackageInfo = Redirect.getPackageInfo();
        if (Redirect.isPluginMode() && pluginPackageInfo != null && pluginPackageInfo.packageName.equals(packageName)) {
            return pluginPackageInfo;
        }
        return null;
    }

    public static PackageInfo getPackageInfo(android.content.pm.PackageManager pm, String packageName, int flags)
            throws NameNotFoundException {
        PackageInfo pluginPackageInfo = getPluginPackageInfo(packageName);
        // The flags are ignored when the plug-in's info is returned.
        if (pluginPackageInfo != null) {
            return pluginPackageInfo;
        }
        return pm.getPackageInfo(packageName, flags);
    }

    public static ApplicationInfo getApplicationInfo(android.content.pm.PackageManager pm, String packageName, int flags)
            throws NameNotFoundException {
        PackageInfo pluginPackageInfo = getPluginPackageInfo(packageName);
        // A matching plug-in without applicationInfo still falls back to the system lookup.
        if (pluginPackageInfo != null && pluginPackageInfo.applicationInfo != null) {
            return pluginPackageInfo.applicationInfo;
        }
        return pm.getApplicationInfo(packageName, flags);
    }
}
