/*
 * Copies picture files that arrive in the app cache into a public gallery folder, after both the
 * user and the system allow it. A ready file is queued, then the user is asked to agree through
 * the stub sender. Agreement leads to a storage permission request with code 8, and a grant starts
 * a worker thread that copies each queued file and deletes its cached copy. Refusal or
 * disagreement empties the queue and reports failure. Results reach the sender on the main thread
 * and are also reported as events.
 */
package com.alibaba.zennorio.remotebus.stub.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;
import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusFileListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.remotebus.Utils;
import com.alibaba.zennorio.service.event.CGGameEventUtil;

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

public class RemoteBusGallery implements RBusFileListener, RBusEventListener {
    private final String TAG = "RemoteBusGallery";
    private Context context;
    /**
     * Bound to the main looper, so notifyUser callbacks run on the UI thread even when the
     * download thread calls it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards downLoadList between the callback thread and DownLoadTask; both draining loops hold
     * it for the whole pass, including file I/O.
     */
    private final Object lock = new Object();
    /**
     * Because addDownloadTask empties this list before adding, a new file replaces any entry still
     * pending, and that entry's cache file is deleted.
     */
    private ArrayList<DownLoadInfo> downLoadList = new ArrayList<>();


    private RBusStubSendListener sendInstance = null;

    //定义缓冲区
    private final int BUF_SIZE = 10 * 1024;
    /**
     * Set to true by onUserAgree and never reset here, so later files skip the prompt and go
     * straight to the permission request.
     */
    private boolean userAgreed = false;
    /**
     * Holds 8 while a permission request from this class is outstanding and -1 otherwise;
     * onOpenSetting forwards only when the codes match.
     */
    private int permCode = -1;
    /**
     * Root used when external storage is not mounted.
     */
    private String DEFAULT_SD_PATH = "/sdcard";
    private String mBizId;

    /**
     * The context must be an Activity, because it is cast when permission is requested. A null
     * sender is allowed; notifications are then only logged.
     */
    public RemoteBusGallery(Context context, RBusStubSendListener stubSenderInstance, String bizId) {
        this.context = context;
        this.sendInstance = stubSenderInstance;
        this.mBizId = bizId;
    }

    @Override
    public void onFileStatus(String code) {
    }

    /**
     * Only logs and reports the event; the file is handled once onFileReady arrives.
     */
    @Override
    public void onFileStart(String name, String distPath, String pkgName) {
        LogUtil.e(TAG, "onFileStart :" + distPath);
        Map<String, Object> met = new HashMap<>();
        met.put("method", "onFileStart");
        met.put("name", name);
        met.put("path", distPath);
        met.put("app", pkgName);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
    }

    @Override
    public void onFileReady(String name, String distPath, String pkgName) {
        LogUtil.e(TAG, "onFileReady name:" + name + " ,path:" + distPath + " userAgreed : " + userAgreed);
        Map<String, Object> met = new HashMap<>();
        met.put("method", "onFileReady");
        met.put("name", name);
        met.put("path", distPath);
        met.put("app", pkgName);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
        // Queued before asking, so the entry is already there when the grant starts the download
        // thread.
        addDownloadTask(name, distPath, pkgName);
        // 图片保存请求，需要跟用户确认
        if (!userAgreed) {
            notifyUser(RBusNotifyType.TYPE_SAVE_PIC, "");
        } else {
            // Code 8 is the one matched in onPermissionGranted, onPermissionRefused and
            // onOpenSetting.
            permCode = 8;
            RBusPermissionUtils.requestPermission((Activity) context, 8, this);
        }
    }

    @Override
    public void onFileFailed(String name, String distPath, String pkgName) {
        LogUtil.e(TAG, "onFileFailed , name: " + name + " path:" + distPath + " app:" + pkgName);
        Map<String, Object> met = new HashMap<>();
        met.put("method", "onFileFailed");
        met.put("name", name);
        met.put("path", distPath);
        met.put("app", pkgName);
        CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
    }

    @Override
    public void onCmd(byte[] cmd) {
    }


    public void addDownloadTask(String srcFileName, String distFilePath, String pkgName) {
        DownLoadInfo info = new DownLoadInfo(srcFileName, distFilePath, pkgName);
        cleanDownloadList();
        synchronized (lock) {
            downLoadList.add(info);
        }
    }

    /**
     * srcName is a file name relative to the cache dir. Only the directory part of distPath is
     * used, and the saved file takes srcName as its name.
     */
    public static class DownLoadInfo {
        private String srcName;
        private String distPath;
        private String pkgName;

        public DownLoadInfo(String name, String distPath, String pkgName) {
            this.srcName = name;
            this.distPath = distPath;
            this.pkgName = pkgName;
        }
    }

