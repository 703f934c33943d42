/*
 * Drives an Android MediaCodec in asynchronous mode to decode video for a native peer identified
 * by a cookie. The constructor resolves the codec name and starts a handler thread.
 * initDecodeInternal then builds a MediaFormat with vendor low-latency keys, registers this object
 * as the callback, and configures and starts the codec, with or without an output surface. Codec
 * callbacks push free input indices into a locked queue that decodeFrame and setEndOfStream drain,
 * and post each output to the handler thread, where deliverPendingOutputs wraps it and hands it to
 * native code. Format changes update the size fields that delivery reads; releaseCodec and
 * resetDecoder discard queued indices and messages that belong to the old codec state.
 */
package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alibaba.zennorio.cgexecutor.tbhandler.CGHandlerThread;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.webrtc.config.AcgAndroidConfig;
import org.webrtc.config.AcgCodecError;
import org.webrtc.config.AcgEngineConfig;

/**
 * Serves both as the codec's asynchronous callback and as the callback of its own handler, so
 * codec events and output delivery meet in one object.
 */
class AndroidJavaAsyncVideoDecoder extends MediaCodec.Callback implements Handler.Callback {
    public static final int DEQUEUE_INPUT_TIMEOUT_US = 500000; // 500ms timeout.

    private static final String TAG = "JAsyncVideoDecoder";

    private final static long MAX_CODEC_METHOD_COST = 100;

    /**
     * Render type
     **/
    private static final int
            RENDER_TYPE_NONE   = 0,
            RENDER_TYPE_VK_OES = 1,
            RENDER_TYPE_VK_I420= 2,
            RENDER_TYPE_VK_NV12= 3,
            RENDER_TYPE_DIRECT = 4,
            RENDER_TYPE_GL_OES = 5,
            RENDER_TYPE_GL_I420= 6,
            RENDER_TYPE_GL_NV12= 7;

    /**
     * Message code for one decoded output: arg1 carries the output buffer index and obj carries
     * its BufferInfo.
     */
    private static final int
            DECODER_DELIVER_PENDING_OUTPUT = 1;

    /**
     * Created in the constructor and recreated by initDecodeInternal after releaseCodec has quit
     * it; decoderHandler is not cleared on quit, so it keeps pointing at the old looper until that
     * replacement.
     */
    private HandlerThread decoderHandlerThread;
    private Handler decoderHandler;

    // Type of video codec.
    private final String mimeType;

    private AcgEngineConfig engineConfig;
    private AcgAndroidConfig androidConfig;
    /**
     * A zero cookie makes decodeFrame report UNINITIALIZED; the same value is passed back on every
     * native callback.
     */
    private long            nativeCookie;
    /**
     * Looked up once from the MIME type; it is matched by substring for vendor keys and passed
     * unchanged to createByCodecName.
     */
    private String          codecName;

    /** native method **/
    private native void nativeOnDecodeFrameError(long cookie, int error, String extra);
    /** 平台在decode out 时callback**/
    private native void nativeOnDecodeOut(long cookie, ACGFrameBuffer frameBuffer, long timestampNs);

    // Max resolution set on the codec format
    private int lastMaxWidth;
    /**
     * Assigned only by the constructor, so every configure advertises 1280x720 as the maximum
     * size, whatever size initDecodeInternal is given.
     */
    private int lastMaxHeight;

    /**
     * Guards inputQueue, which the codec callback thread fills and decode callers drain.
     */
    private Object      inputLock = new Object();
    // available input buffer index
    private Queue<Integer> inputQueue = new LinkedList<Integer>();

    // Codec
    private MediaCodec mediaCodec;

    // Codec Status

    private int width;
    /**
     * Written by onOutputFormatChanged and read by deliverPendingOutputs on the handler thread to
     * describe each output frame.
     */
    private int height;
    private int stride;
    private int sliceHeight;
    private int colorFormat;
    // Last frame rotation
    private int lastRotation;

    // Decoded surface from user
    private Surface codecSurface;

    /**
     * The handler thread starts here, so outputs already have a handler to be posted to before
     * initDecodeInternal runs.
     */
    public AndroidJavaAsyncVideoDecoder(String mimeType, AcgAndroidConfig androidConfig, AcgEngineConfig engineConfig,
                                 long nativeCookie) {

        this.lastMaxWidth = 1280;
        this.lastMaxHeight = 720;

        this.nativeCookie = nativeCookie;
        this.mimeType = mimeType;
        this.engineConfig = engineConfig;
        this.androidConfig = androidConfig;

        codecName = AndroidVideoDecoderCapbility.findCodecName(mimeType);
        Log.d(TAG, "codecName : " + codecName + ", mime : " + this.mimeType + ", cookie : " + this.nativeCookie);

        decoderHandlerThread = new CGHandlerThread("acg-java_async_decoder");
        decoderHandlerThread.start();
        decoderHandler = new Handler(decoderHandlerThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only delivery messages do work, but true is returned for every message, so none falls
        // through to further handling.
        if (msg.what == DECODER_DELIVER_PENDING_OUTPUT) {
            final MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) msg.obj;
            deliverPendingOutputs(msg.arg1, bufferInfo);
        }

        return true;
    }

