/*
 * Wraps an Android MediaCodec hardware decoder for a native caller identified by nativeCookie.
 * initDecodeInternal creates, configures and starts the codec, and decodeFrame copies each encoded
 * frame into an input buffer. A background SafeThread calls run() over and over; each run() takes
 * at most one output buffer, queues it in resultQueue and asks native to schedule its codec
 * thread. onCodecThreadCall then drains resultQueue through nativeOnDecodedFrame. With a Surface
 * set, output is rendered to it and results carry only size and format; otherwise they carry the
 * output ByteBuffer. The field lock keeps run() and releaseCodec from overlapping.
 */
package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alibaba.zennorio.cgexecutor.threadpool.CGThread;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.webrtc.config.AcgAndroidConfig;
import org.webrtc.config.AcgCodecError;
import org.webrtc.config.AcgEngineConfig;

/**
 * Android硬件视频解码器
 */
class AndroidJavaVideoDecoder2 implements Runnable {

    private static final String TAG = "JVideoDecoder2";

    // 渲染类型
    private static final int RENDER_TYPE_VK_OES = 1;
    private static final int RENDER_TYPE_VK_I420 = 2;
    private static final int RENDER_TYPE_VK_NV12 = 3;
    private static final int RENDER_TYPE_DIRECT = 4;
    private static final int RENDER_TYPE_GL_OES = 5;
    private static final int RENDER_TYPE_GL_I420 = 6;
    private static final int RENDER_TYPE_GL_NV12 = 7;
    private static final int RENDER_TYPE_NONE = 0;

    /**
     * Input dequeue waits up to 500000 µs (0.5 s) for a free buffer before decodeFrame reports
     * that no HW buffers are available.
     */
    public static final int DEQUEUE_INPUT_TIMEOUT_US = 500000;
    /**
     * Code sent through nativeOnDecodeFrameInfo whenever one codec call takes longer than
     * MAX_CODEC_METHOD_COST.
     */
    private static final int DECODE_COST_LONG = 108;
    /**
     * Threshold in milliseconds, compared against wall-clock time measured around each codec call.
     */
    private static final long MAX_CODEC_METHOD_COST = 100;

    private int colorFormat;
    private volatile MediaCodec mediaCodec;
    private String mimeType;
    private String codecName;
    private long nativeCookie;
    private AcgEngineConfig engineConfig;
    /**
     * width and height start at 0 and, like colorFormat, stride and sliceHeight, are filled only
     * when the codec reports INFO_OUTPUT_FORMAT_CHANGED; stride and sliceHeight stay 0 below API
     * 23.
     */
    private int width, height;
    private int stride = 0, sliceHeight = 0;
    /**
     * lastRotation, lastMaxWidth and lastMaxHeight feed initDecodeInternal: rotation only when
     * nonzero and rendering to a Surface, and the max size (default 1280x720) only above
     * JELLY_BEAN_MR2.
     */
    private int lastRotation = 0;
    private int lastMaxWidth = 1280;
    private int lastMaxHeight = 720;
    /**
     * Reused by each dequeueOutputBuffer call made under lock, so its offset and size always
     * describe the buffer just dequeued.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * A non-null Surface selects direct rendering through isDirect(); it must be set before
     * initDecodeInternal because configure hands it to the codec.
     */
    private volatile Surface codecSurface;
    private volatile SafeThread safeThread;
    /**
     * run() holds this for a whole output cycle and releaseCodec holds it while stopping, so the
     * codec is never stopped or released in the middle of run().
     */
    private Object lock = new Object();

    /**
     * Filled on the output thread and drained by notifyDecodedResult on whichever thread calls
     * onCodecThreadCall; every access synchronizes on the queue itself.
     */
    private Queue<ACGDecodeResult> resultQueue = new LinkedList<>();

