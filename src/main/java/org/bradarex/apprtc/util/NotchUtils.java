/*
 * Finds the height in pixels of the screen notch for an activity and caches it in static fields
 * for the rest of the process. getNotchSize tries a vendor-specific probe chosen by Build.BRAND,
 * and on Android P or later falls back to the first DisplayCutout bounding rectangle when that
 * probe yields 0. Vendor probes reach hidden platform classes through reflection and turn any
 * failure into false or 0, while the OPPO and vivo heights are fixed dp values. On P or later it
 * has to run once the decor view has root window insets, otherwise it returns 0 without caching.
 */
package org.bradarex.apprtc.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

public class NotchUtils {
    private static final String TAG = "Notch";
    private static final int VIVO_NOTCH = 0x00000020;
    private static boolean sHeightCalculated = false;
    private static int sNotchHeight = 0;

    /**
     * 获取刘海屏高度
     */
    public static int getNotchSize(Activity activity) {
        // Computed once per process once the window insets are available: whatever that call
        // finds, including 0, is returned on every later call.
        if(sHeightCalculated) {
            return sNotchHeight;
        }
        String brand = Build.BRAND.trim().toUpperCase();
        // Branches are tried in order and the first match wins, so an uppercased brand containing
        // "MI" takes the Xiaomi path even if it also contains a later name; brands matching none
        // leave the height at 0.
        if (brand.contains("MI")) {
            sNotchHeight = (hasNotchAtMI(activity) ? getNotcHeighthAtMI(activity) : 0);
        } else if (brand.contains("HUAWEI")) {
            sNotchHeight = (hasNotchAtHuaWei(activity) ? getNotchHeightAtHuaWei(activity) : 0);
        } else if (brand.contains("OPPO")) {
            sNotchHeight = (hasNotchAtOPPO(activity) ? getNotchHeightAtOPPO(activity) : 0);
        } else if (brand.contains("VIVO")) {
            sNotchHeight = (hasNotchAtVivo(activity) ? getNotchHeightAtVIVO(activity) : 0);
        }

        // Also covers unmatched brands and vendor probes that found no notch. Below P a 0 result
        // is cached as final.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && sNotchHeight == 0) {
            // Insets are null until the view is attached; returning before the flag is set lets a
            // later call retry.
            if (activity.getWindow().getDecorView().getRootWindowInsets() == null) {
                return 0;
            }
            sNotchHeight = getNotchHeightAboveP(activity);
        }

        sHeightCalculated = true;
        Log.d(TAG, "NotchHeight:" + sNotchHeight);
        return sNotchHeight;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static int getNotchHeightAboveP(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return 0;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null)
            return 0;
        List<Rect> rects = displayCutout.getBoundingRects();
        if (rects == null || rects.size() <= 0) {
            return 0;
        }
        // Only the first bounding rectangle is measured, and its height is taken whichever screen
        // edge it sits on.
        try {
            //取高度
            return rects.get(0).height();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static boolean hasNotchAboveP(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return false;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null)
            return false;
        List<Rect> rects = displayCutout.getBoundingRects();
        if (rects == null || rects.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否有刘海
     */
    public static boolean hasNotchAtHuaWei(Context context) {
        boolean ret = false;
        // On devices without this vendor class, any reflection exception leaves ret false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取刘海高度
     * getNotchSize 返回的 int[0] 值为刘海宽度 int[1] 值为刘海高度
     */
    public static int getNotchHeightAtHuaWei(Context context) {
        // These defaults keep the result at 0 if reflection fails.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return ret[1];
    }

    public static boolean hasNotchAtVivo(Context context){
        boolean ret = false;
        // Any failure, including a missing class, leaves ret false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception e) {

        }
        return ret;
    }

    public static int getNotchHeightAtVIVO(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Fixed 27 dp rounded to pixels: at density 3.0, 27*3+0.5 = 81.5, which the cast turns
        // into 81.
        return (int)(27 * dm.density + 0.5f);
    }

    public static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getNotchHeightAtOPPO(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Fixed 32 dp: at density 2.0, 32*2+0.5 = 64.5 gives 64.
        return (int)(32 * dm.density + 0.5f);
    }

    public static boolean hasNotchAtMI(Activity activity) {
        // Only a property value of exactly 1 counts; an absent property reads as the default 0.
        return getIntFromSystemProperties("ro.miui.notch", activity) == 1;
    }

    public static int getNotcHeighthAtMI(Context context) {
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static int getIntFromSystemProperties(String key, Activity activity) {
        int ret = 0;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // 0 is the default for a missing key, and any reflection failure also leaves 0.
            ret = (int) get.invoke(SystemProperties, key, 0);
        } catch (Exception e) {

        }
        return ret;
    }

}
