/*
 * Holds the settings for a streaming session. A set of enums names the choices for video codec,
 * decoding, definition, frame rate, display ratio, audio, rendering and transport. Public fields
 * carry the stream config, token, control flag, host, port and user id, and are filled by one of
 * two constructors.
 */
package com.jalrivio.engine.config;

public class BaseGamingConfig {
    /**
     * 编码类型
     */
    public enum CGVideoCodecType {
        // H.264
        CG_VIDEO_CODEC_TYPE_H264(18),
        // H.265
        CG_VIDEO_CODEC_TYPE_H265(21);
        /**
         * Set from the constructor argument, so H.264 carries 18 and H.265 carries 21.
         */
        public final int codecType;

        CGVideoCodecType(int type) {
            codecType = type;
        }
    };

    /**
    * 视频解码类型
    */
    public enum CGVideoDecodeType {
        CG_VIDEO_DECODE_TYPE_BUITIN,
        CG_VIDEO_DECODE_TYPE_SW
    };

    /**
     * 分辨率
     */
    public enum CGVideoDefinition {
        CG_VIDEO_DEFINITION_LD(1500),
        CG_VIDEO_DEFINITION_SD(2500),
        CG_VIDEO_DEFINITION_HD(4500),
        CG_VIDEO_DEFINITION_UHD(6500);

        /**
         * The bitrate rises with each definition, from 1500 for LD to 6500 for UHD, and is read
         * through getBitrate.
         */
        int bitrate;
        CGVideoDefinition(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    };

    /**
    *  帧率
    */
    public enum CGVideoFrameRate {
        CG_VIDEO_FRAME_RATE_30,
        CG_VIDEO_FRAME_RATE_60
    };

    /**
    *  视频显示比例
    */
    public enum CGVideoRatio {
        CG_VIDEO_RATIO_FULLSCREEN,     // 全屏
        CG_VIDEO_RATIO_16_9,           // 16:9
        CG_VIDEO_RATIO_4_3             // 4:3
    };

    /**
    *  音频解码类型
    */
    public enum CGAudioDecodeType {
        CG_AUDIO_DECODE_TYPE_BUITIN,
        CG_AUDIO_DECODE_TYPE_SW
    };

    /**
    *  音频码率
    */
    public enum CGAudioBitrate {
        CG_AUDIO_BITRATE_44100,
        CG_AUDIO_BITRATE_480000
    };

    /**
    *  音频通道数
    */
    public enum CGAudioChannel {
        CG_AUDIO_CHANNEL_MONO,   // 单声道
        CG_AUDIO_CHANNEL_STERO   // 立体声
    };

    /**
    *  渲染方式
    */
    public enum CGRenderType {
        CG_RENDER_TYPE_MEDIACODEC,
        CG_RENDER_TYPE_OPENGL
    };

    /**
    *  传输方式
    */
    public enum CGTransType {
        CG_TRANS_TYPE_TCP,
        CG_TRANS_TYPE_UDP
    };

    /**
     * 流的配置
     */
    public GamingConfig config;

    public String token;

    public boolean enableCtrl;

    public String host;

    public int port;

    public String mixUserId;

    /**
     * Only config and token are set here, so enableCtrl stays false, port stays 0, and host and
     * mixUserId stay null.
     */
    public BaseGamingConfig(GamingConfig config, String token) {
        this.config = config;
        this.token = token;
    }

    /**
     * Unlike the other constructor, this one fills in defaults: a new GamingConfig, a one-space
     * token, control enabled, a fixed host and an empty user id, while port stays 0.
     */
    public BaseGamingConfig() {
        this.config = new GamingConfig();
        this.token = " ";
        this.enableCtrl = true;
        this.host = "203.0.113.10";
        this.mixUserId = "";
    }
}