    // Set codec surface for decode out.
    public void SetSurface(Surface surface) {
        // Must be set before initDecodeInternal: configure binds this surface, and isDirect
        // decides the output path from it.
        codecSurface = surface;
        Log.d(TAG, "codecSurface : " + codecSurface + ", type :"
                + com.calbetra.agileplugin.redirect.Class.getName(codecSurface.getClass()));
    }

    /**
     * Surface mode hands decoded frames straight to the surface; otherwise outputs are read as
     * byte buffers.
     */
    private boolean isDirect() {
        return codecSurface != null;
    }

    /**
     * Stop and release are attempted separately, so a failed stop still releases. mediaCodec is
     * always nulled and OK is always returned, which makes repeated calls harmless. The handler
     * thread is quit here; a later initDecodeInternal starts a new one.
     */
    public ACGDecodeResult releaseCodec() {
        if (decoderHandlerThread != null) {
            decoderHandlerThread.quit();
            decoderHandlerThread = null;
        }
        // With no codec there is nothing to stop, and the pending-buffer cleanup below is skipped
        // as well.
        if (mediaCodec == null) {
            Log.d(TAG, "releaseCodec() - mediaCodec == null ");
            return new ACGDecodeResult(VideoCodecStatus.OK);
        }

        try {
            mediaCodec.stop();
            Log.d(TAG, "releaseCodec() - mediaCodec stopped");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "Media decoder stop failed", throwable);
        }
        Log.d(TAG, "releaseCodec() - stop success ");

