/*
 * Downloads a video from a remote cloud-game server to the device gallery. A request from
 * downloadVideo goes through a user prompt (onUserAgree) and a storage permission step
 * (requestPermission, onPermissionGranted), then sendDownloadRequest sends the path to the server.
 * Server replies arrive in onCmd, and file-transfer callbacks queue each received cache file in
 * downLoadList. A DownLoadTask thread copies each queued file to DCIM or a custom folder, scans it
 * into the media store and deletes the cache copy. The fields mPath and isDownloadStatus hold the
 * single active request; every success, failure, refusal or stop resets both, and results reach
 * the host through notifyUser on the main thread.
 */
package com.alibaba.zennorio.remotebus.stub.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusFileListener;
import com.alibaba.zennorio.remotebus.RBusFileManager;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.remotebus.Utils;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteBusVideo implements RBusFileListener, RBusEventListener {

    private final String TAG = "RemoteVideo";

    private Context mContext;
    /**
     * Queue of received cache files waiting to be copied. Entries are added in onFileReady and
     * removed by DownLoadTask or cleanDownloadList, always while holding lock.
     */
    private ArrayList<DownLoadInfo> downLoadList = new ArrayList<>();
    /**
     * The single monitor that guards downLoadList; it is created once in the constructor.
     */
    private Object lock;
    /**
     * 200 MiB, which is 209,715,200 bytes. It is compared with the size reported in MSG_INFO, and
     * a size exactly equal to it still passes.
     */
    private final long maxVideoSize = 200 * 1024 * 1024;
    /**
     * 10 KiB buffer used for each read/write step of the local copy.
     */
    private final int BUF_SIZE = 1024 * 10;
    //下载状态标志，true：下载视频过程中，不得多次下载
    private boolean isDownloadStatus = false;
    //是否允许了自动下载
    private boolean userAgreed = false;
    /**
     * Outgoing channel to both the host UI and the server. When it is null, sendCmd does nothing
     * and notifyUser posts a runnable that delivers nothing.
     */
    private RBusStubSendListener sendInstance;
    /**
     * Bound to the main looper, so onNotify always runs on the main thread even when notifyUser is
     * called from the DownLoadTask thread.
     */
    private Handler uiHandler;
    /**
     * Optional; sendDownloadRequest uses it only to look up a resume breakpoint and skips that
     * step while it is null.
     */
    private RBusFileManager mFileManager;
    /**
     * Set to 9 while a permission request is pending and reset to -1 by the grant and refusal
     * callbacks.
     */
    private int permCode = -1;

    /**
     * Passed with every analytics event this class reports.
     */
    private String mBizId;


    public void setFileManager(RBusFileManager manager) {
        mFileManager = manager;
    }

    /**
     * The context must be an Activity whenever requestPermission takes its non-33 branch, because
     * it is cast there.
     */
    public RemoteBusVideo(Context context, RBusStubSendListener send, String mBizId) {
        lock = new Object();
        mContext = context;
        sendInstance = send;
        uiHandler = new Handler(Looper.getMainLooper());
        this.mBizId = mBizId;
    }

    @Override
    public void startGameScreen() {

    }

    /**
     * Parses the wrapper message, then parses its detail bytes with the type matching the message
     * kind. Any parse failure is only logged, and the method returns without notifying the user.
     * MSG_STATUS messages are accepted but have no effect.
     */
    @Override
    public void onCmd(byte[] cmd) {
        RemoteBusVideoMsg.RBusVideoDLServer server = null;
        try {
            server = RemoteBusVideoMsg.RBusVideoDLServer.parseFrom(cmd);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "parseRBusVideoDLServer err:" + e.toString());
            return;
        }
        LogUtil.e(TAG, "receive remoteBusVideo cmd, type:" + server.getMsg().toString());

        if (server.getMsg() == RemoteBusVideoMsg.RBusVideoDLServer.EnumMsg.MSG_INFO) {
            //服务端发送过来的视频信息

            RemoteBusVideoMsg.RBusVideoDLInfo info = null;
            try {
                info = RemoteBusVideoMsg.RBusVideoDLInfo.parseFrom(server.getDetail());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "parseRBusVideoDLInfo error");
                return;
            }

            String name = info.getName();
            String path = info.getPath();
            long size = info.getSize();

            // Example: a reported size of 300 MiB produces failure -106, and no TYPE_VIDEO_INFO is
            // sent.
            if (size > maxVideoSize) {
                //视频大小超过最大200M
                notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -106, "视频大小超过200M");
                return;
            }
            // This JSON is passed as a string detail, and notifyUser wraps it again, so the host
            // receives {"code":100,"detail":"{...}"} with nested JSON text.
            JSONObject detail = new JSONObject();
            detail.put("name", name);
            detail.put("path", path);
            detail.put("size", size);
            LogUtil.e(TAG, "notify user video info, name:" + name + ", path:" + path + ", size:" + size);
            notifyUser(RBusNotifyType.TYPE_VIDEO_INFO, 100, detail.toJSONString());

        } else if (server.getMsg() == RemoteBusVideoMsg.RBusVideoDLServer.EnumMsg.MSG_RESP) {
            //命令的返回，包括成功失败

            RemoteBusVideoMsg.RBusVideoDLResp resp = null;
            try {
                resp = RemoteBusVideoMsg.RBusVideoDLResp.parseFrom(server.getDetail());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "parseRBusVideoDLInfo error");
                return;
            }
            // Code 0 does nothing, code 1 reports -104 but keeps the download active, and only
            // code -1 reports -105 and clears the active state.
            if (resp.getCode() == 0) {
                //所有文件均成功
            } else if (resp.getCode() == 1) {
                //部分失败
                notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -104,
                        "多个文件部分存在");
            } else if (resp.getCode() == -1) {
                //全部失败
                notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -105,
                        "下载文件均在服务端未找到");
                // Clearing both fields lets a new downloadVideo call pass the -109 duplicate
                // check.
                isDownloadStatus = false;
                mPath = "";
            }


        } else if (server.getMsg() == RemoteBusVideoMsg.RBusVideoDLServer.EnumMsg.MSG_STATUS) {


        }


    }

    /**
     * 下载队列
     */
    private void startSaveVideo() {
        // Each call starts a new thread; if several run at once, they take turns on lock and later
        // ones find the list already drained.
        LogUtil.e(TAG, "startSaveVideo");
        new DownLoadTask().start();
    }

    /**
     * Reacts only to request code 9. It requires mPath to have been stored by downloadVideo;
     * otherwise it reports the event and returns without entering the download state.
     */
    @Override
    public void onPermissionGranted(int code) {
        // Cleared first so the pending marker is gone even when the early return below is taken.
        permCode = -1;
        if (code == 9) {
            if(TextUtils.isEmpty(mPath)){
                Map<String, Object> reportData2s = new HashMap<>();
                reportData2s.put("method", "TYPE_SAVE_VIDEO_FAILED");
                reportData2s.put("message", "Not in download status when receive permission grant");
                reportData2s.put("requestCode", "CODE_WRITE_EXTERNAL_STORAGE");
                CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2s, mBizId);
                return;
            }
            // From here on, downloadVideo rejects new calls with -109 until a terminal path resets
            // this flag.
            isDownloadStatus= true;
            LogUtil.e(TAG, "onPermissionGranted:CODE_WRITE_EXTERNAL_STORAGE");

            Map<String, Object> reportData2 = new HashMap<>();
            reportData2.put("method", "onPermissionGranted");
            reportData2.put("requestCode", "CODE_WRITE_EXTERNAL_STORAGE");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);

            sendDownloadRequest();
        }
    }

    /**
     * On refusal of request 9, reports -113, resets the active request and discards every queued
     * cache file.
     */
    @Override
    public void onPermissionRefused(int code) {

        if (code == 9) {
            LogUtil.e(TAG, "onPermissionGranted:CODE_WRITE_EXTERNAL_STORAGE");

            Map<String, Object> reportData2 = new HashMap<>();
            reportData2.put("method", "onPermissionRefused");
            reportData2.put("requestCode", "CODE_WRITE_EXTERNAL_STORAGE");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -113, "用户未授权存储权限");
            isDownloadStatus = false;
            mPath = "";
            permCode = -1;
            //需要清空缓存
            cleanDownloadList();
        }
    }

    @Override
    public void onOpenSetting(int code, String msg) {

    }

    /**
     * 清空下载列表
     */
    private void cleanDownloadList() {
        LogUtil.e(TAG, "cleanDownloadList:");
        if (!downLoadList.isEmpty()) {
            synchronized (lock) {
                Iterator<DownLoadInfo> it = downLoadList.iterator();
                while (it.hasNext()) {
                    DownLoadInfo info = it.next();
                    deleteCacheFile(info.srcName);
                    it.remove();
                }
            }
        }
    }


    /**
     * The path argument is stored as distPath and the app argument as pkgName in the new entry.
     */
    public void addDownloadTask(String name, String path, String app) {

        DownLoadInfo info = new DownLoadInfo(name, path, app);
        synchronized (lock) {
            downLoadList.add(info);
        }
    }

    /**
     * Drains the entire queue while holding lock, so addDownloadTask called from another thread
     * blocks until every queued copy finishes.
     */
    public class DownLoadTask extends CGThread {

        @Override
        public void run() {
            super.run();
            if (!downLoadList.isEmpty()) {
                synchronized (lock) {
                    Iterator<DownLoadInfo> it = downLoadList.iterator();
                    while (it.hasNext()) {
                        DownLoadInfo info = it.next();
                        // downOneVideo catches its own exceptions, so the cache file below is
                        // deleted whether or not the copy succeeded.
                        downOneVideo(info);
                        //从cache文件删除原始文件
                        deleteCacheFile(info.srcName);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Copies one cached file into the gallery folder on the calling thread. It ends the active
     * request and notifies success (103) or failure (-107).
     */
    public void downOneVideo(DownLoadInfo info) {

        // Returns null for an empty name or for one that escapes the cache directory, such as
        // "../x.mp4".
        File srcFile = resolveCacheFile(info.srcName);
        if (srcFile == null) {
            LogUtil.e(TAG, "downOneVideo invalid file name:" + info.srcName);
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -107, "本地保存视频文件失败");
            isDownloadStatus = false;
            mPath = "";
            return;
        }

        String distDirStr;
        // savePath comes from downloadVideo; a null or empty value falls back to the external
        // storage root plus /DCIM/Camera.
        if (!TextUtils.isEmpty(mSavePath)) {
            //自定义了文件夹路径存储
            distDirStr = mSavePath;
        } else {
            distDirStr = getSDPath() + "/DCIM/Camera";
        }

        LogUtil.e(TAG, "downOneVideo ,size:" + srcFile.length() + " distDirStr:" + distDirStr);
        //创建目录
        File distDir = new File(distDirStr);
        // mkdirs can fail, for example on a read-only location, so existence is checked again
        // below instead of trusting its result.
        if (!distDir.exists()) {
            distDir.mkdirs();
        }

        //创建失败时存到默认路径
        if (!distDir.exists()) {
            // Fallback is <sd>/DCIM/<app label>. The result of this mkdirs is not checked; if it
            // fails, opening the output stream throws and the catch reports -107.
            distDirStr = getDefaultSavingPath();
            File file = new File(distDirStr);
            file.mkdirs();
        }

        long saveTime = System.currentTimeMillis();
        //更改视频文件的名称为当前时间
        String distPath = distDirStr + "/" + Utils.renameFileWithTimestamp(srcFile.getName(), saveTime);
        LogUtil.e(TAG, "downOnePic , distPath = " + distPath);

        File distFile = new File(distPath);
        FileInputStream srcFileStream = null;
        BufferedInputStream in = null;
        FileOutputStream distFileStream = null;
        BufferedOutputStream out = null;
        try {
            srcFileStream = new FileInputStream(srcFile);
            in = new BufferedInputStream(srcFileStream);
            distFileStream = new FileOutputStream(distFile);
            out = new BufferedOutputStream(distFileStream);
            byte[] buf = new byte[BUF_SIZE];
            int read = 0;
            // read returns -1 only at end of file, and only the bytes actually read are written,
            // so a short final chunk is not padded.
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            // Pushes the remaining buffered bytes to the file before the media scan is asked to
            // read it.
            out.flush();
            updateMedia(distPath);
            isDownloadStatus = false;
            mPath = "";
            // The success detail is info.distPath, which is the path given to onFileReady, not the
            // local distPath built above.
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_SUCCESS, 103, info.distPath);
        } catch (Exception e) {
            e.printStackTrace();
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -107, "本地保存视频文件失败");
            isDownloadStatus = false;
            mPath = "";
            LogUtil.e(TAG, "downOneVideo failed:" + info.distPath);
        } finally {
            Utils.close(srcFileStream);
            Utils.close(in);
            Utils.close(distFileStream);
            Utils.close(out);
        }
    }

    /**
     * Asks the media scanner to index one file with no MIME type hint. The scan runs
     * asynchronously, and its callback only logs and reports the resulting URI.
     */
    public void updateMedia(String path) {
        LogUtil.e(TAG, "updateMedia:" + path);
        MediaScannerConnection.scanFile(mContext, new String[]{path},
                null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LogUtil.e(TAG, "file " + path + " has saved to gallery, url:" + uri);
                        Map<String, Object> reportData2 = new HashMap<>();
                        reportData2.put("method", "updateMedia");
                        reportData2.put("path", path);
                        reportData2.put("url", String.valueOf(uri));
                        CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
                    }
                });

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        // The same stub type tags every command sent in sendCmd.
        return RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD;
    }

    /**
     * TYPE_SAVE_VIDEO is the host's answer to the prompt that downloadVideo sends with code 101.
     * No code in this class sets userAgreed back to false, so after one agreement later downloads
     * skip the prompt.
     */
    @Override
    public void onUserAgree(RBusNotifyType notiId, boolean agree) {
        LogUtil.e(TAG, "onUserAgree : id = " + notiId + " agree:" + agree);
        switch (notiId) {
            case TYPE_SAVE_VIDEO:

                Map<String, Object> reportData2 = new HashMap<>();
                reportData2.put("method", "onUserAgree");
                reportData2.put("type", "TYPE_SAVE_VIDEO");
                reportData2.put("agree", agree);
                CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
                if (agree) {
                    userAgreed = true;
                    requestPermission();
                } else {
                    //notify game进程
                    notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -112, "用户未同意下载");
                    isDownloadStatus = false;
                    mPath = "";
                    cleanDownloadList();
                }
                break;
            // Video info needs no reply; the file itself arrives later through onFileReady.
            case TYPE_VIDEO_INFO:
                //download a video
                LogUtil.e(TAG, "the video info has added to the list");
                break;
        }
    }

    @Override
    public void onFileStart(String name, String path, String app) {
        LogUtil.e(TAG, "onFileStart :" + path);

        Map<String, Object> reportData2 = new HashMap<>();
        reportData2.put("method", "onFileStart");
        reportData2.put("name", name);
        reportData2.put("path", path);
        reportData2.put("app", app);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);

    }

    @Override
    public void onFileReady(String name, String path, String app) {

        LogUtil.e(TAG, "onFileReady name:" + name + " ,path:" + path + " userAgreed : " + userAgreed);
        Map<String, Object> reportData2 = new HashMap<>();
        reportData2.put("method", "onFileReady");
        reportData2.put("name", name);
        reportData2.put("path", path);
        reportData2.put("app", app);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
        addDownloadTask(name, path, app);
        //告知服务端可以进行下一次文件下载
        sendDownloadSuccess();

        if (userAgreed) {
            startSaveVideo();
        } else {
            LogUtil.e(TAG, "the permission is not allowed");
        }
    }

    @Override
    public void onFileStatus(String status) {
        notifyUser(RBusNotifyType.TYPE_DOWNLOAD_PROGRESS, 102, status);
    }

    @Override
    public void onFileFailed(String name, String path, String app) {
        LogUtil.e(TAG, "onFileFailed, name:" + name + ", path:" + path + ", app:" + app);
        Map<String, Object> reportData2 = new HashMap<>();
        reportData2.put("method", "onFileFailed");
        reportData2.put("name", name);
        reportData2.put("path", path);
        reportData2.put("app", app);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);

        cleanDownloadList();
        JSONObject json = new JSONObject();
        json.put("message", "文件下载失败");
        json.put("name", name);
        notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -108, json.toJSONString());
        isDownloadStatus = false;
        mPath = "";
    }


    /**
     * Path of the active server request; an empty value means no download is in progress.
     */
    private String mPath = "";
    /**
     * Custom destination folder from downloadVideo; null or empty selects the default DCIM folder.
     */
    private String mSavePath = "";
    /**
     * Selects OPT_CLOSE_SCREEN in the next sendDownloadRequest.
     */
    private boolean mCloseScreen = false;

    /**
     * 接口入口，开始下载视频
     *
     * @param path        ，需要下载视频的路径
     * @param closeScreen ，下载到本地后，关掉云游戏的接流，和该功能接口无关，只用于传参
     * @param savePath    ，保存的路径。null
     */
    public void downloadVideo(String path, boolean closeScreen, String savePath) {

        Map<String, Object> reportData2 = new HashMap<>();
        reportData2.put("method", "downloadVideo");
        reportData2.put("path", path);
        reportData2.put("closeScreen", closeScreen);
        CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);

        if (isDownloadStatus) {
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -109, "不得重复下载");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -114, "传入路径为空或者不合法");
            return;
        }

        mPath = path;
        mSavePath = savePath;
        mCloseScreen = closeScreen;

        // The first call only prompts (TYPE_SAVE_VIDEO, code 101, empty detail); the request
        // continues from onUserAgree.
        if (!userAgreed) {
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO, 101, "");
        } else {
            //已经允许，下载
            requestPermission();
        }
    }

    /**
     * 接口入口，中断当前的下载，只能终端当前下载，加入队列的视频不中断
     */
    public void stopDownloadVideo() {

        if (!isDownloadStatus) {
            notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -111, "当前未处于下载状态");
            return;
        }
        sendStopDownloadVideos();

        Map<String, Object> reportData2 = new HashMap<>();
        reportData2.put("method", "stopDownloadVideos");
        CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
        notifyUser(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, -110, "视频下载取消");
        isDownloadStatus = false;
        mPath = "";
    }


    /**
     * A status message with code -1 and no path signals the stop to the server.
     */
    private void sendStopDownloadVideos() {
        LogUtil.e(TAG, "sendStopDownloadVideos");
        RemoteBusVideoMsg.RBusVideoDLClient.Builder builder = RemoteBusVideoMsg.RBusVideoDLClient.newBuilder();
        builder.setMsg(RemoteBusVideoMsg.RBusVideoDLClient.EnumMsg.MSG_STATUS);
        builder.setCode(-1);
        sendCmd(builder.build().toByteArray());
    }

    /**
     * 服务端下载文件通知，通知下载哪个文件
     */
    private void sendDownloadRequest() {
        LogUtil.e(TAG, "sendDownloadRequest, closeScreen:" + mCloseScreen);

        if (TextUtils.isEmpty(mPath)) {
            LogUtil.e(TAG, "current path size is null");
            Map<String, Object> reportData2 = new HashMap<>();
            reportData2.put("method", "sendDownloadRequest failed");
            reportData2.put("message", "current path size is null");
            CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
            return;
        }

        RemoteBusVideoMsg.RBusVideoDLClient.Builder builder = RemoteBusVideoMsg.RBusVideoDLClient.newBuilder();
        builder.setMsg(RemoteBusVideoMsg.RBusVideoDLClient.EnumMsg.MSG_GET);
        //暂时只支持一个文件下载
        builder.addPaths(mPath);

        LogUtil.e(TAG, "sendDownloadRequest，path:" + mPath);

        if (mCloseScreen) {
            builder.setOpt(RemoteBusVideoMsg.RBusVideoDLClient.EnumOpt.OPT_CLOSE_SCREEN);
        } else {
            builder.setOpt(RemoteBusVideoMsg.RBusVideoDLClient.EnumOpt.OPT_NONE);
        }

        if (mFileManager != null) {
            int breakPoint = mFileManager.getTrunchByPath(mPath);
            // -1 means the file manager has no breakpoint for this path, so the field is left
            // unset. For example, a returned 3 is sent as breakpoint 3.
            if(breakPoint!=-1){
                builder.setBreakpoint(breakPoint);
            }

            LogUtil.e(TAG, "sendDownloadRequest, breakPoint:" + breakPoint);
        }

        sendCmd(builder.build().toByteArray());
    }

    /**
     * 文件接收完成后，通知服务端可以进行下一个文件的下载
     */
    private void sendDownloadSuccess() {
        //发送返回命令给服务端
        RemoteBusVideoMsg.RBusVideoDLClient.Builder builder = RemoteBusVideoMsg.RBusVideoDLClient.newBuilder();
        builder.setMsg(RemoteBusVideoMsg.RBusVideoDLClient.EnumMsg.MSG_STATUS);
        builder.setCode(0);
        builder.setPath(mPath);
        sendCmd(builder.build().toByteArray());
    }

    /**
     * Reports every type except progress to analytics, then delivers {"code","detail"} to the host
     * on the main thread. The JSON object is built before posting, so the runnable uses these
     * values.
     */
    private void notifyUser(RBusNotifyType type, int code, String detail) {

        LogUtil.e(TAG, "notifyUser:" + type + " ,detail:" + detail);
        if (!type.equals(RBusNotifyType.TYPE_DOWNLOAD_PROGRESS)) {
            Map<String, Object> reportData2 = new HashMap<>();
            reportData2.put("method", type.name());
            reportData2.put("code", code);
            reportData2.put("detail", detail);
            CGGameEventUtil.reportISVEvent("running", "RemoteBusDownloadVideo", null, null, null, reportData2, mBizId);
        }

        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("detail", detail);

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if (sendInstance != null) {
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, obj.toJSONString());
                }
            }
        });
    }

    private void sendCmd(byte[] cmd) {
        // With no listener, the command is silently dropped.
        if (sendInstance == null) {
            return;
        }
        sendInstance.onSendCmdToServer(cmd, RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD);
    }

    /**
     * Returned by getSDPath when external storage is not mounted.
     */
    private String DEFAULT_SD_PATH = "/sdcard";

    //获取SDka路径
    private String getSDPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return DEFAULT_SD_PATH;
    }

    /**
     * Yields <sd>/DCIM/<label>; if the label lookup fails, the label is empty and the path becomes
     * <sd>/DCIM/.
     */
    private String getDefaultSavingPath() {
        return getSDPath() + "/DCIM/" + getApplicationName();
    }

    /**
     * 从缓存目录删除原始文件
     *
     * @param srcFileName 缓存目录中的文件名
     */
    private void deleteCacheFile(String srcFileName) {
        File f = resolveCacheFile(srcFileName);
        if (f == null) {
            LogUtil.e(TAG, "invalid file name:" + srcFileName);
            return;
        }
        if (f.exists() && f.isFile()) {
            if (f.delete()) {
                LogUtil.e(TAG, "delete file " + srcFileName + ", success");
            } else {
                LogUtil.e(TAG, "delete file " + srcFileName + ", fail");
            }
        } else {
            LogUtil.e(TAG, "file not exist, path:" + srcFileName);
        }
    }


    /**
     * Returns the file only when its canonical path lies inside the cache directory. The trailing
     * separator blocks sibling prefixes: base /x/cache rejects /x/cache2/a, and a name of "."
     * resolves to the base itself and is also rejected.
     */
    private File resolveCacheFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File base = mContext.getCacheDir();
        File f = new File(base, name);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (f.getCanonicalPath().startsWith(basePath)) {
                return f;
            }
        } catch (IOException e) {
            // A failure to canonicalize is treated as outside the cache directory, so null is
            // returned.
            LogUtil.e(TAG, "resolveCacheFile err:" + e.toString());
        }
        return null;
    }

    /**
     * Reads the application label through the redirect helper and casts it to String; a missing
     * package gives an empty string.
     */
    private String getApplicationName() {
        String applicationName;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            applicationName = (String) packageManager.getApplicationLabel(
                    com.calbetra.agileplugin.redirect.PackageManager.getApplicationInfo(packageManager,
                            mContext.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getApplicationName is null");
            applicationName = "";
        }
        return applicationName;
    }


    /**
     * Marks request 9 as pending. When both the target SDK and the running SDK are 33,
     * onPermissionGranted runs synchronously on the current thread; otherwise this object is
     * passed as the callback to RBusPermissionUtils.
     */
    private void requestPermission() {
        permCode = 9;

        int targetSDKVersion = mContext.getApplicationContext().getApplicationInfo().targetSdkVersion;
        LogUtil.e(TAG, "targetSDKVersion:" + targetSDKVersion + ", sdk_level:" + Build.VERSION.SDK_INT);
        if (targetSDKVersion == 33 && Build.VERSION.SDK_INT == 33) {
            //targetSdkVersion 与系统版本均为 33 时直接视为已授权
            onPermissionGranted(permCode);
        } else {
            RBusPermissionUtils.requestPermission((Activity) mContext, permCode, this);
        }
    }


    @Override
    public void onPause() {

    }


    @Override
    public void onResume() {

    }

    /**
     * Queue entry: srcName is the file name inside the cache directory, distPath is the path
     * passed to onFileReady, and pkgName is the app argument.
     */
    public static class DownLoadInfo {
        private String srcName;
        private String distPath;
        private String pkgName;

        public DownLoadInfo(String srcName, String distPath, String pkgName) {
            this.srcName = srcName;
            this.distPath = distPath;
            this.pkgName = pkgName;
        }
    }

}