    /**
     * Stores the mime, engine config and native cookie and looks up a codec name for the mime;
     * config is not kept, and the codec is only created later in initDecodeInternal.
     */
    public AndroidJavaVideoDecoder2(String mime, AcgAndroidConfig config, AcgEngineConfig engineConfig, long cookie) {
        super();
        this.nativeCookie = cookie;
        this.mimeType = mime;
        this.engineConfig = engineConfig;
        codecName = AndroidVideoDecoderCapbility.findCodecName(mime);
        Logging.d(TAG, "codecName : " + codecName + ", mime : " + mimeType + ", cookie : " + cookie);
    }

    /**
     * Takes effect at the next initDecodeInternal; surface must be non-null here because its class
     * is read for the log line.
     */
    public void SetSurface(Surface surface) {
        this.codecSurface = surface;
        Logging.d(TAG, "codecSurface : " + surface + ", type :" + com.calbetra.agileplugin.redirect.Class.getName(surface.getClass()));
    }

    private boolean isDirect() {
        return codecSurface != null;
    }

    /**
     * Clears the output thread's running flag, then under lock stops and releases the codec,
     * logging each failure and carrying on, and drops any pending results. If no codec exists (a
     * second call, or a call before init), it returns OK without doing anything.
     */
    public ACGDecodeResult releaseCodec() {
        stopSafeThread();
        synchronized (lock) {
            Logging.d(TAG, "releaseCodec()");
            if (mediaCodec == null) {
                return new ACGDecodeResult(VideoCodecStatus.OK);
            }
            Logging.d(TAG, "releaseCodec() - begin");
            try {
                mediaCodec.stop();
            } catch (Throwable e) {
                e.printStackTrace();
                Logging.e(TAG, "Media decoder stop failed", e);
            }

            Logging.d(TAG, "releaseCodec() - stop success ");
            try {
                mediaCodec.release();
            } catch (Throwable e) {
                e.printStackTrace();
                Logging.e(TAG, "Media decoder release failed", e);
            }
            // With mediaCodec null, run(), decodeFrame, scheduleCodecThread and
            // notifyDecodedResult all treat the decoder as released.
            mediaCodec = null;
            synchronized (resultQueue) {
                resultQueue.clear();
            }
            Logging.d(TAG, "releaseCodec() - release success ");

            return new ACGDecodeResult(VideoCodecStatus.OK);
        }

    }

