/*
 * Wraps an Android MediaCodec hardware decoder for native code, which identifies this instance
 * through a cookie. The constructor picks a codec name for the MIME type, and SetSurface
 * optionally switches to direct rendering. initDecodeInternal then builds the format and creates,
 * configures and starts the codec. decodeFrame pushes one encoded frame per call,
 * deliverPendingOutputs pulls at most one decoded frame per call, and releaseCodec tears
 * everything down. The methods share the codec, the reused BufferInfo and the output geometry
 * fields; codec calls slower than a fixed threshold are reported back to native code.
 */
package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.webrtc.config.AcgAndroidConfig;
import org.webrtc.config.AcgCodecError;
import org.webrtc.config.AcgEngineConfig;

class AndroidJavaVideoDecoder {
    private static final String TAG = "JVideoDecoder";

    private static final int RENDER_TYPE_NONE = 0;
    private static final int RENDER_TYPE_VK_OES = 1;
    private static final int RENDER_TYPE_VK_I420 = 2;
    private static final int RENDER_TYPE_VK_NV12 = 3;
    private static final int RENDER_TYPE_DIRECT = 4;
    private static final int RENDER_TYPE_GL_OES = 5;
    private static final int RENDER_TYPE_GL_I420 = 6;
    private static final int RENDER_TYPE_GL_NV12 = 7;

    /** The maximum amount of time to wait for an input buffer. */
    public final static int DEQUEUE_INPUT_TIMEOUT_US = 500000;
    /**
     * Threshold in milliseconds, compared against differences of System.currentTimeMillis around
     * each codec call.
     */
    private final static long MAX_CODEC_METHOD_COST = 100;
    /** Info code reported when a codec call takes more than MAX_CODEC_METHOD_COST ms. */
    private final static int DECODE_COST_LONG = 108;

    /**
     * Opaque handle passed back on every native callback; a value of 0 makes decodeFrame return
     * UNINITIALIZED.
     */
    private long nativeCookie;
    /**
     * Output geometry, set only when the codec reports INFO_OUTPUT_FORMAT_CHANGED and read when
     * building frames; all are 0 until then, and stride and sliceHeight are only updated on API 23
     * and later.
     */
    private int width,height,stride,sliceHeight,colorFormat;
    /**
     * Sent to the codec as max-width and max-height hints; lastRotation is applied only when
     * non-zero and output goes to a surface.
     */
    private int lastMaxWidth = 1280, lastMaxHeight = 720, lastRotation;
    private String mimeType, codecName;
    /**
     * Reused on every dequeueOutputBuffer call and read immediately afterwards, so its contents
     * belong to the last dequeued output only.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mediaCodec;
    /**
     * A non-null surface selects direct mode, in which the codec renders into it and no pixel
     * bytes are handed out.
     */
    private Surface codecSurface;
    private FileOutputStream fos;
    private AcgEngineConfig engineConfig;
    private AcgAndroidConfig androidConfig;
    private boolean enableDumpVideoData;
    /**
     * Set once the dump stream has been opened, so dumpData can tell a stream that was opened from
     * one that never was.
     */
    private boolean isInitDump;

    /**
     * Only looks up the codec name here; the MediaCodec itself is not created until
     * initDecodeInternal, so decode calls before that return UNINITIALIZED.
     */
    public AndroidJavaVideoDecoder(String mime, AcgAndroidConfig androidConfig, AcgEngineConfig engineConfig, long cookie){
        nativeCookie = cookie;
        mimeType = mime;
        this.engineConfig = engineConfig;
        this.androidConfig = androidConfig;
        codecName = AndroidVideoDecoderCapbility.findCodecName(mime);
        this.enableDumpVideoData = engineConfig.enableDumpVideoData();
        this.isInitDump = false;
        Logging.d(TAG,"codecName:" + codecName + ", mime:" + mimeType + ", cookie:" + cookie + ", data:" + this.enableDumpVideoData);
    }

    /**
     * Must run before initDecodeInternal to affect configure. The argument must be non-null, since
     * the log line calls getClass on it.
     */
    public void SetSurface(Surface surface){
        this.codecSurface = surface;
        Logging.d(TAG, "codecSurface : " + surface + ", type :" + surface.getClass().getName());
    }

