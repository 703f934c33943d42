/*
 * Writes decoder data to local files for debugging. Encoded data goes through one lazily opened
 * FileOutputStream shared by both dumpData overloads, whose path depends only on whether the codec
 * is H265, and stays open until release closes it. YUV frames are written by static helpers that
 * keep no state. Each method catches and prints its own failures, so dumping never throws to the
 * caller.
 */
package org.webrtc;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * 解码数据Dump工具
 */

public class CodecDumper {

    private static final String TAG = "CodecDumper";

    private FileOutputStream fos;

    private byte[] dumpDataBytes;

    /**
     * 输出解码数据
     */
    public boolean dumpData(ByteBuffer byteBuffer, VideoCodecType codecType) {
        try {
            // Opened on first use. If creation yields null the call returns false, and the next
            // call tries again.
            if (fos == null) {
                String path = CommonUtils.getVideoPath(codecType == VideoCodecType.H265);
                fos = CommonUtils.createFileOutputStream(path);
            }

            if (fos == null) {
                Logging.e(TAG, "fos null");
                return false;
            }

            CommonUtils.write(fos, byteBuffer);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean dumpData(ByteBuffer byteBuffer, int size, VideoCodecType codecType) {
        try {
            if (fos == null) {
                String path = CommonUtils.getVideoPath(codecType == VideoCodecType.H265);
                fos = CommonUtils.createFileOutputStream(path);
            }
            if (fos == null) {
                Logging.e(TAG, "fos null");
                return false;
            }

            // The scratch array is sized only on the first call; the array that write returns is
            // kept for later calls.
            if (dumpDataBytes == null) {
                dumpDataBytes = new byte[size];
            }
            dumpDataBytes = CommonUtils.write(fos, byteBuffer, size, dumpDataBytes);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dump YUV原始码流到本地文件
     */
    public static void dumpYUV(ByteBuffer byteBuffer, int size, long time) {
        try {
            if (CommonUtils.writeYUV(byteBuffer, size, time)) {
                Logging.w(TAG, "dumpYUV success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dumpYUVi420(VideoFrame.Buffer videoBuf, int size, long time) {
        VideoFrame.I420Buffer buffer = null;
        try {
            // The I420 buffer from toI420 is released in finally, so it is freed even when writing
            // fails.
            buffer = videoBuf.toI420();
            if (CommonUtils.writeYUV(buffer.getDataY(), buffer.getDataU(), buffer.getDataV(), size, time)) {
                Logging.w(TAG, "dumpYUVi420 success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                buffer.release();
            }
        }
    }


    /**
     * Sets fos to null after closing, so a later dumpData opens a new stream.
     */
    public void release() {
        CommonUtils.close(fos);
        dumpDataBytes = null;
        fos = null;
    }
}
