/*
 * Holds the decoder's tuning and debug switches as public mutable fields with built-in defaults.
 * Callers change them one at a time through setCodecProp, which maps a string key to a field and
 * parses its string value. readCodecConfig can also set the dump flag from a debug file on
 * external storage. toString renders the current values as a JSON-style object for logging.
 */
package org.webrtc;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 解码器设置
 */
public class CodecConfig {

    /**
     * Distinct single-bit values (1, 2, 4, 8, 16), so several can be combined with | in one int
     * and tested with &.
     */
    public static final int LLS_LL = 1;
    public static final int LLS_VLL = 1 << 1;
    public static final int LLS_VLD = 1 << 2;
    public static final int LLS_START = 1 << 3;
    public static final int LLS_VLLE = 1 << 4;

    private static final String TAG = "CodecConfig";
    private static final int DEFAULT_MAX_METHOD_COST = 100;
    public static final String TRUE = "true";

    // Activity是否处于onPause状态
    public boolean isActivityOnPause;
    // 是否开启魔法优化
    public boolean isOptimizing;
    // 是否输出详细日志
    public boolean isDetailLog;
    // 是否Dump码流文件
    public boolean enableDumpData;
    // 是否Dump解码后的YUV文件
    public boolean enableDumpYUV;
    // 是否禁用硬件低延迟开关
    public boolean disableCodecLowLatency;
    // 是否取消颜色格式的设置
    public boolean cancelFormat;
    // 是否使用字节帧
    public boolean useByteFrame;
    // 是否启用EOS
    public boolean enableEos;
    // 是否禁止丢帧，默认true
    public boolean disableDropFrame = true;
    // 是否设置为TV端
    public boolean isTV;
    // 是否启用后台编解码优化
    public boolean enableOptCodecBackground = true;
    // 无输出帧的计数阈值
    public int noOutFrameCount = 5;
    // 部分机型禁用硬件低延迟
    public boolean partialDisableCodecLowLatency;
    // 设置是否为分屏模式
    public boolean isMultiWindowsMode;
    // 最大方法耗时
    public int maxCost = DEFAULT_MAX_METHOD_COST;
    // 最大错误次数
    public int maxErrorCount = DEFAULT_MAX_ERROR_COUNT;
    public int lowLatencyStrategy;
    // maxBufferSize的最小值
    private static final int MIN_FRAME_BUFFER_SIZE = 3;
    /**
     * Starts at the floor of 3, which setCodecProp also enforces.
     */
    public int maxBufferSize = MIN_FRAME_BUFFER_SIZE;
    /**
     * A compile-time constant, so it already equals 10 when the maxErrorCount field above is
     * initialized, even though it is declared later.
     */
    public static final int DEFAULT_MAX_ERROR_COUNT = 10;
    //优化编解码器初始化的速度
    public boolean improveInit = true;

