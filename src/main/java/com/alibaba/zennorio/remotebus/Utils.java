/*
 * Static helpers that close streams while tolerating null and logging an IOException, insert a
 * timestamp into a file name, and read the application's label.
 */
package com.alibaba.zennorio.remotebus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.zennorio.base.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void close(InputStream stream) {
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void close(OutputStream outputStream) {
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Places the timestamp before the last dot. For example, "clip.mp4" with 1700 gives
     * "clip_1700.mp4". A dot at index 0 is not treated as a suffix, so ".cfg" gives ".cfg_1700",
     * and "a" gives "a_1700".
     */
    public static String renameFileWithTimestamp(String fileName, long ts) {
        int i = fileName.lastIndexOf(".");
        String suffix = "";
        if (i > 0) {
            suffix = fileName.substring(i);
        }

        if (suffix.length() > 0) {
            return fileName.substring(0, i) + "_" + ts + suffix;
        }

        return fileName + "_" + ts;
    }

    /**
     * Returns an empty string for a null context or for any exception during the lookup, including
     * a label that is not a String.
     */
    public static String getApplicationName(Context context) {
        String applicationName = "";
        if (context == null) {
            return applicationName;
        }
        Context appContext = context.getApplicationContext();
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // Looks up the application info through the redirect helper with flags 0.
            ApplicationInfo applicationInfo = com.calbetra.agileplugin.redirect.PackageManager.getApplicationInfo(packageManager,
                    appContext.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception ex) {
            LogUtil.e("Utils", "getApplicationName is null");
        }
        return applicationName;
    }

}
