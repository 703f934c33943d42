/*
 * Holds streaming settings as public fields typed by BaseGamingConfig enums, covering video, audio
 * and data transport. Nothing here sets defaults or checks values, so any field left unset stays
 * null.
 */
package com.jalrivio.engine.config;

public class GamingConfig {
    public BaseGamingConfig.CGVideoCodecType videoCodecType;

    public BaseGamingConfig.CGRenderType vRenderType;

    /**
     * Both transport fields share one enum type and are set independently of each other.
     */
    public BaseGamingConfig.CGTransType cDataTransType;

    public BaseGamingConfig.CGTransType sDataTransType;

    public BaseGamingConfig.CGAudioDecodeType audioDecodeType;

    public BaseGamingConfig.CGAudioChannel audioChannel;

    public BaseGamingConfig.CGAudioBitrate audioBitrate;

    public BaseGamingConfig.CGVideoDecodeType videoDecodeType;

    public BaseGamingConfig.CGVideoRatio videoRatio;

    public BaseGamingConfig.CGVideoDefinition videoDefinition;

    public BaseGamingConfig.CGVideoFrameRate videoFrameRate;
}
