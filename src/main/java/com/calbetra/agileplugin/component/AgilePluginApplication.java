package com.calbetra.agileplugin.component;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calbetra.agileplugin.redirect.Redirect;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a plug-in's Application. Once the host's loader has attached the base context, the
 * plug-in's state (this Application, its plug-in info and package info) is handed to Redirect, which
 * the redirect helpers read.
 */
public class AgilePluginApplication extends Application {
    // Filled in by the host's plug-in loader, e.g. "agile_plugin_name" and "isOptStartUp".
    private final Map<String, Object> pluginInfo = new HashMap<>();

    public Map<String, Object> getPluginInfo() {
        return pluginInfo;
    }

    /**
     * The plug-in's own package info, or null when the package manager does not know the package.
     */
    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Redirect.init(this);
    }
}