        try {
            mediaCodec.release();
            Log.d(TAG, "releaseCodec() - mediaCodec released");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "Media decoder release failed", throwable);
        }
        // Nulling the field makes every later callback from the old codec fail the identity check
        // in the callback methods.
        mediaCodec = null;
        // Input indices and posted outputs refer to the released codec and must not be used on a
        // new one.
        dropPendingBuffers();
        Log.d(TAG, "releaseCodec() - release success ");

        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Forgets the input indices and queued outputs of the codec as it was, after a release or a
     * flush.
     */
    private void dropPendingBuffers() {
        synchronized (inputLock) {
            inputQueue.clear();
        }
        // Removes outputs posted but not yet delivered, whose indices no longer match the codec's
        // buffers.
        decoderHandler.removeMessages(DECODER_DELIVER_PENDING_OUTPUT);
    }


    // Vendor specific low-latency format keys.
    static final String sHisiLowLatencyRequest           = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req";
    static final String sHisiLowLatencyReady             = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy";
    static final String sQualcommLowLatencyEnabled       = "vendor.qti-ext-dec-low-latency.enable";
    static final String sQualcommDecPictureOrderEnabled0 = "vendor.qti-ext-dec-picture-order.enable";
    static final String sExynosLowLatencyEnabled         = "vendor.rtc-ext-dec-low-latency.enable";
    static final String sAmlogicLowLatencyEnabled        = "vendor.low-latency.enable";
    static final String sStateLowLatencyEnabled = "vender.START.low-latency.enable";
    static final String sStandardLowLatencyEnabled0 = "low-latency";
    static final String sStandardLowLatencyEnabled1 = "vdec-lowlatency";

    /**
     * Every choice made for the format is also recorded in a JSON object that is returned as the
     * result's extra on success. Each failure after the codec exists goes through releaseCodec,
     * which also quits the handler thread before the error is returned.
     */
    public ACGDecodeResult initDecodeInternal(int width, int height) {
        JSONObject feature = new JSONObject();

        String model = Build.MODEL;
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        Log.w(TAG, "createVideoFormat " + format + ",size : " + width + "x" + height);

        jsonPut(feature, "format", format);
        jsonPut(feature, "width", width);
        jsonPut(feature, "height", height);

        final String codecNameOrEmpty;
        // An empty or null name becomes "", so the contains checks below run without a null check
        // and fall through to the generic branch.
        if (TextUtils.isEmpty(codecName)) {
            codecNameOrEmpty = "";
        } else {
            codecNameOrEmpty = codecName;
        }

        // Record the low-latency configuration in the feature list.
        jsonPut(feature, "disableLowLatency", engineConfig.getDisableLowLatency());

        // Configure lowlatency mode
        if (!engineConfig.getDisableLowLatency()) {

            // The first matching branch wins; for example a name such as "c2.qti.avc.decoder" has
            // no "hisi", "exynos" or "qcom" but does contain "c2.qti", so it takes the Qualcomm
            // keys.
            if (codecNameOrEmpty.contains("hisi")) {
                format.setInteger(sHisiLowLatencyRequest, 1);
                format.setInteger(sHisiLowLatencyReady  , -1);
                Log.w(TAG, "Device hisi work on low-latency mode");
                jsonPut(feature, "ll", "hisi");
            } else if (codecNameOrEmpty.contains("exynos")) {
                format.setInteger(sExynosLowLatencyEnabled, 1);
                Log.w(TAG, "Device exynos work on low-latency mode");
                jsonPut(feature, "ll", "exynos");
            } else if (codecNameOrEmpty.contains("qcom") || codecNameOrEmpty.contains("c2.qti")) {
                format.setInteger(sQualcommLowLatencyEnabled      , 1);
                format.setInteger(sQualcommDecPictureOrderEnabled0, 1);
                Log.w(TAG, "Device qcom work on low-latency mode");
                jsonPut(feature, "ll", "qcom");
            } else if (codecNameOrEmpty.contains("amlogic")) {
                // Amlogic gets the two generic keys as well as its own vendor key.
                format.setInteger(sStandardLowLatencyEnabled0, 1);
                format.setInteger(sStandardLowLatencyEnabled1, 1);

                format.setInteger(sAmlogicLowLatencyEnabled, 1);
                Log.w(TAG, "Device amlogic work on low-latency mode");
                jsonPut(feature, "ll", "amlogic");
            } else {
                // Unknown vendors get a combination of the generic and vendor keys, each set to 1.
                format.setInteger(sStandardLowLatencyEnabled0, 1);
                format.setInteger(sStandardLowLatencyEnabled1, 1);
                format.setInteger(sAmlogicLowLatencyEnabled, 1);
                format.setInteger(sStateLowLatencyEnabled, 1);
                Log.w(TAG, "Device others work on low-latency mode");
                jsonPut(feature, "ll", "ll");
            }
        }

        // The rotation key is set only in surface mode, because the codec applies it when
        // rendering to a surface.
        if (lastRotation != 0 && isDirect()) {
            Log.w(TAG, "Device " + model + " set rotation-degrees flag");
            format.setInteger(MediaFormat.KEY_ROTATION, lastRotation);
            jsonPut(feature, MediaFormat.KEY_ROTATION, lastRotation);
        }

        Log.w(TAG, "Device " + model +" set other flag");
        // Set high-priority/realtime
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 100);
        jsonPut(feature, MediaFormat.KEY_FRAME_RATE, 100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            format.setInteger(MediaFormat.KEY_OPERATING_RATE, 120);
            jsonPut(feature, MediaFormat.KEY_OPERATING_RATE, 120);
        }

        format.setInteger(MediaFormat.KEY_MAX_WIDTH , lastMaxWidth);
        jsonPut(feature, MediaFormat.KEY_MAX_WIDTH , lastMaxWidth);
        format.setInteger(MediaFormat.KEY_MAX_HEIGHT, lastMaxHeight);
        jsonPut(feature, MediaFormat.KEY_MAX_HEIGHT, lastMaxHeight);

        // A previous releaseCodec quits the thread, so a re-initialised decoder needs a new thread
        // and handler before callbacks arrive.
        if (decoderHandlerThread == null) {
            decoderHandlerThread = new CGHandlerThread("acg-java_async_decoder");
            decoderHandlerThread.start();
            decoderHandler = new Handler(decoderHandlerThread.getLooper(), this);
        }

        // Create mediaCodec
        try {
            mediaCodec = MediaCodec.createByCodecName(codecName);
        } catch (final Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "createDecoderByType failed " + serializeThrowable(e));

            return new ACGDecodeResult(
                VideoCodecStatus.ERROR,
                AcgCodecError.CreateMediaCodecFail,
                serializeThrowable(e));
        }
        Log.w(TAG, "createByCodecName : " + codecName + ", success. mediacodec : " + mediaCodec);

        jsonPut(feature, "surface", codecSurface);

        try {
            // Asynchronous mode requires the callback to be set before configure; callbacks then
            // fall back to the codec's own looper as no handler is passed.
            mediaCodec.setCallback(this);
        } catch (final Throwable e) {
            Log.e(TAG, "codec setCallback failed " + serializeThrowable(e));
            releaseCodec();

            return new ACGDecodeResult(
                VideoCodecStatus.ERROR,
                AcgCodecError.ConfigureFail,
                serializeThrowable(e));
        }

        try {
            // A null surface selects byte buffer output, which deliverPendingOutputs reads with
            // getOutputBuffer.
            mediaCodec.configure(format, codecSurface, null, 0);
        } catch (final Throwable e) {
            Log.e(TAG, "codec configure failed " + serializeThrowable(e));
            releaseCodec();

            return new ACGDecodeResult(
                VideoCodecStatus.ERROR,
                AcgCodecError.ConfigureFail,
                serializeThrowable(e));
        }
        Log.w(TAG, "media codec configure success");

        try {
            mediaCodec.start();
        } catch (final Throwable e) {
            Log.e(TAG, "codec start failed " + serializeThrowable(e));
            releaseCodec();

            return new ACGDecodeResult(
                VideoCodecStatus.ERROR,
                AcgCodecError.StartFail,
                serializeThrowable(e));
        }

        ACGDecodeResult acgDecodeResult = new ACGDecodeResult(VideoCodecStatus.OK);
        acgDecodeResult.setExtra(feature.toString());
        Log.w(TAG, "media codec start success " + acgDecodeResult.getExtra());
        return acgDecodeResult;
    }

    /**
     * Rejects callbacks from a codec that has since been released or replaced, so its indices
     * never enter the queue.
     */
    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        if (codec != mediaCodec) {
            Log.e(TAG, "invalid mediaCodec : " + codec + ", current codec : " + mediaCodec);
            return;
        }

        synchronized (inputLock) {
            inputQueue.offer(index);
        }
    }

    /**
     * Output handling is posted to the handler thread rather than done on the codec callback
     * thread; messages stay in arrival order.
     */
    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        if (codec != mediaCodec) {
            Log.e(TAG, "invalid mediaCodec : " + codec + ", current codec : " + mediaCodec);
            return;
        }
        Message decodeMessage = decoderHandler.obtainMessage();
        decodeMessage.what = DECODER_DELIVER_PENDING_OUTPUT;
        decodeMessage.arg1 = index;
        decodeMessage.obj  = info;
        decoderHandler.sendMessage(decodeMessage);
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // Not filtered by codec identity; every asynchronous codec error is forwarded to native
        // code as AsyncError with the serialized stack.
        nativeOnDecodeFrameError(nativeCookie, AcgCodecError.AsyncError.getNumber(), serializeThrowable(e));
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        if (codec != mediaCodec) {
            Log.e(TAG, "invalid mediaCodec : " + codec + ", current codec : " + mediaCodec);
            return;
        }

        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        // Stride and slice height keep their previous values when a format omits them.
        if (format.containsKey(MediaFormat.KEY_STRIDE)) {
            stride = format.getInteger(MediaFormat.KEY_STRIDE);
        }
        if (format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
            sliceHeight = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
        }
        Log.d(TAG, "Frame stride and slice height: " + stride + " x " + sliceHeight);

        // Clamped to the frame size; for example, a format with width 1920 and no stride key,
        // after a stored stride of 0, gives stride 1920.
        stride = Math.max(width, stride);
        sliceHeight = Math.max(height, sliceHeight);
    }

    // Decodes the provided frame.
    public ACGDecodeResult decodeFrame(EncodedImage frame, long deocodeStartTimeMS) {
        if (mediaCodec == null || nativeCookie == 0) {
            Log.e(TAG, "decodeFrame() - uninitialized, codec: " + mediaCodec
                    + ", nativeCookie: " + nativeCookie);
            return new ACGDecodeResult(VideoCodecStatus.UNINITIALIZED);
        }

        Integer index = null;
        synchronized (inputLock) {
            index = inputQueue.poll();
        }

        if (index == null) {
            return new ACGDecodeResult(VideoCodecStatus.ERROR);
        }

        ByteBuffer inputBuffer = null;
        try {
            inputBuffer = mediaCodec.getInputBuffer(index);
        } catch (Throwable throwable) {
            Log.e(TAG, "decodeFrame() - getInputBuffers exception " + serializeThrowable(throwable));
            // The index goes back on the queue so the still-free input buffer is not lost for
            // later frames.
            synchronized (inputLock) {
                inputQueue.offer(index);
            }
            return new ACGDecodeResult(
                    VideoCodecStatus.ERROR,
                    AcgCodecError.HwBufferNull,
                    "getInputBuffers exception " + serializeThrowable(throwable));
        }

        try {
            // Copies the frame's remaining bytes; a frame larger than the input buffer throws here
            // and is reported as HwBufferNull.
            inputBuffer.put(frame.buffer);
        } catch (Throwable throwable) {
            synchronized (inputLock) {
                inputQueue.offer(index);
            }
            return new ACGDecodeResult(
                    VideoCodecStatus.ERROR,
                    AcgCodecError.HwBufferNull,
                    " put buffer exception " + serializeThrowable(throwable));
        }

        try {
            // The capture time is converted from nanoseconds to microseconds; for example
            // 33,000,000 ns becomes 33,000 us.
            mediaCodec.queueInputBuffer(index,
                    /*offset*/ 0, frame.bufferSize, TimeUnit.NANOSECONDS.toMicros(frame.captureTimeNs), /*flags*/ 0);
        } catch (Throwable throwable) {
            Log.e(TAG, "decodeFrame() - queueInputBuffer failed.");
            return new ACGDecodeResult(
                    VideoCodecStatus.ERROR,
                    AcgCodecError.QueueInputBufferFailed,
                    serializeThrowable(throwable));
        }

        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Runs on the handler thread. The codec is read into a local once so a concurrent releaseCodec
     * nulling the field cannot change it midway; outputs arriving after release are dropped.
     */
    public void deliverPendingOutputs(int index, MediaCodec.BufferInfo bufferInfo) {
        ACGFrameBuffer acgFrameBuffer;
        final MediaCodec codec = mediaCodec;
        if (codec == null) {
            return;
        }

        // In surface mode the frame buffer carries only size and color format, since the pixels go
        // to the surface on release.
        if (isDirect()) {
            // Rendered to the codec surface
            acgFrameBuffer = new ACGFrameBuffer(width, height, colorFormat);
        } else {
            // CPUBuffer
            ByteBuffer byteBuffer;
            try {
                byteBuffer = codec.getOutputBuffer(index);

                // Limits the buffer to the valid bytes; for example offset 0 and size 3,110,400
                // bounds one 1920x1080 frame at 1.5 bytes per pixel.
                byteBuffer.position(bufferInfo.offset);
                byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
            } catch (Throwable e) {
                // The codec was stopped, released or flushed after this output was posted.
                Log.e(TAG, "getOutputBuffer exception " + serializeThrowable(e));
                return;
            }

            acgFrameBuffer = new ACGFrameBuffer(
                    width, height,
                    stride, sliceHeight,
                    colorFormat, bufferInfo.size, byteBuffer);
        }

        // The same time is used as the render timestamp for the codec and as the frame time passed
        // to native code.
        long nowNs = System.nanoTime();
        try {
            // A failed release is only logged; the frame is still delivered to native code.
            codec.releaseOutputBuffer(index, nowNs);
        } catch (Throwable e) {
            Log.e(TAG, "releaseOutputBuffer exception " + serializeThrowable(e));
        }
        nativeOnDecodeOut(nativeCookie, acgFrameBuffer, nowNs);
    }

    /**
     * Queues an empty buffer flagged end-of-stream on a free input index; with no free index the
     * call does nothing.
     */
    public void setEndOfStream() {
        Integer index = null;
        synchronized (inputLock) {
            index = inputQueue.poll();
        }

        if (index == null) {
            return;
        }

        mediaCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public ACGDecodeResult resetDecoder() {
        try {
            // Flushing invalidates every index the codec handed out, so queued inputs and posted
            // outputs are dropped before start resumes callbacks, which asynchronous mode needs
            // after a flush.
            mediaCodec.flush();
            dropPendingBuffers();
            mediaCodec.start();
            Log.d(TAG, "releaseCodec() - mediaCodec flushed");
        } catch (Throwable throwable) {
            Log.e(TAG, "flush exception " + serializeThrowable(throwable));

            return new ACGDecodeResult(
                VideoCodecStatus.ERROR,
                AcgCodecError.DeliverReleaseFailed, serializeThrowable(throwable));
        }

        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Yields a single-line string for logs and native error reports: "-" for null, otherwise the
     * exception text and each stack frame, each followed by '-'.
     */
    private static String serializeThrowable(final Throwable throwable) {
        if (throwable == null) {
            return "-";
        }

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(throwable.toString()).append('-');

        try {
             for (final StackTraceElement stackTrace : throwable.getStackTrace()) {
                 stringBuilder.append(stackTrace).append('-');
             }
        } catch (Throwable ignore) {}

        return  stringBuilder.toString();
    }

    // Utils
    private static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