    /**
     * Drains the whole queue in one pass and removes each cache file even when its copy failed.
     * Because the lock is held during the copies, addDownloadTask waits until the pass ends.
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
                        downOnePic(info);
                        deleteCacheFile(info.srcName);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Checks the source, picks a destination directory with fallbacks, then copies the file in
     * BUF_SIZE chunks and reports success or failure.
     */
    private void downOnePic(DownLoadInfo info) {
        LogUtil.e(TAG, "downOnePic , name:" + info.srcName + " path:" + info.distPath + " app:" + info.pkgName);
        File srcFile = new File(context.getCacheDir(), info.srcName);
        // A name such as "../x" that resolves outside the cache dir is rejected before anything is
        // read.
        if (!isInsideCacheDir(srcFile)) {
            LogUtil.e(TAG, "downOnePic invalid name:" + info.srcName);
            notifyUser(RBusNotifyType.TYPE_SAVE_PIC_FAILED, "");
            return;
        }
        // For "/sdcard/Pictures/Game/a.png" this gives "/sdcard/Pictures/Game". distPath must
        // contain a slash, or substring gets an end index of -1.
        String distDirStr = info.distPath.substring(0, info.distPath.lastIndexOf("/")); // without file name
        // The destination directory must resolve under the external storage root; otherwise the
        // picture goes to DCIM/<app label>.
        if (!isInsideDir(new File(distDirStr), getSDPath())) {
            distDirStr = getDefaultSavingPath();
        }
        LogUtil.e(TAG, "downOnePic ,size:" + srcFile.length() + " distDirStr:" + distDirStr);
        File distDir = new File(distDirStr);
        if (!distDir.exists()) {
            boolean ret = distDir.mkdirs();
            LogUtil.e(TAG, "use DownPath, success:" + ret + ",distDir:" + distDir.getAbsolutePath());
        }
        // Reached when mkdirs failed. The default path is tried next; if that cannot be created
        // either, opening the output stream fails and the catch block reports failure.
        if (!distDir.exists()) {
            distDirStr = getDefaultSavingPath();
            File dir = new File(distDirStr);
            boolean ret = dir.mkdirs();
            LogUtil.e(TAG, "use DefaultSavingPath,success:" + ret + ",path:" + dir.getAbsolutePath());
        }
        distDirStr += "/" + info.srcName;
        LogUtil.e(TAG, "downOnePic , distPath = " + distDirStr);
        File distFile = new File(distDirStr);
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(srcFile);
            bis = new BufferedInputStream(fis);
            fos = new FileOutputStream(distFile);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[BUF_SIZE];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            // Runs only after flush, so the media scanner sees the complete file.
            updateMedia(distDirStr);
            notifyUser(RBusNotifyType.TYPE_SAVE_PIC_SUCCESS, "");
            LogUtil.e(TAG, "downOnePic success :" + info.distPath);
            Map<String, Object> met = new HashMap<>();
            met.put("method", "downOnePic");
            met.put("status", "TYPE_SAVE_PIC_SUCCESS");
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
        } catch (Exception e) {
            e.printStackTrace();
            notifyUser(RBusNotifyType.TYPE_SAVE_PIC_FAILED, "");
            Map<String, Object> met = new HashMap<>();
            met.put("method", "downOnePic");
            met.put("name", "TYPE_SAVE_PIC_FAILED");
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
            LogUtil.e(TAG, "downOnePic failed:" + info.distPath);
        } finally {
            Utils.close(fis);
            Utils.close(bis);
            Utils.close(fos);
            Utils.close(bos);
        }
    }

    /**
     * Uses the same containment check as downOnePic, so a name that escapes the cache dir deletes
     * nothing.
     */
    private void deleteCacheFile(String srcName) {
        File file = new File(context.getCacheDir(), srcName);
        if (!isInsideCacheDir(file)) {
            LogUtil.e(TAG, "invalid cache file name:" + srcName);
            return;
        }
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                LogUtil.e(TAG, "delete file " + srcName + ", success");
            } else {
                LogUtil.e(TAG, "delete file " + srcName + ", fail");

            }
        } else {
            LogUtil.e(TAG, "file not exist, path:" + srcName);
        }
    }

    /**
     * Both sides get a trailing separator, so the directory counts as inside itself and sibling
     * prefixes do not match. With dir "/sdcard", "/sdcard/DCIM/" matches "/sdcard/" but
     * "/sdcardX/" does not. Canonical paths resolve ".." and symlinks, and an IOException counts
     * as outside.
     */
    private boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return (file.getCanonicalPath() + File.separator).startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only the base gets a trailing separator, so the cache dir itself is not inside; only entries
     * below it are.
     */
    private boolean isInsideCacheDir(File file) {
        try {
            String base = context.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * sendInstance is read when the posted runnable runs on the main thread, not when notifyUser
     * is called.
     */
    private void notifyUser(final RBusNotifyType type, final String detail) {
        LogUtil.e(TAG, "notifyUser:" + type + " ,detail:" + detail);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if (sendInstance != null) {
                    LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, detail);
                }
            }
        });
    }

    /**
     * The scan runs asynchronously and its callback only logs, so the success notice can come
     * before the media store is updated.
     */
    private void updateMedia(String distPath) {
        MediaScannerConnection.scanFile(
                context,
                new String[] {distPath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LogUtil.e(TAG, "onScanCompleted,path=" + path + ",uri=" + uri);
                    }
                });
    }

    /**
     * Each grant starts a new thread; a thread that finds the queue empty returns at once.
     */
    private void startSavePic() {
        new DownLoadTask().start();
    }

    public void setDownloadPicturePath(boolean isChecked) {

    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_GALLERY;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Cleared first, so a late onOpenSetting for this request is no longer forwarded.
        permCode = -1;
        switch (requestCode) {
            case 8:
                LogUtil.e(TAG, "onPermissionGranted:CODE_GALLERY_WRITE_EXTERNAL_STORAGE");
                Map<String, Object> met = new HashMap<>();
                met.put("method", "onPermissionGranted");
                met.put("requestCode", "CODE_GALLERY_WRITE_EXTERNAL_STORAGE");
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
                startSavePic();
                break;
            default:
                break;
        }
    }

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

    @Override
    public void onPermissionRefused(int requestCode) {
        switch (requestCode) {
            case 8:
            {
                LogUtil.e(TAG, "onPermissionRefused:CODE_GALLERY_WRITE_EXTERNAL_STORAGE");
                Map<String, Object> met = new HashMap<>();
                met.put("method", "onPermissionRefused");
                met.put("requestCode", "CODE_GALLERY_WRITE_EXTERNAL_STORAGE");
                CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
                // The refusal discards every pending file and its cache copy, so a later grant has
                // nothing to save until a new file arrives.
                permCode = -1;
                cleanDownloadList();
                notifyUser(RBusNotifyType.TYPE_SAVE_PIC_FAILED, "");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onOpenSetting(int requestCode, String detail) {
        LogUtil.i(TAG, "onOpenSetting:" + requestCode + " ,detail" + detail);
        // Forwards only while the matching request is outstanding, with detail passed through
        // unchanged.
        if (permCode == requestCode) {
            Map<String, Object> met = new HashMap<>();
            met.put("method", "onOpenSetting");
            met.put("code", requestCode);
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
            notifyUser(RBusNotifyType.TYPE_OPEN_SETTING, detail);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onUserAgree(RBusNotifyType type, boolean agree) {
        LogUtil.e(TAG, "onUserAgree : id = " + type + " agree:" + agree);
        if (type == RBusNotifyType.TYPE_SAVE_PIC) {
            Map<String, Object> met = new HashMap<>();
            met.put("method", "onUserAgree");
            met.put("type", "TYPE_SAVE_PIC");
            met.put("agree", agree);
            CGGameEventUtil.reportISVEvent("running", TAG, null, null, null, met);
            if (agree) {
                userAgreed = true;
                permCode = 8;
                RBusPermissionUtils.requestPermission((Activity) context, 8, this);
            } else {
                notifyUser(RBusNotifyType.TYPE_SAVE_PIC_FAILED, "");
                cleanDownloadList();
            }
        }
    }

    /**
     * Returns the external storage root when it is mounted, otherwise DEFAULT_SD_PATH.
     */
    private String getSDPath() {
        String sdDir;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();
        } else {
            sdDir = DEFAULT_SD_PATH;
        }
        return sdDir;
    }

    /**
     * Produces "<root>/DCIM/<label>"; if the label lookup fails, the label is empty and the result
     * ends in "/DCIM/".
     */
    private String getDefaultSavingPath() {
        return getSDPath() + "/DCIM/" + getApplicationName();
    }

    /**
     * Looks up the package info for the app's own package and returns its label; a
     * NameNotFoundException gives an empty string.
     */
    private String getApplicationName() {
        String applicationName;
        try {
            PackageManager packageManager = context.getPackageManager();
            applicationName = (String) packageManager.getApplicationLabel(
                    com.calbetra.agileplugin.redirect.PackageManager.getApplicationInfo(packageManager,
                            context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getApplicationName is null");
            applicationName = "";
        }
        return applicationName;
    }

    @Override
    public void startGameScreen() {

    }

}
