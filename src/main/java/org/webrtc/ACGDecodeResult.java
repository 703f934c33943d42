/*
 * Bundles the outcome of one hardware decode call. Every constructor sets a status, and each
 * overload may also set an error, an error message and a frame buffer; whatever an overload omits
 * stays null. Callers read the parts back through getters, and only the extra string can change
 * after construction.
 */
package org.webrtc;

import org.webrtc.config.AcgCodecError;

/**
 * 存储硬解码出解码缓冲区和状态信息
 */
class ACGDecodeResult {
    private static final String TAG = "JACGDecodeResult";
    // 硬解码返回的错误信息
    private AcgCodecError codecError;
    private String errorMsg;
    /**
     * No constructor sets this field, so it stays null until setExtra is called.
     */
    private String extra;

    //硬解码返回的状态
    private VideoCodecStatus codecStatus;

    //硬解码返回的帧缓冲区信息
    private ACGFrameBuffer frameBuffer;

    /**
     * Status-only result: getCodecError, getErrorMsg and getFrameBuffer all return null, so
     * callers must null-check them.
     */
    public ACGDecodeResult(VideoCodecStatus codecStatus){
        this.codecStatus = codecStatus;
    }

    public ACGDecodeResult(VideoCodecStatus codecStatus,
                           AcgCodecError codecError){
        this.codecStatus = codecStatus;
        this.codecError = codecError;
    }

    public ACGDecodeResult(VideoCodecStatus codecStatus,
                           AcgCodecError codecError,
                           String errorMsg){
        this.codecStatus = codecStatus;
        this.codecError = codecError;
        this.errorMsg = errorMsg;
    }

    public ACGDecodeResult(VideoCodecStatus codecStatus,
                           AcgCodecError codecError,
                           String errorMsg,
                           ACGFrameBuffer frameBuffer) {
        this.codecStatus = codecStatus;
        this.codecError = codecError;
        this.errorMsg = errorMsg;
        this.frameBuffer = frameBuffer;
    }

    /**
     * Carries a frame but no message, so getErrorMsg returns null even when codecError is set.
     */
    public ACGDecodeResult(VideoCodecStatus codecStatus,
                           AcgCodecError codecError,
                           ACGFrameBuffer frameBuffer) {
        this.codecStatus = codecStatus;
        this.codecError = codecError;
        this.frameBuffer = frameBuffer;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AcgCodecError getCodecError() {
        return codecError;
    }

    public VideoCodecStatus getCodecStatus() {
        return codecStatus;
    }

    public ACGFrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
