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
