// Stand-in for the host app's com.alibaba.zennorio.base.utils.LogUtil: hands on to android.util.Log.
package com.alibaba.zennorio.base.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
