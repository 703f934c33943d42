// Stand-in for the host app's event reporter com.alibaba.zennorio.service.event.CGGameEventUtil:
// reports are only logged.
package com.alibaba.zennorio.service.event;

import android.util.Log;

import java.util.Map;

/**
 * Reports only write one info line to the log, and arg1, arg2 and arg3 are ignored.
 */
public class CGGameEventUtil {
    private static final String TAG = "CGGameEventUtil";

    public static void putCGReportExtraInfo(String type, String key, String value) {
        Log.i(TAG, "extraInfo type=" + type + " " + key + "=" + value);
    }

    public static void reportISVEvent(String stage, String api, String arg1, String arg2, String arg3,
                                      Map<String, Object> params) {
        Log.i(TAG, "event stage=" + stage + " api=" + api + " params=" + params);
    }

    public static void reportISVEvent(String stage, String api, String arg1, String arg2, String arg3,
                                      Map<String, Object> params, String bizId) {
        Log.i(TAG, "event stage=" + stage + " api=" + api + " params=" + params + " bizId=" + bizId);
    }
}
