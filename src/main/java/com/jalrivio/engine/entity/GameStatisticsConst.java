/*
 * Holds shared constants as interface fields, which are implicitly public static final: one group
 * of dotted string keys for session, video, audio and data channel options, and a group of integer
 * codes that tag info and statistics events. Code reads them by field name, so each value only has
 * to stay unique within its own group.
 */
package com.jalrivio.engine.entity;

/**
 * These are compile-time constants, so their values are copied into each class that uses them when
 * that class is compiled. Changing a value here takes effect only once those classes are rebuilt.
 */
public interface GameStatisticsConst {
    /**
     * Each key is a full dotted name so it does not clash with keys from other components that
     * share the same key space. A reader must match the exact key string, not the field name.
     */
    String EXTRA_ROOMID = "org.bradarex.apprtc.ROOMID";
    String EXTRA_ID = "org.bradarex.apprtc.ID";
    String EXTRA_CAPTURETOTEXTURE_ENABLED = "org.bradarex.apprtc.CAPTURETOTEXTURE";
    String EXTRA_CAMERA2 = "org.bradarex.apprtc.CAMERA2";
    String EXTRA_VIDEO_WIDTH = "org.bradarex.apprtc.VIDEO_WIDTH";
    String EXTRA_VIDEO_HEIGHT = "org.bradarex.apprtc.VIDEO_HEIGHT";
    String EXTRA_VIDEO_FPS = "org.bradarex.apprtc.VIDEO_FPS";
    String EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED = "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER";
    String EXTRA_VIDEO_BITRATE = "org.bradarex.apprtc.VIDEO_BITRATE";
    String EXTRA_VIDEOCODEC = "org.bradarex.apprtc.VIDEOCODEC";
    String EXTRA_HWCODEC_ENABLED = "org.bradarex.apprtc.HWCODEC";
    String EXTRA_FLEXFEC_ENABLED = "org.bradarex.apprtc.FLEXFEC";
    String EXTRA_NOAUDIOPROCESSING_ENABLED = "org.bradarex.apprtc.NOAUDIOPROCESSING";
    String EXTRA_AECDUMP_ENABLED = "org.bradarex.apprtc.AECDUMP";
    String EXTRA_SAVE_INPUT_AUDIO_TO_FILE_ENABLED = "org.bradarex.apprtc.SAVE_INPUT_AUDIO_TO_FILE";
    String EXTRA_OPENSLES_ENABLED = "org.bradarex.apprtc.OPENSLES";
    String EXTRA_DISABLE_BUILT_IN_AEC = "org.bradarex.apprtc.DISABLE_BUILT_IN_AEC";
    String EXTRA_DISABLE_BUILT_IN_AGC = "org.bradarex.apprtc.DISABLE_BUILT_IN_AGC";
    String EXTRA_DISABLE_BUILT_IN_NS = "org.bradarex.apprtc.DISABLE_BUILT_IN_NS";
    String EXTRA_DISABLE_WEBRTC_AGC_AND_HPF = "org.bradarex.apprtc.DISABLE_WEBRTC_GAIN_CONTROL";
    String EXTRA_DISPLAY_HUD = "org.bradarex.apprtc.DISPLAY_HUD";
    String EXTRA_TRACING = "org.bradarex.apprtc.TRACING";
    String EXTRA_CMDLINE = "org.bradarex.apprtc.CMDLINE";
    String EXTRA_RUNTIME = "org.bradarex.apprtc.RUNTIME";
    String EXTRA_VIDEO_FILE_AS_CAMERA = "org.bradarex.apprtc.VIDEO_FILE_AS_CAMERA";
    String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE = "org.bradarex.apprtc.SAVE_REMOTE_VIDEO_TO_FILE";
    /**
     * Width and height are separate keys, so a reader has to fetch both to get the size for saved
     * remote video.
     */
    String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH = "org.bradarex.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH";
    String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT = "org.bradarex.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT";
    String EXTRA_USE_VALUES_FROM_INTENT = "org.bradarex.apprtc.USE_VALUES_FROM_INTENT";
    String EXTRA_DATA_CHANNEL_ENABLED = "org.bradarex.apprtc.DATA_CHANNEL_ENABLED";
    String EXTRA_ORDERED = "org.bradarex.apprtc.ORDERED";
    String EXTRA_MAX_RETRANSMITS_MS = "org.bradarex.apprtc.MAX_RETRANSMITS_MS";
    String EXTRA_MAX_RETRANSMITS = "org.bradarex.apprtc.MAX_RETRANSMITS";
    String EXTRA_PROTOCOL = "org.bradarex.apprtc.PROTOCOL";
    String EXTRA_NEGOTIATED = "org.bradarex.apprtc.NEGOTIATED";
    String EXTRA_ENABLE_RTCEVENTLOG = "org.bradarex.apprtc.ENABLE_RTCEVENTLOG";
    String EXTRA_VIDEO_CALL = "org.bradarex.apprtc.VIDEO_CALL";
    String EXTRA_AUDIO_BITRATE = "org.bradarex.apprtc.AUDIO_BITRATE";
    String EXTRA_AUDIOCODEC = "org.bradarex.apprtc.AUDIOCODEC";
    String EXTRA_SCREENCAPTURE = "org.bradarex.apprtc.SCREENCAPTURE";
    String EXTRA_LOOPBACK = "org.bradarex.apprtc.LOOPBACK";
    String EXTRA_URLPARAMETERS = "org.bradarex.apprtc.URLPARAMETERS";

