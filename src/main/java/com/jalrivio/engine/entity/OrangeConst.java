/*
 * Names configuration keys read from one remote config namespace, together with the string values
 * some of those keys take. Every key and every value is a plain string, so flags and modes are
 * compared as text and numbers must be parsed by whoever reads them.
 */
package com.jalrivio.engine.entity;

public interface OrangeConst {
    String ORANGE_NAME_SPACE = "qw_paas_orange_config";

    String USE_TCP = "use_tcp";
    String FILTER_IP = "filter_ip";
    String CANDIDATE_PRIORITY = "candidate_priority";
    String CONNECT_TIME_OUT_MS = "connect_time_out_ms";
    String PAUSE_RESUME_MEDIA_STREAM = "pause_resume_media_stream";
    String PAUSE_RESUME_MEDIA_STREAM_V2 = "pause_resume_media_stream_V2";
    String REPORT_SOCKET_SEND_ERROR = "report_socket_send_error";
    String FORCE_H264 = "force_h264";
    /**
     * The three constants below are the accepted settings of this key: 0 disables it, 1 is low and
     * 2 is always. They are digit strings, not ints.
     */
    String BLACK_CHECK_FRAME_UPLOAD_TYPE = "black_check_frame_upload_type";
    String BLACK_CHECK_FRAME_UPLOAD_TYPE_DISABLE = "0";
    String BLACK_CHECK_FRAME_UPLOAD_TYPE_LOW = "1";
    String BLACK_CHECK_FRAME_UPLOAD_TYPE_ALWAYS = "2";
    String ENABLE_CODEC_EOS = "enable_codec_eos";
    String LOW_LATENCY = "low_latency";

    String ENABLE_ADD_NETWORK = "enable_add_network";

    /**
     * These keys hold retry counts for each kind of failure. Their values arrive as strings.
     */
    String RECONNECT_NUM_ON_WS_TIME_OUT = "reconnect_num_ws";
    String RECONNECT_NUM_ON_SDP_FAIL = "reconnect_num_sdp";
    String RECONNECT_NUM_ON_PEER_CONNECTION_ERROR = "reconnect_num_peer_connection";
    String RECONNECT_NUM_ON_CHANNEL_ERROR = "reconnect_num_channel";
    String RECONNECT_STUN_SERVER = "reconnect_stun_server";

    /**
     * TRUE, FALSE and an empty JSON array literal fit the string defaultValue argument that config
     * lookups take.
     */
    interface Value {
        String TRUE = "true";
        String FALSE = "false";
        String DEFAULT_JSON_ARRAY = "[]";
    }

}
