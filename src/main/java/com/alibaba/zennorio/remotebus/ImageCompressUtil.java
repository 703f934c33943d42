/*
 * Shrinks an image file to no more than a given size in KB and writes it out as a JPEG.
 * compressBitmap first gets a subsampled bitmap from compressByResolution. It then encodes that
 * bitmap at quality 100 and lowers the quality by steps from qualityStep until the bytes fit.
 * Between stages it calls checkExecutionStatus, which measures the time since the run began, sends
 * a one-off slow-device notice through notifyUser after one second, and stops the run after five
 * seconds. notifyUser reports the event and posts the same code and detail to the main thread for
 * the listener.
 */
package com.alibaba.zennorio.remotebus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ImageCompressUtil {
    private static final String TAG = "ImageCompressUtil";

    /**
     * Elapsed milliseconds after which checkExecutionStatus sends the slow-compression notice.
     */
    private static final int COMPRESS_WARN_TIME = 1000;
    /**
     * Elapsed milliseconds after which checkExecutionStatus returns false and compressBitmap gives
     * up.
     */
    private static final int COMPRESS_MAX_TIME = 5000;

    /**
     * Static flag shared by all calls: compressBitmap clears it at the start and it is set when
     * the first notice goes out, so later checks in the same run skip the notice.
     */
    private static boolean compressOverTime = false;
    /**
     * Bound to the main looper, so listener callbacks from notifyUser run on the main thread
     * whichever thread does the compression.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());


    /**
     * 按分辨率和质量压缩图片并写入目标文件
     *
     * @param srcPath
     *            原图片路径
     * @param maxSize
     *            压缩后大小上限,单位KB
     * @param outPath
     *            压缩后的图片路径
     * @return 是否压缩成功
     */
    public static boolean compressBitmap(String srcPath, int maxSize, String outPath, RBusStubSendListener sendInstance, String reportId) {
        // Start time for every checkExecutionStatus call in this run; the five-second limit covers
        // decoding and each quality pass, but the file write is not timed.
        long startTime = System.currentTimeMillis();
        compressOverTime = false;
        LogUtil.e(TAG, "图片处理开始..");
        // 1、先按1000x1000分辨率采样读取
        Bitmap bitmap = compressByResolution(srcPath, 1000, 1000);
        // Null when the file cannot be opened or decoded; nothing is written in that case.
        if (null == bitmap) {
            LogUtil.e(TAG, "bitmap 为空");
            return false;
        }

        if (!checkExecutionStatus(startTime, sendInstance, reportId)) {
            return false;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Current JPEG quality; each loop pass subtracts a step from it.
        int options = 100;
        // 2、以100质量编码为JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        LogUtil.e(TAG, "图片分辨率压缩后：" + baos.toByteArray().length / 1024 + "KB");

        if (!checkExecutionStatus(startTime, sendInstance, reportId)) {
            return false;
        }

        // 3、如果图片压缩后大小还是大于期望大小,就进行压缩
        while (baos.toByteArray().length > maxSize * 1024) {
            if (!checkExecutionStatus(startTime, sendInstance, reportId)) {
                return false;
            }

            int subSize = qualityStep(baos.toByteArray().length / 1024);
            // Without the reset the next compress would append to the old bytes instead of
            // replacing them.
            baos.reset();// 重置baos即清空baos
            options -= subSize;// 每次都减少subsize (步长)
            LogUtil.e(TAG, "current length:" + baos.toByteArray().length + ", maxSize:" + maxSize * 1024 + ", options:" + options);
            // Quality 0 is still tried; only a result below zero, such as 10 minus 20, ends the
            // loop with failure.
            if (options < 0) {
                LogUtil.e(TAG, "can not compress to the size");
                return false;
            }
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            LogUtil.e(TAG, "图片压缩后：" + baos.toByteArray().length / 1024 + "KB");
        }
        LogUtil.e(TAG, "图片处理完成!" + baos.toByteArray().length / 1024 + "KB");

        FileOutputStream fos = null;
        try {
            // Overwrites any existing file at outPath with the final bytes.
            fos = new FileOutputStream(new File(outPath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap.recycle();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Frees the pixel memory once the bytes are on disk; the bitmap must not be used after
        // this.
        bitmap.recycle();

        return true;
    }

    /**
     * 根据分辨率压缩bitmap
     *
     * @param filePath
     *            图片路径
     * @param targetWidth
     *            目标宽度
     * @param targetHeight
     *            目标高度
     * @return 采样后的Bitmap，读取失败时为null
     */
    private static Bitmap compressByResolution(String filePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            BitmapFactory.decodeStream(bis, null, newOpts);

            // Cleared before the second decode so that it returns real pixels.
            newOpts.inJustDecodeBounds = false;
            int width = newOpts.outWidth;
            int height = newOpts.outHeight;
            LogUtil.e(TAG, "compressByResolution, path=" + filePath + ", width=" + width + ", height:" + height);
            // 缩放比，取宽高比例中较小者
            int widthRatio = width / targetWidth;
            int heightRatio = height / targetHeight;
            int sampleSize = (widthRatio > heightRatio) ? heightRatio : widthRatio;
            // An image smaller than the target on either side gives 0 here, which becomes 1,
            // meaning full resolution.
            if (sampleSize <= 0) {// 防止分母为0导致异常
                sampleSize = 1;
            }
            LogUtil.e(TAG, "图片分辨率压缩比例：" + sampleSize);
            // The decoder may round this down to a power of two, so the bitmap can come out larger
            // than width divided by sampleSize.
            newOpts.inSampleSize = sampleSize;
            // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
            return BitmapFactory.decodeFile(filePath, newOpts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after FileNotFoundException; any other exception propagates to the caller.
        return null;
    }

    /**
     * 根据原压缩后大小设置步长
     *
     * @param sizeKb
     *            当前大小,单位KB
     * @return 步长
     */
    private static int qualityStep(int sizeKb) {
        // Larger outputs get larger quality cuts: above 1000 KB the step is 60, above 750 KB 40,
        // above 500 KB 20, otherwise 10. For example, 800 KB gives a step of 40.
        int step = 10;
        if (sizeKb > 1000) {
            step = 60;
        } else if (sizeKb > 750) {
            step = 40;
        } else if (sizeKb > 500) {
            step = 20;
        }
        return step;
    }

    /**
     * Returns false once more than five seconds have passed since startTime. The first time a run
     * passes one second, it also sends code 118 to the event report and the listener, without
     * stopping the run.
     */
    private static boolean checkExecutionStatus(long startTime, RBusStubSendListener sendInstance, String reportId) {
        long cost = System.currentTimeMillis() - startTime;
        if (!compressOverTime && cost > COMPRESS_WARN_TIME) {
            LogUtil.e(TAG, "compress over one second:" + cost);
            compressOverTime = true;
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_INFO, 118, "因设备性能不足，压缩速度较慢", sendInstance, reportId);
        }
        if (cost > COMPRESS_MAX_TIME) {
            return false;
        }
        return true;
    }

    /**
     * Sends the same code and detail two ways: at once as an event report keyed by reportId, and
     * as a JSON string posted to the main thread for sendInstance.onNotify. A null listener gets
     * only the report.
     */
    private static void notifyUser(RBusNotifyType type, int code, String detail, RBusStubSendListener sendInstance, String reportId) {
        LogUtil.e(TAG, "notifyUser:" + type + " ,detail:" + detail + ", code" + code);
        HashMap map = new HashMap<>();
        // The report map also carries the notify type under method, which the JSON payload leaves
        // out.
        map.put("method", type);
        map.put("code", code);
        map.put("detail", detail);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, map, reportId);
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("detail", detail);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if (null != sendInstance) {
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, obj.toJSONString());
                }
            }
        });
    }
}