    /**
     * Builds a MediaFormat, then creates the codec by name, configures and starts it. Each failure
     * returns its own AcgCodecError, and configure and start failures release the codec first. On
     * success the JSON of the settings applied is attached to the OK result as extra. Must run
     * before decodeFrame, which reports UNINITIALIZED while mediaCodec is null.
     */
    public ACGDecodeResult initDecodeInternal(int width, int height) {
        JSONObject jsonObject = new JSONObject();

        final String currentDeviceModel = Build.MODEL;

        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        Log.w(TAG, "createVideoFormat " + format + ",size : " + width + "x" + height);
        jsonPut(jsonObject, "format", format);
        jsonPut(jsonObject, "width", width);
        jsonPut(jsonObject, "height", height);

        // A null or empty codec name becomes "", so none of the substring checks below match and
        // the generic branch is used.
        String strCodecName = TextUtils.isEmpty(codecName) ? "" : codecName;

        jsonPut(jsonObject, "sdkApi", android.os.Build.VERSION.SDK_INT);
        jsonPut(jsonObject, "disableLowLatency", engineConfig.getDisableLowLatency());
        // Low-latency keys are chosen by substring of the codec name, and the branch taken is
        // recorded under "ll" in the diagnostics JSON.
        if (!engineConfig.getDisableLowLatency()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (strCodecName.contains("hisi")) {
                    format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
                    format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
                    Logging.d(TAG, "Device hisi work on low-latency mode");
                    jsonPut(jsonObject, "ll", "hisi");
                } else if (strCodecName.contains("exynos")) {
                    format.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);
                    Logging.d(TAG, "Device exynos work on low-latency mode");
                    jsonPut(jsonObject, "ll", "exynos");
                } else if (strCodecName.contains("qcom") || strCodecName.contains("c2.qti")) {
                    format.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
                    format.setInteger("vendor.qti-ext-dec-picture-order.enable", 1);
                    Logging.d(TAG, "Device qcom work on low-latency mode");
                    jsonPut(jsonObject, "ll", "qcom");
                } else if (strCodecName.contains("amlogic")) {
                    format.setInteger("low-latency", 1);
                    format.setInteger("vdec-lowlatency", 1);
                    format.setInteger("vendor.low-latency.enable", 1);
                    Logging.d(TAG, "Device amlogic work on low-latency mode");
                    jsonPut(jsonObject, "ll", "amlogic");
                } else {
                    format.setInteger("low-latency", 1);
                    format.setInteger("vdec-lowlatency", 1);
                    format.setInteger("vendor.low-latency.enable", 1);
                    format.setInteger("vender.START.low-latency.enable", 1);
                    Logging.d(TAG, "Device others work on low-latency mode");
                    jsonPut(jsonObject, "ll", "ll");
                }

            }
        }

        // Surface渲染时设置旋转角度
        if (lastRotation != 0 && isDirect()) {
            Logging.d(TAG, "Device " + currentDeviceModel + " set rotation-degrees flag");
            format.setInteger("rotation-degrees", lastRotation);
            jsonPut(jsonObject, "rotation-degrees", lastRotation);
        }

        Logging.d(TAG, "Device " + currentDeviceModel + " set other flag");
        // Frame rate 100, operating rate 120 (API 23+) and the max size keys are set only above
        // JELLY_BEAN_MR2, and each value is mirrored into the JSON.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 100);
            jsonPut(jsonObject, "frame-rate", 100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                format.setInteger(MediaFormat.KEY_OPERATING_RATE, 120);
                jsonPut(jsonObject, "operating-rate", 120);
            }
            format.setInteger("max-width", lastMaxWidth);
            jsonPut(jsonObject, "max-width", lastMaxWidth);
            format.setInteger("max-height", lastMaxHeight);
            jsonPut(jsonObject, "max-height", lastMaxHeight);

        }

        try {
            // If creation fails, the method returns before configure, so no release is attempted
            // on this path.
            mediaCodec = MediaCodec.createByCodecName(codecName);
        } catch (Throwable e) {
            e.printStackTrace();
            Logging.e(TAG, "createDecoderByType failed " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.CreateMediaCodecFail, serializeThrowable(e));
        }
        Logging.d(TAG, "createByCodecName : " + codecName + ", success. mediacodec : " + mediaCodec);

        jsonPut(jsonObject, "surface", codecSurface);
        try {
            // codecSurface decides the output mode here: a Surface makes the codec render into it,
            // while null gives byte-buffer output read in deliverPendingOutputsInternal.
            mediaCodec.configure(format, codecSurface, null, 0);
        } catch (Throwable e) {
            Logging.e(TAG, "codec configure failed " + serializeThrowable(e));
            // releaseCodec sets mediaCodec to null, so decodeFrame reports UNINITIALIZED until a
            // later init succeeds.
            releaseCodec();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.ConfigureFail, serializeThrowable(e));
        }

        Logging.d(TAG, "media codec configure success");

        try {
            mediaCodec.start();
        } catch (Throwable e) {
            Logging.e(TAG, "codec start failed " + serializeThrowable(e));
            releaseCodec();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.StartFail, serializeThrowable(e));
        }

        Logging.d(TAG, "media codec start success");

        final ACGDecodeResult result = new ACGDecodeResult(VideoCodecStatus.OK);
        result.setExtra(jsonObject.toString());
        return result;
    }

    /**
     * Starts the output thread when none is running and queues one frame. Any throwable that
     * escapes becomes a JavaException error result instead of reaching the caller.
     */
    public ACGDecodeResult decodeFrame(EncodedImage frame, long renderTimeMs) {
        try {
            startSafeThread();
            return decodeFrameInternal(frame, renderTimeMs);
        } catch (Throwable e) {
            e.printStackTrace();
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.JavaException, serializeThrowable(e));
        }
    }

    /**
     * Feeds one encoded frame in four steps: dequeue an input buffer, check its capacity, copy the
     * frame in, and queue it. Each step is timed, and any step over 100 ms is reported to native.
     * Output is not read here; run() collects it on the output thread.
     */
    private ACGDecodeResult decodeFrameInternal(EncodedImage frame, long renderTimeMs) {
        if (mediaCodec == null || nativeCookie == 0) {
            Logging.e(TAG, "decodeFrame() - uninitialized, codec: " + mediaCodec + ", nativeCookie: " + nativeCookie);
            return new ACGDecodeResult(VideoCodecStatus.UNINITIALIZED);
        }
        int index = -1;
        long start = System.currentTimeMillis();
        try {
            index = mediaCodec.dequeueInputBuffer(DEQUEUE_INPUT_TIMEOUT_US);
            if (System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST) {
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "dequeueInputBuffer(" + (System.currentTimeMillis() - start) + ")");
                Logging.e(TAG, "decodeFrame() - dequeueInputBuffer cost too much time");
            }
        } catch (Throwable e) {
            // Surface渲染模式下出错时仍返回OK
            if (isDirect()) {
                return new ACGDecodeResult(VideoCodecStatus.OK);
            }

            Logging.d(TAG, "decodeFrame() - dequeueInputBuffer exception " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.NoHwBuffersAvaliable, serializeThrowable(e));
        }

        // A negative index means the 0.5 s wait ended without a free input buffer.
        if (index < 0) {
            Logging.e(TAG, "decodeFrame() - no HW buffers available");
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.NoHwBuffersAvaliable, "no HW buffers available");
        }

        ByteBuffer inputBuffer = null;

        start = System.currentTimeMillis();
        try {
            // getInputBuffers returns the codec's whole input array, and index picks the buffer
            // just dequeued.
            inputBuffer = mediaCodec.getInputBuffers()[index];
            if (System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST) {
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "getInputBuffers(" + (System.currentTimeMillis() - start) + ")");
                Logging.e(TAG, "decodeFrame() - getInputBuffers cost too much time");
            }
        } catch (Throwable e) {
            Logging.e(TAG, "decodeFrame() - getInputBuffers exception " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.HwBufferNull, "getInputBuffers exception " + serializeThrowable(e));
        }

        // An oversized frame is rejected, and the dequeued buffer is queued back empty so the
        // codec keeps it. For example, a 300000-byte frame against a 262144-byte buffer fails
        // here.
        if (inputBuffer.capacity() < frame.bufferSize) {
            Logging.e(TAG, "decodeFrame() - HW buffer too small");
            returnInputBuffer(index);
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.HwBufferNull, "HW buffer too small");
        }

        start = System.currentTimeMillis();

        try {
            inputBuffer.put(frame.buffer);
            if (System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST) {
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "put-buffer(" + (System.currentTimeMillis() - start) + ")");
                Logging.e(TAG, "decodeFrame() - put buffer cost too much time");
            }
        } catch (Throwable e) {
            returnInputBuffer(index);
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.HwBufferNull, " put buffer exception " + serializeThrowable(e));
        }

        start = System.currentTimeMillis();
        try {
            // Queues frame.bufferSize bytes from offset 0. The timestamp is captureTimeNs
            // converted to microseconds, e.g. 33000000 ns becomes 33000 us.
            mediaCodec.queueInputBuffer(index, 0, frame.bufferSize, TimeUnit.NANOSECONDS.toMicros(frame.captureTimeNs), 0);
            if (System.currentTimeMillis() - start > MAX_CODEC_METHOD_COST) {
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "put-queueInputBuffer(" + (System.currentTimeMillis() - start) + ")");
                Logging.e(TAG, "decodeFrame() - queueInputBuffer cost too much time");
            }
        } catch (Throwable e) {
            Logging.e(TAG, "decodeFrame() - queueInputBuffer failed.");
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.QueueInputBufferFailed, serializeThrowable(e));
        }
        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Queues the dequeued buffer with size 0 and no flags, so a rejected frame still hands the
     * buffer back to the codec; failures are only logged.
     */
    private void returnInputBuffer(int index) {
        try {
            mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
        } catch (Throwable e) {
            Logging.e(TAG, "decodeFrame() - return input buffer failed " + serializeThrowable(e));
        }
    }

    /**
     * One output cycle, repeated by SafeThread: under lock, it dequeues at most one output buffer,
     * waiting up to 16666 µs. Only OK results, which carry a frame, are queued and followed by a
     * native scheduling request. NO_OUTPUT and errors are logged and dropped.
     */
    @Override
    public void run() {
        synchronized (lock) {
            try {
                // The sleep happens while lock is held, so releaseCodec may wait about 10 ms plus
                // the 16.7 ms dequeue wait, roughly 27 ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mediaCodec != null) {
                final ACGDecodeResult ret = deliverPendingOutputsInternal(16666, false);
                if (ret.getCodecStatus() == VideoCodecStatus.OK) {
                    synchronized (resultQueue) {
                        resultQueue.offer(ret);
                    }
                    // 调度codec线程 消耗buffer
                    scheduleCodecThread();
                } else {
                    Logging.w(TAG, "deliverPendingOutputsInternal return: " + ret.getCodecStatus());
                }
            } else {
                Logging.w(TAG, "run finish");
            }
        }
    }

    /**
     * Dequeues one output buffer and turns it into a result holding an ACGFrameBuffer. Any
     * negative index returns NO_OUTPUT; a format change first refreshes the cached size, color
     * format and layout fields.
     */
    private ACGDecodeResult deliverPendingOutputsInternal(int timeout, boolean isRetriedAttempt) {
        int index = -1;
        try {
            long start = System.currentTimeMillis();
            index = mediaCodec.dequeueOutputBuffer(bufferInfo, timeout);
            // The timeout is subtracted so the expected wait is not counted: toMillis(16666) is
            // 16, so the call is reported only when it takes more than 116 ms.
            if (System.currentTimeMillis() - start - TimeUnit.MICROSECONDS.toMillis(timeout) > MAX_CODEC_METHOD_COST) {
                nativeOnDecodeFrameInfo(nativeCookie, DECODE_COST_LONG, "dequeueOutputBuffer(" + (System.currentTimeMillis() - start) + ")");
                Logging.e(TAG, "decodeFrame() - dequeueOutputBuffer cost too much time(" + (System.currentTimeMillis() - start) + ")");
            }
        } catch (Throwable e) {
            Logging.e(TAG, "dequeueOutputBuffer exception " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.DeliverOutputFailed, serializeThrowable(e));
        }

        if (index < 0) {
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Cached in fields and reused for every later frame until the next format change.
                MediaFormat format = mediaCodec.getOutputFormat();
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    stride = format.getInteger(MediaFormat.KEY_STRIDE);
                    sliceHeight = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                }
            } else {
                Logging.d(TAG, "dequeueOutputBuffer wait(" + index + ")");
            }

            return new ACGDecodeResult(VideoCodecStatus.NO_OUTPUT, AcgCodecError.None, "wait");
        }

        final ACGFrameBuffer frameBuffer;

        if (isDirect()) {
            // 直接渲染模式下 只传递尺寸和格式信息 不携带数据
            frameBuffer = new ACGFrameBuffer(width, height, colorFormat);
        } else {
            // The buffer is narrowed to [offset, offset+size) so the frame sees only valid data,
            // e.g. offset 0 and size 1382400 give position 0 and limit 1382400.
            final ByteBuffer outBuffer = mediaCodec.getOutputBuffers()[index];
            outBuffer.position(bufferInfo.offset);
            outBuffer.limit(bufferInfo.offset + bufferInfo.size);
            // stride 和 sliceHeight 仅在 API 23 及以上从输出格式读取
            frameBuffer = new ACGFrameBuffer(width, height, stride, sliceHeight, colorFormat, bufferInfo.size, outBuffer);
        }

        try {
            // 释放输出Buffer 直接渲染模式下渲染到Surface
            mediaCodec.releaseOutputBuffer(index, isDirect());
        } catch (Throwable e) {
            Logging.e(TAG, "releaseOutputBuffer exception " + serializeThrowable(e));
            return new ACGDecodeResult(VideoCodecStatus.ERROR, AcgCodecError.DeliverReleaseFailed, serializeThrowable(e));
        }

        return new ACGDecodeResult(VideoCodecStatus.OK, AcgCodecError.None, frameBuffer);
    }

    /**
     * Leaves the codec untouched and always returns OK.
     */
    public ACGDecodeResult resetDecoder() {
        return new ACGDecodeResult(VideoCodecStatus.OK);
    }

    /**
     * Falls back to a fixed label when no codec name was found.
     */
    public String getCodecName() {
        return TextUtils.isEmpty(codecName) ? "JAVA MediaCodec" : codecName;
    }

    /**
     * Delivers all queued results on the calling thread; run() asks for this through
     * nativeScheduleCodecThread after each queued frame.
     */
    public void onCodecThreadCall() {
        notifyDecodedResult();
    }

    /**
     * Delivers queued results to native in FIFO order and stops as soon as mediaCodec is null;
     * releaseCodec drops what is left.
     */
    private void notifyDecodedResult() {
        synchronized (resultQueue) {
            while (resultQueue.size() > 0 && mediaCodec != null) {
                final ACGDecodeResult result = resultQueue.poll();
                if (result != null) {
                    nativeOnDecodedFrame(nativeCookie, result);
                }
            }
        }
    }

    /**
     * Skipped once the codec is released, so no scheduling request follows a release.
     */
    private void scheduleCodecThread() {
        if (mediaCodec != null) {
            nativeScheduleCodecThread(nativeCookie);
        }
    }

    private native void nativeOnDecodedFrame(long nativeCookie, ACGDecodeResult result);

    private native void nativeScheduleCodecThread(long nativeCookie);

    private native void nativeOnDecodeFrameError(long cookie, final int code, final String stack);

    /**
     * Used for slow-call reports: code DECODE_COST_LONG plus the call name and its elapsed
     * milliseconds, e.g. "dequeueInputBuffer(142)".
     */
    private native void nativeOnDecodeFrameInfo(long nativeCookie, final int code, final String info);

    /**
     * Flattens a throwable into one line: its toString, then each stack frame, with '-' after
     * every part. A null throwable gives "-", and a failure while building keeps whatever was
     * already appended.
     */
    private static String serializeThrowable(Throwable throwable) {
        if (throwable == null) {
            return "-";
        }

        final StringBuilder builder = new StringBuilder();
        try {
            builder.append(throwable.toString());
            builder.append('-');
            for (StackTraceElement element : throwable.getStackTrace()) {
                builder.append(element);
                builder.append('-');
            }
        } catch (Throwable e) {
        }

        return builder.toString();
    }

    /**
     * Swallows JSON errors so building the diagnostics never aborts codec setup.
     */
    private static void jsonPut(JSONObject js, String key, Object val) {
        try {
            js.put(key, val);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops run() until running is cleared; a throwable from run() is printed and ends the loop
     * with running cleared, so the next decodeFrame starts a new thread.
     */
    private static class SafeThread extends CGThread {
        private final Runnable runnable;
        public volatile boolean running;

        public SafeThread(Runnable r) {
            super("acg-ja-vid-out");
            this.runnable = r;
            running = true;
        }

        @Override
        public void run() {
            try {
                // The volatile flag is re-read between cycles, so a stop takes effect only after
                // the current run() returns.
                while (running) {
                    runnable.run();
                }
            } catch (Throwable e) {
                running = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new output thread only when a codec exists and no thread is running. Because
     * decodeFrame calls this for every frame, a thread that ended after a throwable is replaced at
     * the next frame.
     */
    private void startSafeThread() {
        if (mediaCodec == null) {
            Logging.w(TAG, "media codec is null!");
            return;
        }
        if (safeThread != null && safeThread.running) {
            return;
        }
        safeThread = new SafeThread(this);
        safeThread.start();
    }

    /**
     * Only clears the flag and drops the reference, without waiting. The old thread may finish one
     * more run() cycle; after a release that cycle finds mediaCodec null and only logs.
     */
    private void stopSafeThread() {
        if (safeThread != null) {
            safeThread.running = false;
        }
        safeThread = null;
    }

}
