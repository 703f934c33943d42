/*
 * Callback that receives an encoded image along with its decode info.
 */
package org.webrtc;

public interface FrameDecodeListener {
    public void onFrameDecode(EncodedImage encodedImage, VideoDecoder.DecodeInfo decodeInfo);
}
