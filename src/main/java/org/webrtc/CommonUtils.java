/*
 * Helpers for dumping media to files, covering fixed external-storage paths for video and audio,
 * stream creation, buffer writes and a close that logs and swallows errors.
 */
package org.webrtc;

import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class CommonUtils {
    public static String getVideoPath(boolean isCodecTypeH265) {
        return isCodecTypeH265 ? Environment.getExternalStorageDirectory().getPath() + "/video.265" :
                Environment.getExternalStorageDirectory().getPath() + "/video.264";
    }

    public static String getAudioPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/audio.pcm";
    }

    public static FileOutputStream createFileOutputStream(String fileName) throws FileNotFoundException {
        return new FileOutputStream(fileName);
    }

    /**
     * Flips data first, so it must be passed in write mode. A buffer at position 10 after ten puts
     * writes bytes 0 to 9.
     */
    public static void write(FileOutputStream fos, ByteBuffer data) throws IOException {
        if (fos == null) {
            return;
        }
        FileChannel fc = fos.getChannel();
        if (fc == null) {
            return;
        }
        ((Buffer) data).flip();
        fc.write(data);
        fos.flush();
    }

    /**
     * Writes length bytes from the start of the backing array, ignoring the buffer position;
     * array() throws for buffers without an accessible array.
     */
    public static void write(FileOutputStream fos, ByteBuffer data, int length) throws IOException {
        if (fos == null) {
            return;
        }
        fos.write(data.array(), data.arrayOffset(), length);
        fos.flush();
    }

    public static void close(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also flips, so it copies what was put before the call: position 10 yields a 10-byte array,
     * and the buffer is left at its limit.
     */
    public static byte[] byteBuffer2ByteArray(ByteBuffer buffer) {
        ((Buffer) buffer).flip();
        byte[] data = new byte[buffer.limit() - buffer.position()];
        for (int i = 0; i < data.length; i++) {
            data[i] = buffer.get();
        }
        return data;
    }
}
