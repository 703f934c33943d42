/*
 * Runs a picture upload from the device to a remote server over a remote-bus channel, driven by
 * protobuf commands the server sends. MODE_SINGLE and MODE_CAMERA commands from onCmd open a
 * window (canUpdateStatus) in which the app may call uploadPicture. uploadPicture saves the path
 * and compress flag and asks for a storage permission. When it is granted, the file is checked on
 * the calling thread and uploadPictureFunction then runs on DetectExecutor: it announces one file,
 * compresses it if needed, sends the header and payload, and arms a timeout. A MODE_RESULT command
 * or the timeout ends the upload, and every outcome is posted to the app through notifyUser and
 * logged as an event through CGGameEventUtil.
 */
package com.alibaba.zennorio.remotebus.stub.file;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.remotebus.ImageCompressUtil;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusFileSenderUtil;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.remotebus.Utils;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.zennorio.service.utils.DetectExecutor;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the upload stub on the remote bus; the flags isUpdateStatus and canUpdateStatus, plus
 * permCode, hold the state that the server commands, the app API and the permission callbacks
 * share.
 */
public class RemoteBusFileUpload implements RBusEventListener {
    private final String TAG = "RemoteFileUpload";

    /**
     * Every file over 10 MB is rejected with -112; between 2 MB and 10 MB it passes only when
     * compression was requested. For example, a 3 MB file with needCompress true is accepted and
     * later compressed, and with false it fails with -113.
     */
    private final long maxPictureSize = 10 * 1024 * 1024; // 10MB
    /**
     * Also the threshold in uploadPictureFunction above which a compressed copy is made; files at
     * or below it are sent unchanged even when compression was requested.
     */
    private final long maxUploadPictureSize = 2 * 1024 * 1024; // 2MB

