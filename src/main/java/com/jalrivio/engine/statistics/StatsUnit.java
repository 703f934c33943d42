/*
 * Holds one snapshot of playback statistics as public mutable fields: frame rates, delays,
 * addresses and loss, codec and quantizer values, stutter figures, and preformatted interval and
 * delay strings. Callers fill the fields directly, with no validation or synchronization. clear
 * returns every field to 0 or null so the object can be reused, and toString prints only a small
 * subset.
 */
package com.jalrivio.engine.statistics;

// 状态信息
public class StatsUnit {
    // 首帧解码时延
    public int firstFrameTime;
    // 平均解码时延
    public int decodeTime;
    public int decodeFps;
    // 渲染fps
    public int renderFps;
    // 接收fps
    public int receiveFps;
    // 往返时延
    public int rtt;

    // 本地ip地址
    public String localAddress;
    // 远程ip地址
    public String remoteAddress;
    // 传输类型
    public String transportType;
    /**
     * The loss rate is a float, while the count and time next to it are ints; none of the three
     * appears in toString.
     */
    public float packetLossRate;
    public int packetLossCont;
    public int packetLossTime;

    // 编码格式
    public String codecName;
    public String codecImplementationName;

    // 是否有卡顿，or卡顿时长
    public double decodeStutter;
    /**
     * This field and the quantizer and variance fields below are reset by clear but are left out
     * of toString.
     */
    public double recvStutter;
    public int minQp;
    public int maxQP;
    public float avgQP;
    public double recvFrameCVar;
    public double decodeFrameCVar;

    /**
     * Interval data is stored as ready-made strings, not numbers. toString prints the assemble,
     * recv, codec, codec-out, decode and render strings, each after a newline, and never prints
     * the Rd and Dr strings.
     */
    public String acgAssembleIntervals;
    public String acgRecvIntervals;
    public String acgDecodeIntervals;
    // 渲染时间间隔
    public String acgRenderIntervals;

    public String acgCodecIntervals;
    public String acgCodecOutIntervals;
    public String acgRdIntervals;
    public String acgDrIntervals;

    // 收包index
    public long acgAssembleIndex;
    // 已接收的帧index
    public long acgRecvIndex;
    // 已解码的收帧index
    public long acgDecodeIndex;
    // 已渲染的index
    public long acgRenderIndex;

    // 已经接收到的声音大小
    public long audioReceived;
    // 音视频不同步时间
    public int videoAndAudioOutOfSync;
    public long bwe;

    /**
     * Delay values and reports are held as strings, so a caller that needs numbers must parse
     * them; they are null after clear until set again.
     */
    public String minPlayoutDelayMs;
    public String maxPlayoutDelayMs;
    public String jitterBufferMs;
    public String renderDelayMs;
    public String currentDelayMs;
    public String targetDelayMs;
    public String extraReports;
    public String frameTrace;

    // 帧缓冲大小、解码器输入/输出fps、分辨率、组包fps、重复帧fps（CodecPolicy/FpsPolicy）
    public int frameBufferSize;
    public int codecFps;
    public int codecOutFps;
    public int width;
    public int height;
    public int assembleFps;
    public int duplicateFps;

    /**
     * Resets every field, numeric ones to 0 and strings to null, so an instance can be refilled
     * without earlier values carrying over.
     */
    public void clear(){
        firstFrameTime = 0;
        decodeTime = 0;
        decodeFps = 0;
        renderFps = 0;
        receiveFps = 0;
        rtt = 0;
        bwe = 0;
        audioReceived = 0;

        localAddress = null;
        remoteAddress = null;
        transportType = null;
        packetLossCont = 0;
        packetLossRate = 0;
        packetLossTime = 0;

        codecName = null;
        codecImplementationName = null;

        videoAndAudioOutOfSync = 0;
        acgAssembleIntervals = null;
        acgRecvIntervals = null;
        acgDecodeIntervals = null;
        acgRenderIntervals = null;
        acgCodecIntervals = null;
        acgCodecOutIntervals = null;
        acgRdIntervals = null;
        acgDrIntervals = null;
        acgAssembleIndex = 0;
        acgRecvIndex = 0;
        acgDecodeIndex = 0;
        acgRenderIndex = 0;

        minPlayoutDelayMs = null;
        maxPlayoutDelayMs = null;
        jitterBufferMs = null;
        renderDelayMs = null;
        currentDelayMs = null;
        targetDelayMs = null;
        extraReports = null;
        frameTrace = null;

        minQp = 0;
        maxQP = 0;
        avgQP = 0;
        recvStutter = 0;
        decodeStutter = 0;
        recvFrameCVar = 0;
        decodeFrameCVar = 0;

        frameBufferSize = 0;
        codecFps = 0;
        codecOutFps = 0;
        width = 0;
        height = 0;
        assembleFps = 0;
        duplicateFps = 0;
    }

    @Override
    public String toString() {
        // The label is RtcEventUnit rather than the class name. The output covers only receive,
        // decode and render fps, the two codec names and six interval strings.
        return "RtcEventUnit{"+
                "receiveFps="+receiveFps+

                ", decodeFps=" + decodeFps +

                ", renderFps="+renderFps+

                ", codecName='" + codecName +
                ", codecImplementationName='" + codecImplementationName +

                "\n, acgAssembleIntervals='" + acgAssembleIntervals +
                "\n, acgRecvIntervals='" + acgRecvIntervals +
                "\n, acgCodecIntervals='" + acgCodecIntervals +
                "\n, acgCodecOutIntervals='" + acgCodecOutIntervals +
                "\n, acgDecodeIntervals='" + acgDecodeIntervals +
                "\n, acgRenderIntervals='" + acgRenderIntervals + '\'' +
                '}';
    }
}
