/*
 * Reads remote switches and numbers, all stored as text, through GamingListener.getConfig under
 * the single namespace "qw_paas_orange_config", and turns them into typed values for the streaming
 * engine. A boolean switch is true only when its text equals "true" exactly, so "TRUE", "1" or
 * blank all count as false. Numeric readers fall back to a default when the text is blank or
 * cannot be parsed. The codec EOS and PRHB switches are read once and cached for the life of the
 * instance, while every other getter reads the config again on each call. With no listener, every
 * getter yields its default.
 */
package com.jalrivio.engine.rtcstreaming;

import android.text.TextUtils;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.game.GamingListener;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

public class OrangeProvider {

    private static final String TAG = "OrangeProvider";

    /**
     * Default reconnect limits used when the config has no value; ReconnectServer also uses the
     * websocket one directly when it has no provider.
     */
    public static final int RECONNECT_NUM_ON_WS_TIME_OUT = 1;
    public static final int RECONNECT_NUM_ON_PEER_CONNECTION_ERROR = 1;
    public static final int RECONNECT_NUM_ON_CHANNEL_ERROR = 1;
    public static final int RECONNECT_NUM_ON_SDP_FAIL = 1;

    private GamingListener gamingListener;
    private Boolean enableCodecEos;
    private Boolean isPRHB = null;

    public OrangeProvider(GamingListener gamingListener) {
        this.gamingListener = gamingListener;
    }

    /**
     * Picks the websocket connect timeout in ms: 10 s when no websocket reconnect has happened
     * yet, otherwise connect_time_out_ms with 30000 as the blank value and as the fallback given
     * to Utils.parseInt. The result is never below defaultTimeOutMs: getTimeout(0, 5000) gives
     * max(10000, 5000) = 10000, and getTimeout(1, 5000) with the config set to "2000" gives 5000.
     */
    public int getTimeout(int numberOfReconnectOnWsTimeout, int defaultTimeOutMs) {
        int timeout;
        if (numberOfReconnectOnWsTimeout == 0) {
            timeout = 10*1000;
        } else {
            String timeOutMsStr = getConfig("connect_time_out_ms", "30000");
            if (TextUtils.isEmpty(timeOutMsStr)) {
                timeout = 30*1000;
            } else {
                timeout = Utils.parseInt(timeOutMsStr, 30*1000);
            }
        }

        DLog.i(TAG, "getTimeout(), timeout: " + timeout + ", tryToReconnectOnWsTimeout: " + numberOfReconnectOnWsTimeout);
        return Math.max(timeout, defaultTimeOutMs);
    }

    public int getReconnectByWsTimeoutCount() {
        return getReconnectTimes("reconnect_num_ws", RECONNECT_NUM_ON_WS_TIME_OUT, 1);
    }

    public int getReconnectByPCCount() {
        return getReconnectTimes("reconnect_num_peer_connection", RECONNECT_NUM_ON_PEER_CONNECTION_ERROR, 1);
    }

    public int getReconnectByChannelCount() {
        return getReconnectTimes("reconnect_num_channel", RECONNECT_NUM_ON_CHANNEL_ERROR, 1);
    }

    public int getReconnectBySDPCount() {
        return getReconnectTimes("reconnect_num_sdp", RECONNECT_NUM_ON_SDP_FAIL, 1);
    }