    /**
     * Unknown keys are only logged. Boolean switches become true only for the value "true" in any
     * case; any other value, including null, sets them to false. Numeric keys that fail to parse
     * fall back to a fixed default rather than keeping the current value. codecKey must be
     * non-null, because switching on a null String throws NullPointerException.
     */
    public void setCodecProp(String codecKey, String codecValue) {
        Logging.e(TAG, "setCodecProp: " + codecKey + " = " + codecValue);

        switch (codecKey) {
            case "dump264":
                this.enableDumpData = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "dumpVUY":
                this.enableDumpYUV = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "detailLog":
                this.isDetailLog = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "onPause":
                this.isActivityOnPause = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "magicOptimize":
                this.isOptimizing = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "disableLowLatency":
                this.disableCodecLowLatency = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "maxCost":
                this.maxCost = parseInt(codecValue, DEFAULT_MAX_METHOD_COST);
                break;
            case "maxErrorCount":
                this.maxErrorCount = parseInt(codecValue, DEFAULT_MAX_ERROR_COUNT);
                break;
            case "useByteFrame":
                this.useByteFrame = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "enableEOS":
                this.enableEos = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "disableDropFrame":
                this.disableDropFrame = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "tv":
                this.isTV = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "maxBufferSize":
                // A parse failure gives 3, and anything below 3 is raised to 3: "8" stays 8, "1"
                // becomes 3, and "abc" becomes 3.
                this.maxBufferSize = parseInt(codecValue, MIN_FRAME_BUFFER_SIZE);
                if (this.maxBufferSize < MIN_FRAME_BUFFER_SIZE) {
                    this.maxBufferSize = MIN_FRAME_BUFFER_SIZE;
                }

                Logging.d(TAG, "MAX_BUFFER_SIZE:" + this.maxBufferSize);
                break;
            case "enableOptCodecBackground":
                this.enableOptCodecBackground = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "noOutFrameCount":
                // The fallbacks 5 here and 0 below equal these fields' initial values, so a bad
                // value restores the startup setting.
                this.noOutFrameCount = parseInt(codecValue, 5);
                break;
            case "lowLatencyStrategy":
                this.lowLatencyStrategy = parseInt(codecValue, 0);
                break;
            case "cancelColorFormat":
                this.cancelFormat = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "multiWindows":
                this.isMultiWindowsMode = TRUE.equalsIgnoreCase(codecValue);
                break;
            case "improveInit":
                this.improveInit = TRUE.equalsIgnoreCase(codecValue);
                break;
            default:
                Logging.d(TAG, "UNKNOWN KEY-VALUE: (" + codecKey + "-" + codecValue + ")");
                break;
        }
    }


    /**
     * Reads webrtc.codec.debug at the root of external storage as GBK text and looks only at lines
     * starting with webrtc.dump.h264=. The piece after the first = is parsed as an int: 0 clears
     * enableDumpData and any other number sets it, so with several matching lines the last
     * readable one wins. An empty value leaves a single piece after split and is skipped. A
     * missing file or a non-numeric value throws, is swallowed and ends reading, leaving the flag
     * as it was.
     */
    public void readCodecConfig() {
        Logging.w(TAG, "readCodecConfig");
        File configFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/webrtc.codec.debug");
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "GBK"));
            for (String line = null; (line = bufferedReader.readLine()) != null; ) {
                if (line.startsWith("webrtc.dump.h264=")) {
                    String[] lineSplit = line.split("=");
                    if (lineSplit.length > 1) {
                        if (Integer.parseInt(lineSplit[1]) == 0) {
                            enableDumpData = false;
                        } else {
                            enableDumpData = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closes the reader whether or not reading failed; any error from close is ignored.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }

        Logging.w(TAG, "JDB enableDumpData " + enableDumpData);
    }

    /**
     * Catches everything Integer.parseInt can throw, so null, empty, padded ("5 ") or out-of-range
     * strings all return defaultV.
     */
    private static int parseInt(String value, int defaultV) {
        int r = defaultV;
        try {
            r = Integer.parseInt(value);
        } catch (Throwable throwable) {
        }
        return r;
    }

    @Override
    public String toString() {
        // Field names are quoted and booleans and ints are left unquoted, e.g.
        // {"isActivityOnPause":false,...,"maxErrorCount":10}.
        return "{" +
                "\"isActivityOnPause\":" + isActivityOnPause +
                ",\"isOptimizing\":" + isOptimizing +
                ",\"isDetailLog\":" + isDetailLog +
                ",\"enableDumpData\":" + enableDumpData +
                ",\"enableDumpYUV\":" + enableDumpYUV +
                ",\"disableCodecLowLatency\":" + disableCodecLowLatency +
                ",\"cancelFormat\":" + cancelFormat +
                ",\"useByteFrame\":" + useByteFrame +
                ",\"enableEos\":" + enableEos +
                ",\"disableDropFrame\":" + disableDropFrame +
                ",\"isTV\":" + isTV +
                ",\"enableOptCodecBackground\":" + enableOptCodecBackground +
                ",\"noOutFrameCount\":" + noOutFrameCount +
                ",\"isMultiWindowsMode\":" + isMultiWindowsMode +
                ",\"maxCost\":" + maxCost +
                ",\"maxErrorCount\":" + maxErrorCount +
                '}';
    }
}
