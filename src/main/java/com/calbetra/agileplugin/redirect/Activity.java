package com.calbetra.agileplugin.redirect;

import android.app.Application;

/**
 * Activity calls that differ in plug-in mode: there the activity belongs to the host, and the
 * plug-in's Application is the one given to Redirect.init.
 */
public class Activity {

    public static Application getApplication(android.app.Activity activity) {
        if (Redirect.isPluginMode()) {
            return Redirect.getApplication();
        }
        return activity.getApplication();
    }

    public static void requestPermissions(android.app.Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
