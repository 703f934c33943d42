/*
 * Static helpers of four kinds: fixed-width conversions between byte arrays and int or double,
 * three-decimal rounding, lenient number parsing with defaults, and external-storage directories
 * and paths. The int helpers read and write big-endian order, while the double pair uses
 * little-endian order. The two sdcard path getters cache their first lookup in static fields and
 * pass it through checkAndReplaceEmulatedPath on every call.
 */
package com.jalrivio.engine.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private final static String TAG = "Utils";
    /**
     * Prefix that checkAndReplaceEmulatedPath searches for and the text it puts in its place.
     */
    public static final String CT_S_Sdcard_Sign_Storage_emulated = "storage/emulated/";
    public static final String CT_S_Sdcard_Sign_Storage_sdcard = "storage/sdcard";
    /**
     * 全局统一的sdcard路径
     */
    private static String CD_S_SdcardPath = "";
    /**
     * Static caches filled on first call by the two sdcard getters; they hold an empty string
     * until then.
     */
    private static String CD_S_SdcardPathAbsolute = "";

    /**
     * 4位的Byte数组转为Int值
     */
    public static int byteArray2Int(byte[] buffer) {
        int l = ((buffer[0] << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + ((buffer[3] & 0xff) << 0));
        if (l < 0) {
            l += 256;
        }
        return l;
    }

    /**
     * 4位的Byte数组、开始位置，输出转为Int值
     */
    public static int byteArray2Int(byte[] buffer, int start) {
        // Reads four bytes from start in big-endian order. For example, 00 00 01 02 gives 258; the
        // first byte's sign bits shift out past bit 31.
        return ((buffer[start + 0] << 24) + ((buffer[start + 1] & 0xff) << 16) + ((buffer[start + 2] & 0xff) << 8) + ((buffer[start + 3] & 0xff) << 0));
    }

    /**
     * 从第几位开始转byte数组
     */
    public static void int2Byte(int l, byte[] buffer, int start) {
        // Writes l in big-endian order into buffer[start..start+3], so it needs four bytes of
        // room. It is the inverse of byteArray2Int(buffer, start).
        buffer[start] = (byte) (l >> 24);
        buffer[start + 1] = (byte) (l >> 16);
        buffer[start + 2] = (byte) (l >> 8);
        buffer[start + 3] = (byte) (l >> 0);
    }

    /**
     * Reads two big-endian bytes as an unsigned value from 0 to 65535. For example, 01 FF gives
     * 1*256 + 255 = 511.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static final int stou(byte[] buf, int idx) {
        int i = 0;
        i += btou(buf[idx]);
        i *= 256;
        i += btou(buf[idx + 1]);
        return i;
    }

    /**
     * 自定义转换函数，将有符号byte转换为无符号的int值
     */
    public static final int btou(byte b) {
        // A negative byte gains 256, so -1 (0xFF) becomes 255, and the result is always 0 to 255.
        if (b >= 0)
            return b + 0;
        else
            return b + 256;
    }

    /**
     * 使用大端（ BIG_ENDIAN）从某个位置转换
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static final int itou(byte[] buf, int idx){
        // Builds the value in an int, so a first byte of 0x80 or above wraps to a negative result,
        // the same bits byteArray2Int gives. For example, FF FF FF FF gives -1.
        int i = 0;
        i += btou(buf[idx]);
        i *= 256;
        i += btou(buf[idx + 1]);

        i *= 256;
        i += btou(buf[idx + 2]);
        i *= 256;
        i += btou(buf[idx + 3]);
        return i;
    }

    /**
     * 输入一个4位的Int值，返回转换好的Byte[]数组
     */
    public static byte[] int2BytesArray(int l){
        // Big-endian, matching int2Byte. For example, 258 gives {0, 0, 1, 2}.
        byte[] bstub = new byte[4];
        for (int i = 0; i < 4; i++) {
            bstub[i] = (byte) (l >> (24 - i * 8));
        }
        return bstub;
    }

    /**
     * Needs eight bytes from offset, and the first byte is the lowest. It reverses
     * doubleToByteArray.
     */
    public static double byteArrayToDouble(byte[] bytes, int offset) {
        long value = 0;
        // 低位在前（小端）
        value = ((long) bytes[offset + 0] & 0xFF)
                | ((long) (bytes[offset + 1] & 0xFF) << 8)
                | ((long) (bytes[offset + 2] & 0xFF) << 16)
                | ((long) (bytes[offset + 3] & 0xFF) << 24)
                | ((long) (bytes[offset + 4] & 0xFF) << 32)
                | ((long) (bytes[offset + 5] & 0xFF) << 40)
                | ((long) (bytes[offset + 6] & 0xFF) << 48)
                | ((long) (bytes[offset + 7] & 0xFF) << 56);
        return Double.longBitsToDouble(value);
    }

    public static byte[] doubleToByteArray(double d) {
        byte[] buffer = new byte[8];
        // Raw bits keep the exact NaN bit pattern, so a round trip through byteArrayToDouble
        // returns the same bits.
        long value = Double.doubleToRawLongBits(d);
        buffer[0] = (byte) (value & 0xFF);
        buffer[1] = (byte) ((value >> 8) & 0xFF);
        buffer[2] = (byte) ((value >> 16) & 0xFF);
        buffer[3] = (byte) ((value >> 24) & 0xFF);
        buffer[4] = (byte) ((value >> 32) & 0xFF);
        buffer[5] = (byte) ((value >> 40) & 0xFF);
        buffer[6] = (byte) ((value >> 48) & 0xFF);
        buffer[7] = (byte) ((value >> 56) & 0xFF);

        return buffer;
    }

    public static float format(float r) {
        try {
            // DecimalFormat rounds half-even by default. The separator is forced to '.' so
            // parseFloat can read the text in locales that use a comma. For example, 1.23456
            // becomes "1.235" and then 1.235f. On any failure the input comes back unchanged.
            DecimalFormat formatter = new DecimalFormat("##0.000");
            DecimalFormatSymbols symbol = new DecimalFormatSymbols();
            symbol.setDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbol);
            /* 格式化为三位小数后再解析回float */
            r = Float.parseFloat(formatter.format(r));

        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Above API 28 (Android P) it uses the app-specific Documents directory. Otherwise it uses a
     * folder under the shared external storage root.
     */
    public static File getDirsFile(Context context, String folderName) {

        // Android 10版本的外置存储，私有的位置
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return getPrivateAlbumStorageDir(context, folderName);
        } else {
            return createDir(Environment.getExternalStorageDirectory().getPath(), folderName);
        }
    }

    /**
     * The mkdirs result is not checked, so the returned File may not exist. Callers should test it
     * before use.
     */
    public static File createDir(String path, String name) {
        File dir = new File(path, name);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return dir;
    }

    /**
     * Only creates the file when it is absent. Failures are logged and the File is still returned.
     */
    public static File createFile(String path, String name) {
        File file = new File(path, name);
        try {
            if (!file.exists()) {
                DLog.e(TAG, "file creating... path " + file.getAbsolutePath());
                file.createNewFile();
            }
        } catch (Throwable tr) {
            DLog.e(TAG, "createNewFile exception" + tr.toString());
            tr.printStackTrace();
        }
        return file;
    }

    public static File getPrivateAlbumStorageDir(Context context, String albumName) {
        // Get the app's private documents directory.
        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_DOCUMENTS), albumName);
        if (!file.mkdirs()) {
            DLog.e("DLog", "Directory not created");
        }
        return file;
    }

    /**
     * Any parse failure, including null input, falls back to the default. For example, "12a" gives
     * defaultValue, and " 5" also does, because Long.parseLong does not trim spaces.
     */
    public static long parseLong(String str, long defaultValue) {
        long value = defaultValue;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static long parseLong(String str) {
        return parseLong(str, 0);
    }

    public static int parseInt(String str) {
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static int parseInt(String str, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0f);
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0);
    }

    /**
     * Unlike the integer parsers, Float.parseFloat and Double.parseDouble trim surrounding
     * whitespace, so " 2.5 " parses to 2.5.
     */
    public static float parseFloat(String str, float defaultValue) {
        float value = defaultValue;
        try {
            value = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static double parseDouble(String str, double defaultValue) {
        double value = defaultValue;
        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取sdcard的路径，带检查校验。若此路径为空，则去再次获取并检查校验。
     * emulated路径统一转换为sdcard路径
     *
     * @return 带检查校验的sdcard路径
     */
    public static String getSdcardPath() {
        // 如果为空，再次去获取一次
        if (TextUtils.isEmpty(CD_S_SdcardPath)) {
            // 核心的SDCARD位置
            CD_S_SdcardPath = Environment.getExternalStorageDirectory().getPath();
        }

        // Re-applied on each call. Once a path has been rewritten it no longer matches the
        // pattern, so later calls leave it as is.
        CD_S_SdcardPath = checkAndReplaceEmulatedPath(CD_S_SdcardPath);

        return CD_S_SdcardPath;
    }

    /**
     * 获取sdcard的路径绝对路径，带检查校验。若此路径为空，则去再次获取并检查校验。
     * emulated路径统一转换为sdcard路径
     *
     * @return 带检查校验的sdcard路径
     */
    public static String getAbsoluteSdcardPath() {
        // 如果为空，再次去获取一次
        if (TextUtils.isEmpty(CD_S_SdcardPathAbsolute)) {
            // 核心的SDCARD位置
            CD_S_SdcardPathAbsolute = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        // Same rewrite as getSdcardPath, but cached separately from the absolute path.
        CD_S_SdcardPathAbsolute = checkAndReplaceEmulatedPath(CD_S_SdcardPathAbsolute);

        return CD_S_SdcardPathAbsolute;
    }

    /**
     * 若为emulated路径，则统一转换为sdcard路径
     */
    public static String checkAndReplaceEmulatedPath(String path) {
        // 加上正则表达式判断，判断storage/emulated/的后面有1-2位的数字
        final int CT_I_EmulatedDir_Length = 2;

        // 正则表达式，为"/?storage/emulated/"，后面加上了数字1~2位，数字部分的长度为1或2
        String regex = "/?" + CT_S_Sdcard_Sign_Storage_emulated + "\\d{1," + CT_I_EmulatedDir_Length + "}";
        // The pattern requires one or two digits after the prefix. For example,
        // "/storage/emulated/0" matches, while "/storage/emulated/legacy" is returned unchanged.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(path);
        if (m.find()) {
            String fs = CT_S_Sdcard_Sign_Storage_emulated;
            String ts = CT_S_Sdcard_Sign_Storage_sdcard;
            // Replaces every occurrence of the prefix literally, so "/storage/emulated/0" becomes
            // "/storage/sdcard0".
            return path.replace(fs, ts);
        }

        return path;
    }
}
