/*
 * Receives files sent in chunks over the remote bus. A header announces a file, payload chunks are
 * appended to a file in the app cache directory, and the listener registered for the file's stub
 * type hears of start, progress, completion or failure. onHeader must run before a file's
 * payloads: it creates the FileInfo that owns the output stream and indexes it by file id and by
 * path. onPayload finds that FileInfo, cancels any pending timeout, writes the chunk, and then
 * either finishes the transfer or arms a 10-second failure task on the Handler.
 */
package com.alibaba.zennorio.remotebus;

import android.content.Context;
import android.os.Handler;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.event.CGGameEventUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class RBusFileManager implements RBusDataListener {
    private final String TAG = "RBusFileManager";
    private BufferedOutputStream outStream = null;
    // FileId to FileInfo
    private HashMap<Integer, FileInfo> streamMap = new HashMap<Integer, FileInfo>();

    /**
     * Keyed by the header path, so at most one transfer per path is tracked at a time.
     */
    private HashMap<String, FileInfo> pathMap = new HashMap<String, FileInfo>();

    /**
     * Maps every file id seen in a header to its path. releaseMap leaves these entries in place,
     * and onPayload uses them as a fallback lookup.
     */
    private HashMap<Integer, String> idPathMap = new HashMap<Integer, String>();
    /**
     * Holds the pending timeout Runnable for each file id, so the next chunk can cancel it.
     */
    private HashMap<Integer, Runnable> taskMap = new HashMap<Integer, Runnable>();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this manager; timeout tasks run on that thread.
     */
    private Handler mHandler = new Handler();
    private RBusStubSendListener sendInstance;
    Context mContext = null;
    private Map<RBusEnumOps.RBusStubType, RBusFileListener> fileListenerMap = new HashMap<RBusEnumOps.RBusStubType, RBusFileListener> ();
    //Report
    private String mBizId;

    public RBusFileManager(Context context, RBusStubSendListener instance, String bizId){
        mContext = context;
        sendInstance = instance;
        mBizId = bizId;
    }

    /**
     * 添加监听器
     * @param stubType
     * @param rBusFileListener
     */
    public void addFileListener(RBusEnumOps.RBusStubType stubType, RBusFileListener rBusFileListener){
        // Only one listener is kept per stub type; adding another for the same type replaces the
        // first.
        fileListenerMap.put(stubType, rBusFileListener);
    }

    /**
     * 通过path获取文件下载的块索引
     * @param path
     * @return
     */
    public int getTrunchByPath(String path) {
        // Returns the number of chunks written so far for a tracked path, or -1 when the path is
        // not tracked.
        if (pathMap.containsKey(path)) {
            FileInfo info = pathMap.get(path);
            if (info != null) {
                return info.getCurCnt();
            }
        }
        return -1;
    }

    public void onHeader(RBusHubDataMsg.RBusHubDataHeader header) {
        // Ceiling division of size by chunk size. For example, size 10 with chunk size 4 gives 2 +
        // 1 = 3 chunks, while size 8 gives exactly 2.
        int trunkNum = (int) (header.getSize() / header.getTrunkSize() + ((header.getSize() % header.getTrunkSize() == 0)?0:1));
        LogUtil.e(TAG, "get header, name :" + header.getName() + " path:" + header.getPath() + " package:" + header.getPackage() + " id:" + header.getFileId() + " size:"+ header.getSize() + " trunk size:" + header.getTrunkSize() + " trunk num:" + trunkNum);
        Map<String, Object> dynamicParams = new HashMap<>();
        dynamicParams.put("method", "onHeader");
        dynamicParams.put("headerName", header.getName());
        dynamicParams.put("headerPath", header.getPath());
        dynamicParams.put("headerPackage", header.getPackage());
        dynamicParams.put("headerFileId", header.getFileId());
        dynamicParams.put("headerFileSize", header.getSize());
        dynamicParams.put("headerTrunkSize", header.getTrunkSize());

        CGGameEventUtil.reportISVEvent("running",
                "RemoteBusFile",
                null,
                null,
                null,
                dynamicParams,
                mBizId);

        // An empty file gives 0 chunks. The header is still logged and reported, but no FileInfo
        // is created and no listener is called.
        if (trunkNum < 1) {
            return;
        }

        FileInfo info = null;
        try {
            // Takes the text after the last "/". A path with no slash gives lastIndexOf -1, so the
            // whole path is used.
            String fileName = header.getPath().substring(header.getPath().lastIndexOf("/") + 1);
            // When the path is already tracked, info stays null and the existing FileInfo is kept.
            // Building a new one would truncate that cache file mid-transfer.
            if (!pathMap.containsKey(header.getPath())) {
                info = new FileInfo(trunkNum, header.getFileId(), fileName, header.getPath(), header.getPackage(), header.getStubType());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "create FileInfo failed, file = " + header.getPath());
            return;
        }

        if (!pathMap.containsKey(header.getPath())) {
            streamMap.put(header.getFileId(), info);
            pathMap.put(header.getPath(), info);
        }
        // Runs even for a repeated header with a new id. Payloads under that id then miss
        // streamMap but still reach the existing FileInfo through this path.
        idPathMap.put(header.getFileId(), header.getPath());

        // Listeners are told the file started even when the header repeats an already tracked
        // path.
        for (Map.Entry<RBusEnumOps.RBusStubType, RBusFileListener> entry : fileListenerMap.entrySet()){
            if (entry.getKey() == header.getStubType()){
                entry.getValue().onFileStart(header.getName(), header.getPath(), header.getPackage());
            }
        }
    }

    public void onPayload(RBusHubDataMsg.RBusHubDataPayload payload) {
        boolean isSuccess = false;
        LogUtil.i(TAG, "get payload, file_id:" + payload.getFileId() + " cnt:" + payload.getCnt() + " size:" + payload.getData().size());
        FileInfo info = null;
        info = streamMap.get(payload.getFileId());
        if (info == null) {
            String path = idPathMap.get(payload.getFileId());
            info = pathMap.get(path);

            if (info == null) {
                LogUtil.e(TAG, "do not found file info! id = " + payload.getFileId() + ", path = " + path);
                return;
            }
        }
        // Each chunk cancels the timeout armed after the previous chunk, so the 10-second window
        // restarts for every payload.
        if (taskMap.containsKey(info.getFileId())){
            if (taskMap.get(info.getFileId()) != null) {
                LogUtil.i(TAG, "stop timerTask, fileId:" + info.getFileId());
                Runnable task  = taskMap.get(info.getFileId());
                mHandler.removeCallbacks(task);
            }
        }
        try {
            // write returns false when the stream was already closed by setFail or isFinished. An
            // IOException also leaves isSuccess false.
            isSuccess = info.write(payload.getData().toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "onPayload, write failed, e = " + e.toString());
        }
        if (!isSuccess){

            // Closes the stream and drops the map entries, so a later header for the same path can
            // start a fresh file.
            info.setFail();
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusFileListener> entry : fileListenerMap.entrySet()){
                if (entry.getKey() == info.getStubType()){
                    entry.getValue().onFileFailed(info.getName(), info.getPath(), info.getPackageName());
                }
            }
            LogUtil.e(TAG, "onPayload, write failed");
            releaseMap(info);
            return;
        }

        // Computed as curCnt / trunkNum. The "#%" pattern multiplies by 100 and rounds, so 2 of 3
        // chunks is reported as "67%".
        float progress = info.getProgress();
        DecimalFormat decimalFormat = new DecimalFormat("#%");
        for (Map.Entry<RBusEnumOps.RBusStubType, RBusFileListener> entry : fileListenerMap.entrySet()){
            if (entry.getKey() == info.getStubType()){
                entry.getValue().onFileStatus(decimalFormat.format(progress));
            }
        }

        FileInfo finalInfo = info;
        try {
            // If close throws here, isSuccess keeps its true value from the write, and the
            // transfer is still reported ready.
            isSuccess = finalInfo.isFinished();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            releaseMap(info);
            LogUtil.e(TAG, "download finished!");
            for (Map.Entry<RBusEnumOps.RBusStubType, RBusFileListener> entry : fileListenerMap.entrySet()){
                if (entry.getKey() == info.getStubType()){
                    entry.getValue().onFileReady(finalInfo.getName(), finalInfo.getPath(), finalInfo.getPackageName());
                }
            }

        } else {
            // If no further payload arrives within 10 seconds, listeners are told the transfer
            // failed, the stream is closed and the path is freed, as after a failed write.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    finalInfo.setFail();
                    releaseMap(finalInfo);
                    for (Map.Entry<RBusEnumOps.RBusStubType, RBusFileListener> entry : fileListenerMap.entrySet()){
                        if (entry.getKey() == finalInfo.getStubType()){
                            entry.getValue().onFileFailed(finalInfo.getName(), finalInfo.getPath(), finalInfo.getPackageName());
                        }
                    }
                }
            };
            mHandler.postDelayed(task, 10 * 1000);
            // Replaces any earlier task for this id; that task was already removed from the
            // Handler at the start of this call.
            taskMap.put(info.getFileId(), task);
        }
    }

    /**
     * Inner (non-static) class, because it needs the outer mContext to locate the cache directory.
     */
    public class FileInfo{
        int trunkNum = 0;
        int curCnt = 0;
        int fileId = 0;
        String name;
        String path;
        String packageName;
        BufferedOutputStream outStream = null;
        RBusEnumOps.RBusStubType stubType;

        public FileInfo(int trunkNum, int fileId, String name, String path, String packageName, RBusEnumOps.RBusStubType stubType) throws FileNotFoundException{
            this.trunkNum = trunkNum;
            this.fileId = fileId;
            this.name = name;
            this.path = path;
            this.packageName = packageName;
            this.stubType = stubType;
            // Any bytes already in a cache file of that name are discarded; chunks are written
            // from the start.
            File dir = mContext.getCacheDir();
            File file = new File(dir, name);
            // Opening with append false truncates any existing file, so the constructor throws
            // FileNotFoundException if the file cannot be created.
            outStream = new BufferedOutputStream(new FileOutputStream(file, false));
        }

        public RBusEnumOps.RBusStubType getStubType(){
            return stubType;
        }

        public int getTrunkNum(){
            return trunkNum;
        }

        public int getCurCnt(){
            return curCnt;
        }

        public float getProgress(){
            // trunkNum is at least 1 because onHeader returns before construction when it is below
            // 1.
            return (float)curCnt / trunkNum;
        }

        public int getFileId(){
            return fileId;
        }

        public String getName(){
            return name;
        }

        public String getPath(){
            return path;
        }

        public String getPackageName(){
            return packageName;
        }

        /**
         * Each call counts as one chunk whatever the byte length, so completion depends on the
         * number of payloads, not on the total size.
         */
        public boolean write(byte[] msg) throws IOException {
            if (outStream == null) {
                return false;
            }
            outStream.write(msg);
            outStream.flush();
            curCnt ++;
            return true;
        }

        public boolean isFinished() throws IOException {
            // Only an exact match with the expected chunk count finishes the file. The stream is
            // closed at that point, so any later write returns false.
            if (curCnt == trunkNum) {
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Safe to call more than once: the stream is closed only if it is still open, and a close
         * error is only printed.
         */
        public void setFail(){

            curCnt = 0;
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outStream = null;
            }
        }
    }

    /**
     * Removes the file id and path entries and the timeout entry. The idPathMap entry is not
     * removed here.
     */
    private void releaseMap(FileInfo info){
        streamMap.remove(info.getFileId());
        pathMap.remove(info.getPath());
        taskMap.remove(info.getFileId());
    }
}