    private boolean isDirect() { return codecSurface != null; }

    /**
     * Stop and release sit in separate try blocks, so a failing stop still leads to release. The
     * method returns OK in every case, including when no codec exists, and it also closes the dump
     * file.
     */
    public ACGDecodeResult releaseCodec(){
        if(mediaCodec == null) {
            Logging.w(TAG, "releaseCodec() - mediaCodec == null ");
            return new ACGDecodeResult(VideoCodecStatus.OK);
        }

        try{
            mediaCodec.stop();
            Logging.d(TAG, "releaseCodec() - mediaCodec stopped");
        }catch (Throwable e){
            e.printStackTrace();
            Logging.e(TAG, "Media decoder stop failed", e);
        }
        Logging.d(TAG, "releaseCodec() - stop success ");

        try {
            mediaCodec.release();
            Logging.d(TAG, "releaseCodec() - mediaCodec released");
        }catch (Throwable e){
            e.printStackTrace();
            Logging.e(TAG, "Media decoder release failed", e);
        }

        // Clearing the field makes later decode and release calls see an uninitialized decoder
        // instead of a released codec.
        mediaCodec = null;
        Logging.d(TAG, "releaseCodec() - release success ");
        releaseDump();
        Logging.d(TAG, "releaseCodec() - release dump success ");
        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Every key put into the format is mirrored into a JSON object, which is returned as the
     * result's extra string. Failures map to CreateMediaCodecFail, ConfigureFail or StartFail. The
     * width and height parameters shadow the fields, which stay unchanged here.
     */
    public ACGDecodeResult initDecodeInternal(int width, int height){
        JSONObject extra = new JSONObject();
        String deviceModel = Build.MODEL;
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        Log.w(TAG, "createVideoFormat "+ format + ",size : " + width + "x" + height);

        jsonPut(extra,"format",format);
        jsonPut(extra,"width",width);
        jsonPut(extra,"height",height);

        // for low latency feature
        String name = TextUtils.isEmpty(codecName) ? "" : codecName;
        jsonPut(extra,"sdkApi",Build.VERSION.SDK_INT);
        jsonPut(extra,"disableLowLatency",this.engineConfig.getDisableLowLatency());
        {
            // Skipped when low latency is disabled or on API 18 and below. Otherwise the first
            // branch whose substring occurs in the codec name decides which vendor keys are set;
            // for example, a name such as "c2.qti.avc.decoder" takes the third branch. An empty
            // name falls through to the last branch, which sets the widest set of keys.
            if(!this.engineConfig.getDisableLowLatency() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if(name.contains("hisi")){
                    format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
                    format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
                    Logging.d(TAG, "Device hisi work on low-latency mode");
                    jsonPut(extra,"ll","hisi");
                }else if(name.contains("exynos")){
                    format.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);
                    Logging.d(TAG, "Device exynos work on low-latency mode");
                    jsonPut(extra,"ll","exynos");
                }else if(name.contains("qcom") || name.contains("c2.qti")){
                    format.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
                    format.setInteger("vendor.qti-ext-dec-picture-order.enable", 1);
                    Logging.d(TAG, "Device qcom work on low-latency mode");
                    jsonPut(extra,"ll","qcom");
                }else if(name.contains("amlogic")){
                    format.setInteger("low-latency", 1);
                    format.setInteger("vdec-lowlatency", 1);
                    format.setInteger("vendor.low-latency.enable", 1);
                    Logging.d(TAG, "Device amlogic work on low-latency mode");
                    jsonPut(extra,"ll","amlogic");
                }else {
                    format.setInteger("low-latency", 1);
                    format.setInteger("vdec-lowlatency", 1);
                    format.setInteger("vendor.low-latency.enable", 1);
                    format.setInteger("vender.START.low-latency.enable", 1);
                    Logging.d(TAG, "Device others work on low-latency mode");
                    jsonPut(extra,"ll","ll");
                }
            }
        }

        // rotate
        if(lastRotation != 0 && isDirect()) {
            Logging.d(TAG, "Device " + deviceModel + " set rotation-degrees flag");
            // Rotation is only requested when decoding to a surface, because only then does the
            // codec do the rendering.
            format.setInteger("rotation-degrees", lastRotation);
            jsonPut(extra,"rotation-degrees", lastRotation);
        }

        // for others
        {
            Logging.d(TAG, "Device " + deviceModel + " set other flag");
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Rate hints only; frame-rate needs API above 18 and operating-rate needs API 23
                // or later.
                format.setInteger("frame-rate", 100);
                jsonPut(extra,"frame-rate",100);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                format.setInteger("operating-rate", 120);
                jsonPut(extra,"operating-rate",120);
            }

            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
                // With the defaults, the codec is told frames may grow to 1280x720 regardless of
                // the initial size passed in.
                format.setInteger("max-width", lastMaxWidth);
                jsonPut(extra,"max-width",lastMaxWidth);

                format.setInteger("max-height", lastMaxHeight);
                jsonPut(extra,"max-height",lastMaxHeight);
            }
        }

        try {
            // A null or unknown codec name throws here and is reported as CreateMediaCodecFail.
            mediaCodec = MediaCodec.createByCodecName(codecName);
        } catch (Throwable e) {
            e.printStackTrace();
            Logging.e(TAG, "createDecoderByType failed " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.CreateMediaCodecFail, serializeThrowable(e));
        }
        Logging.d(TAG, "createByCodecName : " + codecName + ", success. mediacodec : " + mediaCodec);
        //config surface
        jsonPut(extra,"surface",codecSurface);

        try {
            // A null surface makes the codec produce ByteBuffer output; flags 0 configures it as a
            // decoder.
            mediaCodec.configure(format,codecSurface,null, 0);
        } catch (Throwable e) {
            Logging.e(TAG, "codec configure failed " + serializeThrowable(e));
            // Releasing on failure leaves mediaCodec null, so later decode calls return
            // UNINITIALIZED instead of using a half-configured codec.
            releaseCodec();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.ConfigureFail, serializeThrowable(e));
        }
        Logging.d(TAG, "media codec configure success");
        try{
            mediaCodec.start();
        } catch (Throwable e){
            Logging.e(TAG, "codec start failed " + serializeThrowable(e));
            releaseCodec();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.StartFail, serializeThrowable(e));
        }
        Logging.d(TAG, "media codec start success");

        ACGDecodeResult result = new ACGDecodeResult(VideoCodecStatus.OK);
        result.setExtra(extra.toString());

        return result;
    }

    /**
     *
     * @param frame
     * @param timeoutUs timeout for dequeuing an input buffer, in microseconds
     * @return ACGDecodeResult
     */
    public ACGDecodeResult decodeFrame(EncodedImage frame, long timeoutUs){
        // Any throwable that escapes the internal method becomes a JavaException result instead of
        // propagating to the native caller.
        try{
            return decodeFrameInternal(frame,timeoutUs);
        }catch (Throwable e){
            e.printStackTrace();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.JavaException, serializeThrowable(e));
        }
    }

    private ACGDecodeResult decodeFrameInternal(EncodedImage frame, long timeoutUs){
        if(mediaCodec == null || nativeCookie == 0){
            Logging.e(TAG, "decodeFrame() - uninitialized, codec: " + mediaCodec + ", nativeCookie: " + nativeCookie);
            return new ACGDecodeResult(VideoCodecStatus.UNINITIALIZED);
        }

        long start = System.currentTimeMillis();
        int index;

        try{
            index = mediaCodec.dequeueInputBuffer(timeoutUs);
            // For example, if the dequeue takes 150 ms, native code receives info code 108 with
            // the text "dequeueInputBuffer(150)"; the frame is still decoded.
            if(System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST){
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "dequeueInputBuffer("+(System.currentTimeMillis() - start)+")");
                Logging.e(TAG, "decodeFrame() - dequeueInputBuffer cost too much time");
            }
        }catch (Throwable e){
            // In direct mode, an exception while dequeuing is reported as OK, so the frame is
            // dropped without an error reaching native code.
            if(isDirect()){
                return new ACGDecodeResult(VideoCodecStatus.OK);
            }
            Logging.d(TAG, "decodeFrame() - dequeueInputBuffer exception " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.NoHwBuffersAvaliable, serializeThrowable(e));
        }

        // A negative index means no slot freed up within timeoutUs; the frame is not queued and
        // the caller sees NoHwBuffersAvaliable.
        if(index < 0){
            Logging.e(TAG, "decodeFrame() - no HW buffers available");
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.NoHwBuffersAvaliable, "no HW buffers available");
        }

        ByteBuffer buffer;
        start = System.currentTimeMillis();
        try{
            buffer = mediaCodec.getInputBuffers()[index];
            if(System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST){
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "getInputBuffers("+(System.currentTimeMillis() - start)+")");
                Logging.e(TAG, "decodeFrame() - getInputBuffers cost too much time");
            }
        }catch (Throwable e){
            Logging.e(TAG,"decodeFrame() - getInputBuffers exception " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.HwBufferNull, "getInputBuffers exception " + serializeThrowable(e));
        }
        // The dequeued slot is handed back empty before returning, so a rejected frame does not
        // use up one of the codec's input buffers.
        if(buffer.capacity() < frame.bufferSize){
            Logging.e(TAG, "decodeFrame() - HW buffer too small");
            returnInputBuffer(index);
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.HwBufferNull, "HW buffer too small");
        }

        start = System.currentTimeMillis();
        try{
            // The put moves frame.buffer's position to its limit, which dumpData depends on when
            // it flips that buffer.
            buffer.put(frame.buffer);
            if(System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST){
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "put-buffer("+(System.currentTimeMillis() - start)+")");
                Logging.e(TAG, "decodeFrame() - put buffer cost too much time");
            }
        }catch (Throwable e){
            returnInputBuffer(index);
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.HwBufferNull, " put buffer exception " + serializeThrowable(e));
        }

        boolean isHevc = "video/hevc".equals(mimeType);
        try{
            // Dump failures are caught and printed here, so they never change the decode result.
            dumpData(isHevc, frame.buffer);
        }catch (Throwable e){
            e.printStackTrace();
        }

        start = System.currentTimeMillis();
        try{
            // The timestamp is converted from nanoseconds to microseconds; for example, 33,000,000
            // ns becomes 33,000 µs. The codec copies it onto the matching output frame.
            mediaCodec.queueInputBuffer(index, 0, frame.bufferSize,
                        TimeUnit.NANOSECONDS.toMicros(frame.captureTimeNs), 0);
            if(System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST){
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "put-queueInputBuffer("+(System.currentTimeMillis() - start)+")");
                Logging.e(TAG, "decodeFrame() - queueInputBuffer cost too much time");
            }
        }catch (Throwable e){
            Logging.e(TAG, "decodeFrame() - queueInputBuffer failed.");
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.QueueInputBufferFailed, serializeThrowable(e));
        }
        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Hands an unused input slot back to the codec empty, so a rejected frame does not use it up.
     */
    private void returnInputBuffer(int index) {
        try {
            mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     *
     * @param timeout us
     * @return
     */
    public ACGDecodeResult deliverPendingOutputs(int timeout, boolean direct){
        try {
            return deliverPendingOutputsInternal(timeout, direct);
        }catch (Throwable e){
            e.printStackTrace();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.JavaException, serializeThrowable(e));
        }
    }

    private ACGDecodeResult deliverPendingOutputsInternal(int timeoutUs, boolean direct){
        int index;
        try{
            long start = System.currentTimeMillis();
            index = mediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if(System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST){
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "dequeueOutputBuffer("+(System.currentTimeMillis() - start)+")");
                Logging.e(TAG, "decodeFrame() - dequeueOutputBuffer cost too much time");
            }
        }catch (Throwable e){
            Logging.e(TAG, "dequeueOutputBuffer exception " + serializeThrowable(e) );
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.DeliverOutputFailed, serializeThrowable(e));
        }

        // Every negative index, whether a timeout, a format change or a buffers change, yields OK
        // with "wait". Only a format change updates the geometry fields used by later frames.
        if(index < 0){
            if(index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                MediaFormat newFormat = mediaCodec.getOutputFormat();
                width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                colorFormat = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    stride = newFormat.getInteger(MediaFormat.KEY_STRIDE);
                    sliceHeight = newFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                }
                Logging.d(TAG, "dequeueOutputBuffer wait, INFO_OUTPUT_FORMAT_CHANGED");
            }else if(index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
                Logging.d(TAG, "dequeueOutputBuffer wait, INFO_OUTPUT_BUFFERS_CHANGED");
            }

            return new ACGDecodeResult(VideoCodecStatus.OK, AcgCodecError.None, "wait");
        }

        ByteBuffer outputBuffer;
        ACGFrameBuffer buffer;
        // A direct frame carries only size and color format, because the pixels go straight to the
        // surface when the buffer is released.
        if(isDirect())
            buffer = new ACGFrameBuffer(width, height, colorFormat);
        else {
            // The shared output buffer is narrowed to the valid bytes, from offset to offset plus
            // size, before it is wrapped.
            outputBuffer = mediaCodec.getOutputBuffers()[index];
            ((Buffer) outputBuffer).position(bufferInfo.offset);
            ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
            buffer = new ACGFrameBuffer(width, height, stride, sliceHeight, colorFormat, bufferInfo.size, outputBuffer);
        }

        try {
            // The render flag matches the mode: true draws the frame onto the surface, false just
            // returns the slot to the codec.
            mediaCodec.releaseOutputBuffer(index, isDirect());
        } catch (Throwable e) {
            Logging.e(TAG, "releaseOutputBuffer exception " + serializeThrowable(e) );
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.DeliverReleaseFailed, serializeThrowable(e));
        }
        return new ACGDecodeResult(VideoCodecStatus.OK, AcgCodecError.None, buffer);
    }

    /**
     * Returns OK without touching the codec or any field.
     */
    public ACGDecodeResult resetDecoder(){
        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Falls back to a fixed label when no codec name was found for the MIME type.
     */
    public String getCodecName(){
        return TextUtils.isEmpty(this.codecName) ? "JAVA MediaCodec" : this.codecName;
    }

    /**
     * Produces the exception text followed by each stack frame, each item ending in '-', for
     * example "java.lang.IllegalStateException-frameA-frameB-"; a null throwable gives "-".
     */
    private static String serializeThrowable(Throwable e){
        if (e == null)
            return "-";
        StringBuilder sb = new StringBuilder();
        sb.append(e.toString()).append('-');
        try{
            StackTraceElement[] elements = e.getStackTrace();
            for(StackTraceElement element : elements)
                sb.append(element).append('-');
        }catch (Throwable t){}

        return sb.toString();
    }

    /**
     * Swallows put failures, so a rejected value only drops that key from the extra JSON.
     */
    private static void jsonPut(JSONObject object, String key, Object value){
        try{
            object.put(key,value);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Appends each input frame to a raw bitstream file when dumping is enabled. The file is opened
     * lazily on the first frame, and the extension follows the codec type.
     */
    private void dumpData(boolean isHevc, ByteBuffer buffer) {
        // Stops writing once a stream that had been opened is gone; when dumping is disabled,
        // nothing is ever opened.
        if(!enableDumpVideoData || (isInitDump && fos == null))
            return;
        try {
            if(this.fos == null) {
                String dumpFile = isHevc ? Environment.getExternalStorageDirectory().getPath() + "/video.265" : Environment.getExternalStorageDirectory().getPath() + "/video.264";
                this.fos = new FileOutputStream(dumpFile);
                // The flag is set only after the open succeeds, so a failed open is retried on the
                // next frame.
                this.isInitDump = true;
            }

            if(fos == null) {
                Logging.w(TAG, "Fail create fos");
                return;
            }

            FileChannel channel = fos.getChannel();
            if(channel == null) {
                Logging.w(TAG, "channel == null");
                return;
            }
            ((Buffer) buffer).flip();
            channel.write(buffer);
            fos.flush();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the flag before the enable check, so a later dump reopens the file, and the
     * FileOutputStream constructor truncates it.
     */
    private void releaseDump(){
        isInitDump = false;

        if(!enableDumpVideoData)
            return;

        if(fos != null){
            try{ fos.close(); }catch (Exception e){e.printStackTrace();}
        }

        this.fos = null;
    }

    private native void nativeOnDecodeFrameError(long cookie, int errorCode, String msg);
    /**
     * Receives non-fatal info events for this instance's cookie, such as code 108 for slow codec
     * calls.
     */
    private native void nativeOnDecodeFrameInfo(long cookie, int infoCode, String msg);
}