    /**
     * A blank value returns def directly. Text Integer.valueOf rejects keeps def and prints the
     * stack trace. Any result is then raised to at least min, so with min 1 a stored "0" or "-3"
     * becomes 1, and at least one reconnect always stays allowed.
     */
    private int getReconnectTimes(String role, int def, int min) {
        String result = getConfig(role, "");

        if (TextUtils.isEmpty(result)) {
            return def;
        }

        int num = def;
        try {
            num = Integer.valueOf(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return num < min ? min : num;
    }

    public boolean isReportSendError() {
        return TextUtils.equals("true", getConfig("report_socket_send_error", "true"));
    }

    public boolean useStun() {
        return TextUtils.equals(getConfig("reconnect_stun_server", "false"), "true");
    }

    public boolean isFilterIPFire() {
        return TextUtils.equals(getConfig("filter_ip", "false"), "true");
    }

    public String base64SwitchType() {
        return getConfig("black_check_frame_upload_type", "1");
    }

    public boolean isCandidatePriorityFire() {
        return TextUtils.equals(getConfig("candidate_priority", "false"), "true");
    }

    public boolean enableCodecEos() {
        // Cached after the first call, so later config changes are not seen by this instance; the
        // default is true.
        if (enableCodecEos == null) {
            // 默认打开 eos
            enableCodecEos = TextUtils.equals(
                    getConfig("enable_codec_eos", "true"), "true"
            );
        }
        return enableCodecEos;
    }

    public boolean isPRHB() {
        // The forced flag from CGConfig is checked on every call and bypasses the cache; otherwise
        // the config is read once and kept, default false.
        if (CGConfig.isForcePRHB())
            return true;

        if (isPRHB == null) {
            // 默认关闭 PRHB
            isPRHB = TextUtils.equals(
                    getConfig("pause_resume_media_stream", "false"), "true"
            );
            DLog.i(TAG, "init PRHB and value: " + isPRHB);
        }
        return isPRHB;
    }

    /**
     * Returns the raw text with "[]" as default; parsing is left to the caller.
     */
    public String getDisableLowLatency() {
        return getConfig("low_latency", "[]");
    }

    public boolean enableAddNetwork() {
        return TextUtils.equals("true", getConfig("enable_add_network", "true"));
    }

    public boolean isSupportLowLatency() {
        return TextUtils.equals("true", getConfig("support_low_latency", "true"));
    }

    public boolean cancelColorFormat() {
        return TextUtils.equals("true", getConfig("cancel_color_format", "false"));
    }

    public boolean isSurfaceViewRender() {
        return TextUtils.equals("true", getConfig("surface_view_render", "false"));
    }

    public boolean isTextureViewRender() {
        return TextUtils.equals("true", getConfig("texture_view_render", "false"));
    }

    public boolean isInputRed() {
        return TextUtils.equals("true", getConfig("input_red", "false"));
    }

    // CodecPolicy: the defaults are the policy's own.
    public int getFullBufferRequestKey() {
        return Utils.parseInt(getConfig("full_buffer_request_key", "300"), 300);
    }

    public int getMaxIncreaseCounter() {
        return Utils.parseInt(getConfig("max_increase_counter", "5"), 5);
    }

    /**
     * Unlike the numeric getters around it, this returns the raw text, default "300", so the
     * caller parses it.
     */
    public String getMaxFrameBufferSize() {
        return getConfig("max_frame_buffer_size", "300");
    }

    public int getCodecFrameDelta() {
        return Utils.parseInt(getConfig("codec_frame_delta", "5"), 5);
    }

    public int getBackgroundMaxFrameBufferSize() {
        return Utils.parseInt(getConfig("background_max_frame_buffer_size", "30"), 30);
    }

    public boolean enableCodecPolicy() {
        return TextUtils.equals("true", getConfig("enable_codec_policy", "true"));
    }

    // FpsPolicy: true keeps the low-render policy open, as with no provider.
    public boolean isLowRenderPolicy() {
        return TextUtils.equals("true", getConfig("low_render_policy", "true"));
    }

    /**
     * Every getter funnels through here. It returns defaultValue when there is no listener;
     * otherwise it returns whatever the listener gives for the key, which may be blank, hence the
     * blank checks in the numeric readers. Each lookup and its value are logged.
     */
    public String getConfig(String key, String defaultValue) {
        String value = defaultValue;
        if (gamingListener != null) {
            value = gamingListener.getConfig("qw_paas_orange_config", key, defaultValue);
        }
        DLog.i(TAG, "orange key = " + key + " value = " + value);
        return value;
    }

}
