/*
 * Callback interface whose three file methods share one signature (file id, name, path), plus a
 * separate status-string callback.
 */
package com.alibaba.zennorio.remotebus;

public interface RBusFileListener {

    void onFileStart(String fileId, String filename, String path);

    void onFileReady(String fileId, String filename, String path);

    void onFileFailed(String fileId, String filename, String path);

    //状态回调
    void onFileStatus(String status);
}
