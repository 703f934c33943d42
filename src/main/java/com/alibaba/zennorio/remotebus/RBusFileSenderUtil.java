/*
 * Transfers a file to a remote peer through an RBusStubSendListener as a series of serialized
 * RBusHubData messages. The caller first calls sendDataHeader, which takes a new file ID and sends
 * a DATA_HEADER describing the file's name, size, path, package and the 65536-byte chunk size. The
 * caller then passes that ID to sendDataPayload, which reads the file in chunks of at most that
 * size and sends each as a DATA_PAYLOAD through onPayload, retrying failed sends. Chunk counts
 * start at 1 and rise by one per chunk. The only state shared across calls is the static file ID
 * counter.
 */
package com.alibaba.zennorio.remotebus;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.event.CGGameEventUtil;
import com.google.protobuf.ByteString;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RBusFileSenderUtil {
    private static final String TAG = "RBusFileSenderUtil";
    private static final String REPORT_API_NAME = "RemoteBusFileSender";
    private static final int MAX_RETRY_COUNT = 3;
    private static final long SLEEP_TIME = 500;
    /**
     * Counter behind getFileID; it starts at 0 each time the class loads, so the first ID handed
     * out is 1.
     */
    private static int fileID = 0;
    /**
     * Used as the read size and the stream buffer size, and announced in the header as the trunk
     * size, so changing it changes both the chunking and what the peer is told.
     */
    static private final int BUFSIZE = 65536;

    /**
     * Synchronized so concurrent senders get distinct IDs. The counter is incremented before it is
     * returned, and after Integer.MAX_VALUE the int wraps to negative values.
     */
    static private synchronized int getFileID() {
        fileID++;
        return fileID;
    }

    public static int sendDataHeader(RBusStubSendListener sendListener,String filePath,String appName, RBusEnumOps.RBusStubType type) {
        //生成当前要发送文件的文件ID
        int curFileID = getFileID();

        File file = new File(filePath);
        long fileLength = 0;
        String fileName = "";
        // A missing file still produces a header, with an empty name and size 0, and still uses up
        // an ID; sendDataPayload later rejects such a file.
        if (file.exists()) {
            fileName = file.getName();
            fileLength = file.length();
        }
        RBusHubDataMsg.RBusHubDataHeader.Builder headerBuilder = RBusHubDataMsg.RBusHubDataHeader.newBuilder();
        headerBuilder.setStubType(type);
        headerBuilder.setFileType(1);// 1表示文件
        headerBuilder.setSize(fileLength);
        headerBuilder.setTrunkSize(BUFSIZE);
        headerBuilder.setFileId(curFileID);
        headerBuilder.setName(fileName);
        headerBuilder.setPath(filePath);
        headerBuilder.setPackage(appName);

        RBusHubDataMsg.RBusHubDataHeader header = headerBuilder.build();
        RBusHubDataMsg.RBusHubData.Builder hubDataBuilder = RBusHubDataMsg.RBusHubData.newBuilder();

        hubDataBuilder.setDataType(RBusHubDataMsg.RBusHubData.DataType.DATA_HEADER);
        hubDataBuilder.setVer(0);
        hubDataBuilder.setData(header.toByteString());
        RBusHubDataMsg.RBusHubData data = hubDataBuilder.build();
        LogUtil.e(TAG, "sendDataHeader, fileId:" + curFileID + ",name:" + fileName + ", size:" + fileLength + ",appName:" + appName);
        //发送数据
        sendListener.onSendDataToServer(data.toByteArray());

        // The header is sent once with no retry. The returned ID must be passed to sendDataPayload
        // so the payloads match this header.
        return curFileID;
    }

    private static boolean onPayload(RBusStubSendListener sendListener,int fileID, int cnt, ByteString data) {
        RBusHubDataMsg.RBusHubDataPayload.Builder builder = RBusHubDataMsg.RBusHubDataPayload.newBuilder();
        builder.setFileId(fileID);
        builder.setCnt(cnt);
        builder.setData(data);

        RBusHubDataMsg.RBusHubDataPayload payload = builder.build();

        RBusHubDataMsg.RBusHubData.Builder dataBuilder = RBusHubDataMsg.RBusHubData.newBuilder();

        dataBuilder.setDataType(RBusHubDataMsg.RBusHubData.DataType.DATA_PAYLOAD);
        dataBuilder.setVer(0);
        dataBuilder.setData(payload.toByteString());

        RBusHubDataMsg.RBusHubData hubData = dataBuilder.build();
        boolean result = false;
        int retryCount = 0;
        // Makes up to three attempts, and the sleep follows every failed attempt including the
        // last. A chunk that never gets through therefore costs three sends and about 1.5 seconds.
        while (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            result = sendListener.onSendDataToServer(hubData.toByteArray());
            if (result) {
                break;
            }
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag makes any later sleep in this loop throw at once,
                // so the remaining retries run without delay.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            LogUtil.e(TAG, "第"+retryCount+"次发送失败, fileID:" + fileID + ",cnt:" + cnt);
        }
        return result;
    }

    public static boolean sendDataPayload(RBusStubSendListener sendListener,int fileID, String filePath, String appName) {
        LogUtil.e(TAG, "sendDataPayload, fileId:" + fileID + ",filePath:" + filePath);
        File file = new File(filePath);
        long fileLength = 0;
        if (file.exists()) {
            fileLength = file.length();
        }
        if (fileLength == 0) {
            LogUtil.e(TAG, "the file length is 0");
            Map<String, Object> map = new HashMap<>();
            map.put("method", "sendDataPayload");
            map.put("errMsg", "the file length is 0");
            CGGameEventUtil.reportISVEvent("running", REPORT_API_NAME, null, null, null, map, appName);
            return false;
        }
        // Ceiling division: a 150000-byte file gives 2 full chunks plus 18928 bytes, so maxCnt is
        // 3.
        int maxCnt = (int)(fileLength/BUFSIZE)+(fileLength%BUFSIZE > 0 ? 1:0);
        int cnt = 0;

        BufferedInputStream fis = null;
        boolean result = false;
        try {
            fis = new BufferedInputStream(new FileInputStream(filePath),BUFSIZE);
            byte[] data = new byte[BUFSIZE];
            int size;
            while ((size = fis.read(data,0,data.length)) != -1) {  //read(byte b[], int off, int len)：返回读入缓冲区的总字节数，到文件结尾，返回-1；
                cnt++;
                // Fires if the file grew after its length was read. The method then returns false,
                // with the earlier chunks already sent.
                if (cnt > maxCnt) {
                    LogUtil.e(TAG, "over max trunk count");
                    Map<String, Object> map = new HashMap<>();
                    map.put("method", "sendDataPayload");
                    map.put("errMsg", "over max trunk count");
                    CGGameEventUtil.reportISVEvent("running", REPORT_API_NAME, null, null, null, map, appName);
                    return false;
                }
                // A short read before the final chunk is only logged; the shorter chunk is still
                // sent.
                if (size != BUFSIZE && cnt != maxCnt) {
                    LogUtil.e(TAG, "size not equals to BUFSIZE, size:" + size + ", bufSize:" + BUFSIZE);
                }
                //只发送本次实际读到的字节数
                byte[] msg = new byte[size];
                System.arraycopy(data, 0, msg, 0 ,size);
                result = onPayload(sendListener, fileID,cnt,ByteString.copyFrom(msg));
                // A chunk that fails every retry ends the transfer; chunks already sent stay sent.
                if (!result) {
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early returns inside the loop, so the stream is
            // closed however the method ends.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
