package com.jalrivio.engine.utils;

import com.jalrivio.engine.input.AcgGameData;
import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

public class ProtoUtils {
    /**
     * Frame layout is a 16-byte header of four ints (type, total length including header, 0, 0)
     * followed by data. For example, 100 data bytes give length 116. Null data returns null.
     */
    public static byte[] createProtocolPackage(int type, byte[] data) {
        if (data == null) {
            return null;
        } else {
            byte headerLength = 16;
            int length = data.length + headerLength;
            ByteBuffer buffer = ByteBuffer.allocate(length);
            buffer.put(Utils.int2BytesArray(type), 0, 4);
            buffer.put(Utils.int2BytesArray(length), 0, 4);
            buffer.put(Utils.int2BytesArray(0), 0, 4);
            buffer.put(Utils.int2BytesArray(0), 0, 4);
            buffer.put(data, 0, data.length);
            return buffer.array();
        }
    }

    /**
     * Same layout as the two-argument form, but the third and fourth header ints carry the
     * encryption version and the token hash, e.g. for the encrypted signalling frames.
     */
    public static byte[] createProtocolPackage(int type, byte[] data, int encryptVersion, int tokenHash) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 16);
        buffer.putInt(type);
        buffer.putInt(data.length + 16);
        buffer.putInt(encryptVersion);
        buffer.putInt(tokenHash);
        buffer.put(data);
        return buffer.array();
    }

    /**
     * The encryption version is the third big-endian int of the 16-byte header (bytes 8 to 11);
     * a frame too short to hold it gives 0.
     */
    public static int parseEncryptVersion(byte[] data) {
        if (data == null || data.length < 12) {
            return 0;
        }
        return ByteBuffer.wrap(data, 8, 4).getInt();
    }

    public static byte[] createGameData(int dataType, ByteString inputData) {
        AcgGameData.AcgGameDataMsg.Builder builder = AcgGameData.AcgGameDataMsg.newBuilder();
        // Client time is sent as decimal milliseconds text.
        builder.setClientTime(System.currentTimeMillis() + "");
        builder.setDataType(dataType);
        builder.setInputData(inputData);
        AcgGameData.AcgGameDataMsg msg = builder.build();
        return msg.toByteArray();
    }
}
