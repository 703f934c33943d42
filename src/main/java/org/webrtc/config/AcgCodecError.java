package org.webrtc.config;

/**
 * Container class for codec error code in Android.
 */
public enum AcgCodecError {
    /**
     * Codes run consecutively from 0. getNumber reports these explicit values, not the declaration
     * order.
     */
    None(0), // no error
    DecodeFail(1), // decode fail
    MissCodecSetting(2), // miss codec setting before
    ReleaseBeforeCreateFail(3), // release before create
    NotSupportMine(4), // MIME type not supported
    CreateMediaCodecFail(5), // create MediaCodec fail
    kSetAsyncCallbackFail(6),
    CreateVideoFormatFail(7), // create video format fail
    ConfigureFail(8), // configure fail
    StartFail(9), // start media codec fail
    CallbackNull(10), // callback null
    MaxExceptionDecode(11), // exception reached the max count
    ConfigureRetry(12), // retry configure
    StartRetry(13), // retry start
    InputImageEmpty(14), // input yuv image empty
    InputImageSizeEmpty(15), // input yuv image size empty
    CodecEmpty(16), // MediaCodec is empty
    NoHwBuffersAvaliable(17), // No input buffers
    NoHwBuffersAvaliableAgain(18), // No avaliable input buffer again
    HwBufferNull(19), // input buffer from Media codec is null
    QueueInputBufferFailed(20), // queue input buffer fail
    DeliverOutputFailed(21), // Media codec deliverOutput fail
    DeliverFormatNull(22), // deilver output format null
    DeliverEmptyBuffer(23), // deilver output empty bufferInfo or buffer
    DeliverWrongSize(24), // deilver output wrong size
    DeliverReleaseFailed(25), // release output buffer fail
    DeliverException(26), // exception when deliver
    DequeueTimeout (27), //  dequeueOutputBuffer timeout
    SetCallbackFail (28), //  setCallback fail
    AsyncError (29),
    JavaException (30); // some error in java

    /**
     * Nothing here checks for duplicates, so each new constant needs a value not already in use.
     */
    private final int number;

    private AcgCodecError(int value) {
        number = value;
    }

    /**
     * Returns the explicit code, not ordinal(), so reordering or inserting constants keeps the
     * reported numbers stable.
     */
    public int getNumber() {
        return number;
    }
}