    /**
     * May be null: sendCmd and the posted notification both skip their work in that case instead
     * of failing.
     */
    private RBusStubSendListener sendInstance;
    private Context mContext;
    /**
     * Bound to the main looper, so app notifications and the timeout runnable run on the main
     * thread in posting order.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Armed only at the end of a successful payload send; a later MODE_SINGLE or MODE_RESULT
     * command removes it. If it fires, it ends the upload with -107 for the app and code -1 for
     * the server.
     */
    private Runnable uploadOverTimeFunction = new Runnable() {

        @Override
        public void run() {
            isUpdateStatus = false;
            String message = "上传文件超时";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -107, message);
            reportUploadPictureFailedMessage(-107, message);

            RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
            builder.setCode(-1);
            RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
            sendCmd(request.toByteArray());
        }
    };
    /**
     * Milliseconds the server has after the payload is sent to answer with MODE_RESULT: 22000 ms
     * is 22 seconds.
     */
    private long uploadTimeout = 22000;

    /**
     * -1 means no permission request is pending. requestPermission sets 7 or 10, and each
     * permission callback acts only on a matching code, then resets it to -1 so a repeated
     * callback is ignored.
     */
    private int permCode = -1;
    private String mBizId;
    /**
     * True from the start of uploadPictureFunction until an outcome clears it. It is volatile
     * because the executor thread writes it and the main thread and API callers read it.
     */
    private volatile boolean isUpdateStatus = false;
    // canUpdateStatus 用于判断应用是否能够上报状态
    private boolean canUpdateStatus = false;
    /**
     * Written by uploadPicture and read later, on another call and thread, by the permission
     * callback, the worker and every report event.
     */
    private String mPicturePath = "";
    private boolean mIsCompress = false;

    /**
     * The context must be an Activity, because requestPermission casts it to one.
     */
    public RemoteBusFileUpload(Context context, RBusStubSendListener instance, String bizId) {
        mContext = context;
        sendInstance = instance;
        mBizId = bizId;
    }

    /**
     * Malformed command bytes are logged and dropped without any notification or state change.
     */
    @Override
    public void onCmd(byte[] data) {
        RemoteBusGalleryMsg.RBusGalleryULServer message;
        try {
            message = RemoteBusGalleryMsg.RBusGalleryULServer.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"parse RemoteBusGallery failed");
            return;
        }

        LogUtil.e(TAG, "receive cmd from server, mode:" + message.getMode().toString());

        // Cancels any timeout left from an earlier upload. canUpdateStatus is set after notifyUser
        // because notifyUser clears it; in the reverse order the window would close at once.
        if (message.getMode() == RemoteBusGalleryMsg.RBusGalleryULServer.EnumMode.MODE_SINGLE) {
            uiHandler.removeCallbacks(uploadOverTimeFunction);
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("method", "TYPE_UPLOAD_SINGLE_PIC");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
            notifyUser(RBusNotifyType.TYPE_UPLOAD_SINGLE_PIC, 100, "");
            canUpdateStatus = true;
        } else if (message.getMode() == RemoteBusGalleryMsg.RBusGalleryULServer.EnumMode.MODE_CAMERA) {

            // Same as single mode except that a pending timeout is left in place.
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("method", "TYPE_UPLOAD_PIC_BY_CAMERA");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_BY_CAMERA, 102, "");
            canUpdateStatus = true;
        } else if (message.getMode() == RemoteBusGalleryMsg.RBusGalleryULServer.EnumMode.MODE_RESULT) {
            // Maps the server result codes 0, -1, -2 and -3 to app codes 101, -102, -103 and -104.
            // For example, server code -2 becomes -103 (picture selection timed out). The app
            // hears about it only while an upload or window is active, but the event is reported
            // every time.
            uiHandler.removeCallbacks(uploadOverTimeFunction);
            switch (message.getCode()) {
                case 0:
                    if (isUpdateStatus || canUpdateStatus) {
                        notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_SUCCESS, 101, "");
                    }
                    reportUploadPictureSuccessMessage(101, "");
                    break;
                case -1:
                    if (isUpdateStatus || canUpdateStatus) {
                        notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -102, "用户取消上传");
                    }
                    reportUploadPictureFailedMessage(-102, "用户取消上传");
                    break;
                case -2:
                    if (isUpdateStatus || canUpdateStatus) {
                        notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -103, "用户选择图片超时");
                    }
                    reportUploadPictureFailedMessage(-103, "用户选择图片超时");
                    break;
                case -3:
                    if (isUpdateStatus || canUpdateStatus) {
                        notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -104, "上传图片失败");
                    }
                    reportUploadPictureFailedMessage(-104, "上传图片失败");
                    break;
            }
            // Cleared after any result, including codes outside the four handled cases, which
            // otherwise produce no notification or report.
            isUpdateStatus = false;
        }
    }

    @Override
    public void onDestroy() {
        // Removes every pending post, including the timeout and any notifications not yet
        // delivered to the app.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        LogUtil.e(TAG, "onPermissionGranted, requestCode:" + requestCode);
        // Permission results for other request codes belong to other stubs and are ignored here.
        if (requestCode == permCode) {
            permCode = -1;
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("method", "onPermissionGranted");
            extraData.put("requestCode", "CODE_READ_EXTERNAL_STORAGE");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);

            // 同步检测文件是否合法，如果合法开始搬运
            if (!checkPictureValid(mPicturePath, mIsCompress)) {
                // checkPictureValid has already notified the app with the specific reason, so here
                // only the server is told to abandon the upload with code -1.
                RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
                builder.setCode(-1);
                RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
                sendCmd(request.toByteArray());
                return;
            }
            // Compression and network sending block, so they run off the callback thread.
            DetectExecutor.asynExecute(new Runnable() {
                @Override
                public void run() {
                    uploadPictureFunction();
                }
            });
        }
    }

    /**
     * Works in this order: announce one file, optionally compress to a temporary cache file, send
     * the header and then the payload, delete the temporary copy, and arm the timeout. Each
     * failure sends the server a negative code, clears isUpdateStatus and notifies the app.
     */
    private void uploadPictureFunction() {
        isUpdateStatus = true;
        boolean needDelete = false;
        String uploadFilePath = mPicturePath;
        LogUtil.e(TAG, "start upload picture, path:" + uploadFilePath);

        Map<String, Object> extraData = new HashMap<>();
        extraData.put("method", "uploadPicture");
        extraData.put("path", mPicturePath);
        extraData.put("compress", mIsCompress);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);

        // 准备发送图片
        RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
        // Code 0 with num 1 tells the server that exactly one file follows, before any file data
        // is sent.
        builder.setCode(0);
        builder.setNum(1);
        RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
        sendCmd(request.toByteArray());

        if (mIsCompress) {
            File file = new File(mPicturePath);
            // Checked again because the file may have been removed between validation and the
            // start of this task.
            if (!file.exists()) {
                LogUtil.e(TAG, "file not exist, path:" + mPicturePath);
                RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder4 = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
                builder4.setCode(-1);
                sendCmd(builder4.build().toByteArray());

                isUpdateStatus = false;
                notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -111, "文件不存在");
                reportUploadPictureFailedMessage(-111, "文件不存在");
                return;
            }
            long fileSize = file.length();
            if (fileSize > maxUploadPictureSize) {
                LogUtil.e(TAG, "need compress, current size:" + fileSize + ", maxPictureSize:" + maxUploadPictureSize);
                // The timestamp in the name keeps each temporary copy distinct. needDelete marks
                // it for removal once sending ends, whether the send succeeded or failed.
                uploadFilePath = mContext.getCacheDir().getPath() + File.separator + "compress_" + System.currentTimeMillis() + ".jpeg";
                needDelete = true;
                Long timestamp = System.currentTimeMillis();
                // Writes the compressed copy to uploadFilePath; the original at mPicturePath is
                // left untouched.
                boolean isSuccess = ImageCompressUtil.compressBitmap(
                        mPicturePath, 2048, uploadFilePath, sendInstance, mBizId);
                if (!isSuccess) {
                    LogUtil.e(TAG, "compress picture failed");

                    RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder2 = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
                    builder2.setCode(-1);
                    RemoteBusGalleryMsg.RBusGalleryULResp request2 = builder2.build();
                    sendCmd(request2.toByteArray());

                    isUpdateStatus = false;
                    String message = "压缩图片失败";
                    notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -105, message);
                    reportUploadPictureFailedMessage(-105, message);
                    return;
                }
                // Elapsed compression time in ms, included in the compressPictureComplete event.
                long consumeTime = System.currentTimeMillis() - timestamp;
                LogUtil.e(TAG, "compress consume time: " + consumeTime + "ms");

                extraData = new HashMap<>();
                extraData.put("method", "compressPictureComplete");
                extraData.put("time", consumeTime);
                CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
                notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_INFO, 117, "图片压缩完成");
            }
        }

        // The header goes first, and the state it returns is passed to the payload send.
        int headerState = RBusFileSenderUtil.sendDataHeader(sendInstance, uploadFilePath,
                Utils.getApplicationName(mContext), getType());
        boolean isSuccess;

        Long timestamp = System.currentTimeMillis();
        isSuccess = RBusFileSenderUtil.sendDataPayload(sendInstance, headerState, uploadFilePath, mBizId);

        // A payload failure is reported to the server as -3 and to the app as -106, and any
        // temporary copy is still removed.
        if (!isSuccess) {
            RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder3 = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
            builder3.setCode(-3);
            RemoteBusGalleryMsg.RBusGalleryULResp request3 = builder3.build();
            sendCmd(request3.toByteArray());

            isUpdateStatus = false;
            String message = "网络异常，发送图片失败";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -106, message);
            reportUploadPictureFailedMessage(-106, message);

            // The path comparison ensures the user's own picture is never deleted, only the cache
            // copy.
            if (needDelete && !uploadFilePath.equals(mPicturePath)) {
                deleteFile(uploadFilePath);
            }
            return;
        }
        LogUtil.e(TAG, "upload picture consume time:" + (System.currentTimeMillis() - timestamp) + "ms");

        if (needDelete && !uploadFilePath.equals(mPicturePath)) {
            deleteFile(uploadFilePath);
        }

        // Skipped if a stop or result already cleared the flag while the payload was being sent,
        // so no stale timeout fires afterwards.
        if (isUpdateStatus) {
            uiHandler.postDelayed(uploadOverTimeFunction, uploadTimeout);
        }
    }

    @Override
    public void onPermissionRefused(int requestCode) {
        // A refusal ends the attempt with -115 to the app and code -1 to the server; unlike other
        // failures, this one sends no uploadPictureFailed event.
        if (requestCode == permCode) {
            permCode = -1;
            isUpdateStatus = false;
            String message = "用户未授权上传";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -115, message);

            RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
            builder.setCode(-1);
            RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
            sendCmd(request.toByteArray());

            Map<String, Object> extraData = new HashMap<>();
            extraData.put("method", "onPermissionRefused");
            extraData.put("requestCode", "CODE_READ_EXTERNAL_STORAGE");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
        }
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD;
    }

    // api区域
    public void stopUploadPicture() {
        if (!canUpdateStatus && !isUpdateStatus) {
            String message = "用户未请求上传";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -116, message);
            reportUploadPictureFailedMessage(-116, message);
            return;
        }
        RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
        builder.setCode(-1);
        RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
        sendCmd(request.toByteArray());

        isUpdateStatus = false;
        String message = "上传图片取消";
        notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -108, message);
        reportUploadPictureFailedMessage(-108, message);
    }

    /**
     * Checks run in a fixed order: an open window or running upload (else -116), a non-empty path
     * (-119), then no upload already running (-109). Because each failure goes through notifyUser,
     * which closes the window, a new server mode command is needed before retrying.
     */
    public void uploadPicture(String picturePath, boolean needCompress) {
        LogUtil.e(TAG, "uploadPicture, picturePath:" + picturePath);
        if (!canUpdateStatus && !isUpdateStatus) {
            String message = "用户未请求上传";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -116, message);
            reportUploadPictureFailedMessage(-116, message);
            return;
        }

        if (TextUtils.isEmpty(picturePath)) {
            RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
            builder.setCode(-1);
            RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
            sendCmd(request.toByteArray());

            String message = "文件路径为空";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -119, message);
            reportUploadPictureFailedMessage(-119, message);
            return;
        }

        if (isUpdateStatus) {
            String message = "不得重复上传";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -109, message);
            reportUploadPictureFailedMessage(-109, message);

            RemoteBusGalleryMsg.RBusGalleryULResp.Builder builder = RemoteBusGalleryMsg.RBusGalleryULResp.newBuilder();
            builder.setCode(-1);
            RemoteBusGalleryMsg.RBusGalleryULResp request = builder.build();
            sendCmd(request.toByteArray());
            return;
        }

        // Stored only after every check passes, so a rejected call leaves the previous path and
        // flag in place.
        mPicturePath = picturePath;
        mIsCompress = needCompress;
        requestPermission();
    }

    // inner function
    private boolean checkPictureValid(String path, boolean needCompress) {
        File file = new File(path);
        String message;
        if (!file.exists()) {
            message = "文件不存在";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -111, message);
            reportUploadPictureFailedMessage(-111, message);
            return false;
        }
        long fileSize = file.length();
        LogUtil.e(TAG, "checkPictureValid length:" + fileSize);
        if (fileSize > maxPictureSize) {
            message = "已压缩参数下图片过大";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -112, message);
            reportUploadPictureFailedMessage(-112, message);
            return false;
        }
        if (!needCompress && fileSize > maxUploadPictureSize) { // 未压缩参数下，最大只允许2MB
            message = "未压缩参数下图片过大";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -113, message);
            reportUploadPictureFailedMessage(-113, message);
            return false;
        }

        // The suffix is the text after the last dot, matched case-insensitively. For "a.JPG" it is
        // "JPG" and is accepted; a name with no dot yields the whole name, so "photo" fails with
        // -110.
        String[] arr = file.getName().split("\\.");
        String suffix = arr[arr.length - 1];
        LogUtil.e(TAG, "suffix:" + suffix);
        // 检测图片分辨率
        int width = 0;
        int height = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds into options, without decoding the pixels, so checking even
        // a 10 MB file stays cheap.
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(path));
            BitmapFactory.decodeStream(is, null, options);
            width = options.outWidth;
            height = options.outHeight;
            LogUtil.e(TAG, "checkPictureValid, path=" + path + ", width=" + width + ", height:" + height);
        } catch (FileNotFoundException e) {
            message = "文件不存在";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -111, message);
            reportUploadPictureFailedMessage(-111, message);
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The limit applies to each side separately: 6000x4000 is rejected with -114, while
        // 5000x5000 passes.
        final int allowMaxSize = 5000;
        if (width > allowMaxSize || height > allowMaxSize) {
            message = "图片分辨率过大";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -114, message);
            reportUploadPictureFailedMessage(-114, message);
            return false;
        }

        // Reported before the suffix check, so files later rejected for their format still log
        // their size and dimensions.
        reportPictureInfo(path, fileSize, width, height, suffix, needCompress);

        if (suffix.equalsIgnoreCase("bmp") || suffix.equalsIgnoreCase("jpg") ||
                suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("tif") ||
                suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("webp") ||
                suffix.equalsIgnoreCase("heif") || suffix.equalsIgnoreCase("jpeg")) {
            // suffix is ok
        } else {
            message = "文件格式非法";
            notifyUser(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, -110, message);
            reportUploadPictureFailedMessage(-110, message);
            return false;
        }
        return true;
    }

    private void reportPictureInfo(String path, long size, int width, int height,
                                   String suffix, boolean compressed) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("method", "reportPictureInfo");
        extraData.put("length", size);
        extraData.put("width", width);
        extraData.put("height", height);
        extraData.put("suffix", suffix);
        extraData.put("path", path);
        extraData.put("isCompress", compressed);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
    }

    /**
     * Every event carries the stored path and compress flag, which are those of the latest
     * accepted uploadPicture call.
     */
    private void reportUploadPictureSuccessMessage(int code, String detail) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("method", "uploadPictureSuccess");
        extraData.put("code", code);
        extraData.put("message", detail);
        extraData.put("path", mPicturePath);
        extraData.put("compress", mIsCompress);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
    }

    private void reportUploadPictureFailedMessage(int code, String detail) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("method", "uploadPictureFailed");
        extraData.put("code", code);
        extraData.put("message", detail);
        extraData.put("path", mPicturePath);
        extraData.put("compress", mIsCompress);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusUploadPicture", null, null, null, extraData, mBizId);
    }

    /**
     * Deletes only an existing regular file; the outcome is logged and nothing else is done with
     * it.
     */
    private void deleteFile(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            LogUtil.e(TAG, "file not exist, path:" + path);
        } else {
            boolean isSuccess = file.delete();
            if (isSuccess) {
                LogUtil.e(TAG, "delete file " + path + ", success");
            } else {
                LogUtil.e(TAG, "delete file " + path + ", fail");
            }
        }
    }

    // common
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onUserAgree(RBusNotifyType type, boolean agree) {}

    @Override
    public void startGameScreen() {}

    /**
     * Clears canUpdateStatus on every call, so any notification, success or failure, closes the
     * window opened by a mode command. The JSON body is built on the calling thread and delivered
     * later on the main thread.
     */
    private void notifyUser(RBusNotifyType toTag, int code, String message) {
        canUpdateStatus = false; // 仅状态更新时可以返回
        LogUtil.e(TAG, "notifyUser:" + toTag + " ,detail:" + message + ", code" + code);
        final JSONObject obj = new JSONObject();
        obj.put("code",code);
        obj.put("detail",message);

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if (sendInstance != null) {
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(toTag, obj.toJSONString());
                }
            }
        });
    }

    /**
     * Drops the command silently when no listener is set; each command is tagged with this stub's
     * type.
     */
    private void sendCmd(byte[] data) {
        if (sendInstance == null) {
            return;
        }
        sendInstance.onSendCmdToServer(data, getType());
    }

    /**
     * Sets permCode to 10 only when both the target and the runtime SDK levels are 33, and to 7
     * otherwise. The result comes back through onPermissionGranted or onPermissionRefused with the
     * same code.
     */
    private void requestPermission() {
        permCode = 7;
        ApplicationInfo appInfo = mContext.getApplicationContext().getApplicationInfo();
        int targetSDKVersion = appInfo.targetSdkVersion;
        LogUtil.e(TAG, "targetSDKVersion:" + targetSDKVersion + ", sdk_level:" + Build.VERSION.SDK_INT);
        // 仅当 targetSdk 为 33 且运行在安卓13系统时申请媒体图片权限，否则走老权限
        if (targetSDKVersion == 33 && Build.VERSION.SDK_INT == 33) {
            permCode = 10;
        }
        RBusPermissionUtils.requestPermission((Activity) mContext, permCode, this);
    }

    @Override
    public void onOpenSetting(int permissionCode, String permission) {

    }
}
