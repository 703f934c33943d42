package org.bradarex.apprtc;

/**
 * Peer connection parameters. videoMaxBitrate and audioStartBitrate are in kbps; videoCodec is one
 * of "VP8", "VP9", "H264 Baseline", "H264 High", "H265". softwareDecode asks for software video
 * decoding instead of the device's hardware decoder. The constructor takes the whole parameter set
 * of the call; the settings the peer connection client does not apply (loopback, capture size and
 * fps, FlexFEC, audio codec, AEC dump, input file, OpenSL ES, AGC, HPF, event log, extra options)
 * are not kept.
 */
public class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final boolean tracing;
    public final int videoMaxBitrate;
    public final String videoCodec;
    public final boolean videoCodecHwAcceleration;
    public final int audioStartBitrate;
    public final boolean noAudioProcessing;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInNS;
    public final boolean softwareDecode;
    public final DataChannelParameters dataChannelParameters;

    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                    int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                    boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
                                    String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean saveInputAudioToFile,
                                    boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                    boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog,
                                    boolean softwareDecode, boolean[] extraOptions, DataChannelParameters dataChannelParameters) {
        this.videoCallEnabled = videoCallEnabled;
        this.tracing = tracing;
        this.videoMaxBitrate = videoMaxBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.audioStartBitrate = audioStartBitrate;
        this.noAudioProcessing = noAudioProcessing;
        this.disableBuiltInAEC = disableBuiltInAEC;
        this.disableBuiltInNS = disableBuiltInNS;
        this.softwareDecode = softwareDecode;
        this.dataChannelParameters = dataChannelParameters;
    }
}
