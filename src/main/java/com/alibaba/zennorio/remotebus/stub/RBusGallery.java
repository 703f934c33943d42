/*
 * Saves files that arrive in the app cache into a gallery folder on external storage, but only
 * after a user prompt and the storage permission. onFileReady queues a DownLoadInfo, then either
 * posts a TYPE_SAVE_PIC prompt or, once the user has agreed, requests permission code 8 with this
 * object as the callback. onUserAgree and onPermissionGranted carry that chain forward, and a
 * refusal at either step clears the queue. A grant starts a DownLoadTask thread that copies each
 * queued file with downOnePic under the shared lock and then triggers a media scan. Results go to
 * the send listener through notifyUser, and the lifecycle and command callbacks do nothing.
 */
package com.alibaba.zennorio.remotebus.stub;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.alibaba.zennorio.remotebus.RBusEnumOps;
import com.alibaba.zennorio.remotebus.RBusEventListener;
import com.alibaba.zennorio.remotebus.RBusFileListener;
import com.alibaba.zennorio.remotebus.RBusNotifyType;
import com.alibaba.zennorio.remotebus.RBusPermissionUtils;
import com.alibaba.zennorio.remotebus.RBusStubSendListener;
import com.alibaba.zennorio.remotebus.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class RBusGallery implements RBusFileListener, RBusEventListener {

    private final String TAG = "RemoteGallery";
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this object. notifyUser uses it to hand results from the download thread back to that
     * thread.
     */
    private android.os.Handler uiHandler = new android.os.Handler();
    private Context context;
    /**
     * Guards downLoadList. Adding, clearing and the whole drain in DownLoadTask all synchronize on
     * it, so a call from another thread waits until a running drain finishes.
     */
    private Object lock = new Object();//锁对象

    /**
     * Pending saves, filled by onFileReady and emptied one entry at a time after each copy, or all
     * at once when the user or the permission refuses.
     */
    private ArrayList<DownLoadInfo> downLoadList = new ArrayList<DownLoadInfo>();

    //SendListener
    private RBusStubSendListener sendInstance = null;

    /**
     * One pending save: srcName is the file name inside the app cache directory, and only the
     * directory part of distPath is used. pkgName is only logged.
     */
    public class DownLoadInfo {
        private String srcName;
        private String distPath;
        private String pkgName;

        public DownLoadInfo(String name, String path, String appName) {
            this.srcName = name;
            this.distPath = path;
            this.pkgName = appName;
        }
    }

    public RBusGallery(Context context, RBusStubSendListener sendListener) {
        this.context = context;
        this.sendInstance = sendListener;
    }

    /**
     * @param name file name
     * @param path file path
     * @param app  application pkgName
     */
    @Override
    public void onFileStart(String name, String path, String app) {
        // Only logs and reports the event; nothing is queued until onFileReady.
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onFileStart :" + path);
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("method", "onFileStart");
        params.put("name", name);
        params.put("path", path);
        params.put("app", app);
        com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
    }

    /**
     * @param name file name
     * @param path file path
     * @param app  application
     */
    @Override
    public void onFileReady(String name, String path, String app) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onFileReady name:" + name + " ,path:" + path + " userAgreed : " + userAgreed);
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("method", "onFileReady");
        params.put("name", name);
        params.put("path", path);
        params.put("app", app);
        com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
        //queue the file, then ask the user or request the storage permission
        addDownloadTask(name, path, app);
        // userAgreed is only ever set to true, so after one acceptance every later file skips the
        // prompt and goes straight to a permission request.
        if (!userAgreed) {
            notifyUser(RBusNotifyType.TYPE_SAVE_PIC, "");
        } else {
            // 8: write external storage request code
            permCode = 8;
            RBusPermissionUtils.requestPermission((Activity) context, 8, this);
        }
    }


    /**
     * @param name file name
     * @param path file path
     * @param app  application
     */
    @Override
    public void onFileFailed(String name, String path, String app) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onFileFailed , name: name path:" + path + " app:" + app);
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("method", "onFileFailed");
        params.put("name", name);
        params.put("path", path);
        params.put("app", app);
        com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
    }

    public void addDownloadTask(String name, String path, String appName) {
        DownLoadInfo info = new DownLoadInfo(name, path, appName);
        synchronized (lock) {
            downLoadList.add(info);
        }
    }

    private final int BUF_SIZE = 1024 * 10;

    /**
     * Runs on the DownLoadTask thread. Reads cacheDir/srcName and writes <destination
     * dir>/srcName, then reports success or failure through notifyUser.
     */
    public void downOnePic(DownLoadInfo info) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "downOnePic , name:" + info.srcName + " path:" + info.distPath + " app:" + info.pkgName);
        File cacheDir = context.getCacheDir();
        File srcCurFile = new File(cacheDir, info.srcName);
        // Keeps everything before the last slash, e.g. "/storage/emulated/0/Pictures/a.png" gives
        // "/storage/emulated/0/Pictures". The file name in distPath is replaced by srcName.
        String distDirStr = info.distPath.substring(0, info.distPath.lastIndexOf("/"));
        // A directory outside the external storage root is swapped for getDefaultSavingPath.
        if (!isOnExternalStorage(distDirStr)) {
            distDirStr = this.getDefaultSavingPath();
        }
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "downOnePic ,size:" + srcCurFile.length() + " distDirStr:" + distDirStr);
        File distDir = new File(distDirStr);
        if (!distDir.exists()) {
            distDir.mkdirs();
        }
        // If mkdirs could not create the requested directory, falls back once to the default path.
        // A second failure surfaces when the output stream is opened and takes the failure branch.
        if (!distDir.exists()) {
            distDirStr = this.getDefaultSavingPath();
            distDir = new File(distDirStr);
            distDir.mkdirs();
        }
        String distPath = distDirStr + "/" + info.srcName;
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "downOnePic , distPath = " + distPath);
        File distFile = new File(distPath);
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            // Rejects names that canonicalise outside their directory, such as "../x.png". The
            // IOException leads to the same failure branch as a copy error.
            if (!isInsideDir(cacheDir, srcCurFile) || !isInsideDir(distDir, distFile)) {
                throw new IOException("invalid file name: " + info.srcName);
            }
            fi = new FileInputStream(srcCurFile);
            fo = new FileOutputStream(distFile);

            BufferedInputStream in = new BufferedInputStream(fi);
            BufferedOutputStream out = new BufferedOutputStream(fo);

            byte[] bufRead = new byte[BUF_SIZE];
            int readBytes = -1;
            // read returns -1 at end of stream, and only readBytes bytes of each chunk are
            // written, so the last partial buffer is not padded.
            while ((readBytes = in.read(bufRead)) != -1) {
                out.write(bufRead, 0, readBytes);
            }
            // Flushes before fi and fo are closed; closing fo first without this would lose the
            // tail still held in the buffer.
            out.flush();

            fi.close();
            fo.close();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            notifyUser(RBusNotifyType.TYPE_SAVE_PIC_FAILED, "");
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "downOnePic");
            params.put("name", "TYPE_SAVE_PIC_FAILED");
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "downOnePic failed:" + info.distPath);
            return;
        } finally {
            // Runs on both paths and passes the raw streams to Utils.close, which also covers a
            // copy that threw before the explicit closes.
            Utils.close(fi);
            Utils.close(fo);
        }
        //保存成功， 通知有新的文件生成
        updateMedia(distPath);
        notifyUser(RBusNotifyType.TYPE_SAVE_PIC_SUCCESS, "");
    }

    /**
     * True when dirStr is the storage root itself or lies below it. isInsideDir alone excludes the
     * root, hence the equality test. A canonicalisation error counts as outside.
     */
    private boolean isOnExternalStorage(String dirStr) {
        try {
            File sdDir = new File(getSDPath());
            File dir = new File(dirStr);
            return dir.getCanonicalPath().equals(sdDir.getCanonicalPath()) || isInsideDir(sdDir, dir);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator keeps sibling names from matching: base "/storage/emulated/0"
        // becomes "/storage/emulated/0/", so ".../0/DCIM" passes and ".../01" fails. The directory
        // itself never counts as inside.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Posting means onNotify runs on uiHandler's thread even when the caller is the download
     * thread.
     */
    private void notifyUser(final RBusNotifyType type, final String detail) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "notifyUser:" + type + " ,detail:" + detail);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "notifyUser sendInstance :" + sendInstance);
                if (null != sendInstance) {
                    com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "notifyUser sendInstance.onNotify");
                    sendInstance.onNotify(type, detail);
                }
            }
        });
    }

    public void updateMedia(final String distPath) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "updateMedia:" + distPath);
        // Asks the media scanner to index the new file. The null callback means completion is not
        // observed here.
        MediaScannerConnection.scanFile(context,
                new String[]{distPath},
                null,/*mimetypes: inferred from the file extension*/
                null);
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("method", "updateMedia");
        params.put("path", distPath);
        com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
    }

    public class DownLoadTask extends Thread {
        @Override
        public void run() {
            super.run();

            if (downLoadList.isEmpty()) {
                return;
            }

            // The lock is held for the whole batch. Each entry is removed through the iterator
            // right after its copy, whether that copy succeeded or failed.
            synchronized (lock) {
                Iterator<DownLoadInfo> it = downLoadList.iterator();
                while (it.hasNext()) {
                    DownLoadInfo info = it.next();
                    //download one pic;
                    downOnePic(info);
                    it.remove();
                }
            }
        }
    }

    /**
     * Each call starts a new thread. Concurrent threads serialise on the lock, and a later thread
     * finds the list already drained.
     */
    public void startSavePic() {
        DownLoadTask task = new DownLoadTask();
        task.start();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Reset for any request code, which ends the window in which onOpenSetting reacts.
        permCode = -1;
        if (requestCode == 8) {
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onPermissionGranted:CODE_WRITE_EXTERNAL_STORAGE");
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "onPermissionGranted");
            params.put("requestCode", "CODE_WRITE_EXTERNAL_STORAGE");
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
            startSavePic();
        }
    }

    private void cleanDownloadList() {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "cleanDownloadList:");
        // The emptiness check is only a shortcut before taking the lock; every pending save is
        // dropped without copying.
        if (!downLoadList.isEmpty()) {
            synchronized (lock) {
                downLoadList.clear();
            }
        }
    }

    @Override
    public void onPermissionRefused(int requestCode) {
        if (requestCode == 8) {
            com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onPermissionRefused:CODE_WRITE_EXTERNAL_STORAGE");
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "onPermissionRefused");
            params.put("requestCode", "CODE_WRITE_EXTERNAL_STORAGE");
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
            permCode = -1;
            //clean download list
            cleanDownloadList();
        }
    }

    @Override
    public void onOpenSetting(int requestCode, String detail) {
        com.alibaba.zennorio.base.utils.LogUtil.i(TAG, "onOpenSetting:" + requestCode + " ,detail" + detail);
        // Reacts only while a storage request is outstanding (permCode 8). After a grant or
        // refusal permCode is -1 and the call is ignored.
        if (permCode == requestCode) {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("method", "onOpenSetting");
            params.put("code", requestCode);
            com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
            notifyUser(RBusNotifyType.TYPE_OPEN_SETTING, detail);
        }
    }

    private boolean userAgreed = false;
    /**
     * Holds 8 while a storage permission request is outstanding and -1 otherwise.
     */
    private int permCode = -1;

    @Override
    public void onCmd(byte[] data) {
        //do nothing
    }

    @Override
    public void onUserAgree(RBusNotifyType id, boolean agree) {
        com.alibaba.zennorio.base.utils.LogUtil.e(TAG, "onUserAgree : id = " + id + " agree:" + agree);
        switch (id) {
            case TYPE_SAVE_PIC:
                java.util.Map<String, Object> params = new java.util.HashMap<>();
                params.put("method", "onUserAgree");
                params.put("type", "TYPE_SAVE_PIC");
                params.put("agree", agree);
                com.alibaba.zennorio.service.event.CGGameEventUtil.reportISVEvent("running", "RemoteBusGallery", null, null, null, params);
                // Acceptance remembers the choice and requests the permission. Refusal discards
                // every queued file, including files queued after the prompt was shown.
                if (agree) {
                    userAgreed = true;
                    permCode = 8;
                    RBusPermissionUtils.requestPermission((Activity) context, 8, this);
                } else {
                    //clean download list
                    cleanDownloadList();
                }
                break;
        }
    }

    @Override
    public RBusEnumOps.RBusStubType getType() {
        return RBusEnumOps.RBusStubType.STUB_GALLERY;
    }

    @Override
    public void onPause() {//do nothing
    }

    @Override
    public void onResume() {//do nothing
    }

    @Override
    public void onDestroy() {//do nothing
    }

    private String DEFAULT_SD_PATH = "/sdcard";

    /**
     * Uses the platform external storage directory when its state is MEDIA_MOUNTED, else
     * DEFAULT_SD_PATH.
     */
    private String getSDPath() {
        String path = DEFAULT_SD_PATH;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.toString();
        }

        return path;
    }

    private String getDefaultSavingPath() {
        // For example, root "/storage/emulated/0" and label "Gallery" give
        // "/storage/emulated/0/DCIM/Gallery".
        return getSDPath() + "/DCIM/" + getApplicationName();
    }

    /**
     * Returns this app's user-visible label cast to String; it becomes the last folder of the
     * default path.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
}