    /**
     * Codes from 6800 up name events about network state, errors, reconnects, decoding, audio and
     * media pausing. Each code must stay distinct from every other code here, because events that
     * share a number cannot be told apart.
     */
    int GAME_INFO_NET_CHANGE = 6800;
    int GAME_INFO_ERROR_DETAIL = 6801; // 错误详情
    int GAME_INFO_NET_STATE = 6802; // 当前网络连接状态
    int GAME_INFO_DISCONNECT_BEFORE_CONNECT = 6803; // 连接还没建立时连接已断开
    /**
     * The RECONNECT_BY_* codes record why a reconnect happened: a network change, a decode error,
     * an SDP failure, a peer connection error or a channel error.
     */
    int GAME_INFO_RECONNECT_BY_NET_CHANGE = 6804;
    int GAME_INFO_RECONNECT_BY_DECODE_ERROR = 6805;
    int GAME_INFO_RECONNECT_BY_SDP_FAILURE = 6806;
    int GAME_INFO_FILTER_IP = 6807;
    int GAME_INFO_CANDIDATE_PAIR_CHANGE = 6808;
    int GAME_INFO_WS_CONNECT_TIME_OUT = 6809;
    int GAME_INFO_RECONNECT_BY_PEER_CONNECTION_ERROR = 6810;
    int GAME_INFO_RECONNECT_BY_CHANNEL_ERROR = 6811;
    int GAME_INFO_RECONNECT_USE_STUN_SERVER = 6812;
    int GAME_INFO_DECODE_WRONG_THREAD = 6813;
    int GAME_INFO_RECONNECT_NO_SURFACE = 6814;
    int GAME_INFO_RECONNECT_DEGRADE_H265 = 6815;
    int GAME_INFO_BLACK_FRAME = 6816;
    int GAME_INFO_NO_SURFACE_RETRY_TOO_MUCH = 6817;
    int GAME_INFO_WEBSOCKET_CLOSE_CODE_REASON = 6818;
    int GAME_INFO_WEBSOCKET_CANNOT_CONNECT = 6819;
    int GAME_INFO_WEBSOCKET_ERROR = 6820;
    int GAME_INFO_DROP_TOO_MUCH = 6821;
    int GAME_INFO_PAUSE_MEDIA = 6822;
    int GAME_INFO_RESUME_MEDIA = 6823;
    int GAME_INFO_PAUSE_HB = 6824;
    int GAME_INFO_FIRST_FRAME_PAUSE = 6825;
    int GAME_INFO_FRAME_BASE64 = 6826;
    int GAME_INFO_RECONNECT_AUDIO_TRACK = 6827;
    int GAME_INFO_WS_CONNECT_EXCEPTION = 6828;
    int GAME_INFO_IDR_FAIL = 6829;
    int GAME_INFO_VERIFY_GAME_NOT_READY = 6831;
    int GAME_INFO_VERIFY_NOT_ASSIGN = 6832;
    int GAME_INFO_CODEC_INIT_FORMAT_PARAMS_ERROR = 6833;
    int GAME_INFO_RECONNECT_UPGRADE_H265_DEBUG = 6834;
    int GAME_INFO_RECONNECT_UPGRADE_HW_DEBUG = 6835;
    int GAME_INFO_AUDIO_ERROR = 6836;
    int GAME_INFO_EOS = 6837;
    int GAME_INFO_DECODE_STATUS = 6838;
    int GAME_INFO_FORMAT_NOT_FOUND = 6839;
    int GAME_INFO_MONITOR = 6840;
    int GAME_INFO_EGL_COST_LONG = 6841;
    int GAME_INFO_RECONNECT_NATIVE_BUFFER_MEMCPY_ERROR = 6842;
    int GAME_INFO_AUDIO_TRACK_LOG = 6843;
    int GAME_INFO_REQUEST_KEY_FRAME = 6844;

    /**
     * A second block starting at 6900 covers signalling and setup: offer, answer, local and remote
     * ICE candidates, WebSocket state, steps and the game running. It sits outside the 68xx range.
     */
    int GAME_INFO_OFFER = 6900;
    int GAME_INFO_ANSWER = 6901;
    int GAME_INFO_LOCAL_ICE = 6910;
    int GAME_INFO_REMOTE_ICE = 6911;
    int GAME_INFO_ICE_SAME_IP = 6912;
    int GAME_INFO_WS_STATE_AND_MSG = 6913;
    int GAME_INFO_STEP = 6920;
    int GAME_INFO_REMOTE_CANDIDATE_COMPENSATION = 6930;
    int GAME_INFO_GAME_RUNNING = 6950;
    /**
     * START_FLOW is 6999, the highest code in either block.
     */
    int GAME_INFO_START_FLOW = 6999;
}
