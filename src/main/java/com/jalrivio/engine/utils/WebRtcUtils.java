/*
 * Static helpers for a WebRTC streaming session, with no mutable state of their own. Some parse
 * ICE candidate lines, and others decide per-device rendering and codec features by matching
 * Build.MODEL against built-in model arrays before asking an OrangeProvider. The SDP helpers
 * rewrite session text line by line. preferCodec finds the m= line with findMediaDescriptionLine,
 * collects payload types from matching a=rtpmap lines, reorders them with movePayloadTypesToFront
 * and rejoins with joinString. setStartBitrate either extends the codec's a=fmtp line or inserts
 * one after its rtpmap line.
 */
package com.jalrivio.engine.utils;

import android.os.Build;
import android.text.TextUtils;

import com.jalrivio.engine.config.BaseGamingConfig;
import com.jalrivio.engine.notify.AcgGameCursorInfo;
import com.jalrivio.engine.rtcstreaming.OrangeProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bradarex.apprtc.PeerConnectionParameters;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

/**
 * WebRTC
 */
public class WebRtcUtils {

    private static final String TAG = "WebRtcUtils";

    /**
     * 音频 Codec 设置
     */
    private static final String AUDIO_CODEC_PARAM_BITRATE =
            "maxaveragebitrate";

    /**
     * The array is empty, so isSurfaceViewRender's loop never matches and the provider alone
     * decides.
     */
    private static final String[] SURFACE_VIEW_RENDER_DEVICE = new String[]
            {
                };

    /**
     * Entries are matched as substrings of Build.MODEL, so any model containing this text forces
     * TextureView rendering.
     */
    private static final String[] TEXTURE_VIEW_RENDER_DEVICE = new String[]
            {
                    "HRA982"
            };

    /**
     * Matched case-insensitively against the whole Build.MODEL, and a match disables low latency
     * before the provider is consulted.
     */
    private static final String[] DISABLE_LOW_LATENCY_DEVICE = new String[]
            {
                    "MiBOX3S",
                    "MiTV3S",
                    "MiBOX4",
                    "Letv U4",
                    "Pixel 2 XL",
                    "Pixel 2",
                    "Pixel 3a",
                    "ONEPLUS A5010",
                    "PBAM00",
                    "ALE-L21",
                    "SM-C7100",
                    "SM-N9005",
                    "COL-AL10",
                    "MiTV4",
                    "MiTV4-ANSM0"
            };

    /**
     * Matched case-insensitively against the whole Build.MODEL by isDisableColorFormat, and a
     * match wins over the provider setting.
     */
    private static final String[] DISABLE_COLOR_FORMAT_DEVICE = new String[]
            {
                    "LG-D855",
                    "SM-C7100",
                    "SM-N9005",
                    "ALE-L21",
                    "vivo Y67"
            };

    /**
     * Matched with case-sensitive equals, so "oppo r7" would not match.
     */
    private static final String[] BYTE_FRAME = new String[]
            {
                    "OPPO R7",
                    "OPPO R9tm"
            };

    /**
     * A null candidate yields an empty string; otherwise the candidate's sdp text goes through the
     * string overload.
     */
    public static String getCandidateIp(IceCandidate candidate) {
        return candidate != null ?
                getCandidateIp(candidate.sdp) : "";
    }

    /**
     * Tokens are split on single spaces and the address is token 4. In "candidate:F C udp P ADDR
     * PORT typ host" that is ADDR. More than five tokens are required, so a five-token line
     * returns "" even though index 4 exists.
     */
    public static String getCandidateIp(String candidate) {
        String ip = "";
        if (!TextUtils.isEmpty(candidate)) {
            String[] sArray = candidate.split(" ");
            if (sArray.length > 5) {
                ip = sArray[4];
            }
        }
        return ip;
    }

    /**
     * Token 2 of a candidate line is the transport, such as "udp" in "candidate:F C udp P ...". At
     * least four tokens are required, otherwise "" is returned.
     */
    public static String getCandidateTransport(String candidate) {
        String transport = "";
        if (!TextUtils.isEmpty(candidate)) {
            String[] sArray = candidate.split(" ");
            if (sArray.length > 3) {
                transport = sArray[2];
            }
        }
        return transport;
    }

    /**
     * Checks run in a fixed order: the built-in list, then a null provider (false), then the
     * provider's JSON model list, and finally the negation of isSupportLowLatency. A model match
     * at either list returns true immediately.
     */
    public static boolean isDisableLowLatencyDevice(OrangeProvider orangeProvider) {
        // 内置机型列表
        for (String model : DISABLE_LOW_LATENCY_DEVICE) {
            // Every entry of the built-in list is logged on each call, not only the matching one.
            DLog.d(TAG, "DisableLowLatencyDevice:" + model);
            if (Build.MODEL != null && Build.MODEL.equalsIgnoreCase(model)) {
                return true;
            }
        }
        if (orangeProvider == null) {
            DLog.e(TAG, "orangeProvider is NULL from #isDisableLowLatencyDevice");
            return false;
        }
        String disableLowLatency = orangeProvider.getDisableLowLatency();
        // With an empty model list, only isSupportLowLatency decides.
        if (TextUtils.isEmpty(disableLowLatency)) {
            return !orangeProvider.isSupportLowLatency();
        }
        // Provider 配置的禁用低延时机型
        try {
            // The provider value is expected to be a JSON array of model strings, and each entry
            // is compared case-insensitively. Malformed JSON is caught, and the decision falls
            // through to isSupportLowLatency.
            JSONArray jsonArray = new JSONArray(disableLowLatency);
            for (int i = 0; i < jsonArray.length(); i++) {
                String deviceModel = jsonArray.optString(i, "");
                DLog.i(TAG, "isDisableLowLatencyDevice for orange:" + deviceModel);
                if (Build.MODEL != null && Build.MODEL.equalsIgnoreCase(deviceModel)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Provider 配置
        return !orangeProvider.isSupportLowLatency();
    }

    /**
     * A match in the built-in list returns true. Otherwise cancelColorFormat decides, and a null
     * provider gives false.
     */
    public static boolean isDisableColorFormat(OrangeProvider orangeProvider) {
        // 内置机型列表
        for (String model : DISABLE_COLOR_FORMAT_DEVICE) {
            if (Build.MODEL != null && Build.MODEL.equalsIgnoreCase(model)) {
                return true;
            }
        }
        // Provider 配置
        if (orangeProvider == null) {
            DLog.e(TAG, "orangeProvider is NULL from #isDisableColorFormat");
            return false;
        } else {
            return orangeProvider.cancelColorFormat();
        }
    }

    /**
     * True only when Build.MODEL exactly equals an entry in BYTE_FRAME.
     */
    public static boolean useByteFrame() {
        for (String model : BYTE_FRAME) {
            if (Build.MODEL != null && Build.MODEL.equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The level is 1-based: level n selects the definition whose ordinal is n-1. Any level with no
     * such definition, including 0 or negatives, falls back to the LD bitrate.
     */
    public static int getBitrateByLevel(int level) {
        if (level - 1 == BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_LD.ordinal()) {
            return BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_LD.getBitrate();
        } else if (level - 1 == BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_SD.ordinal()) {
            return BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_SD.getBitrate();
        } else if (level - 1 == BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_HD.ordinal()) {
            return BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_HD.getBitrate();
        } else if (level - 1 == BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_UHD.ordinal()) {
            return BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_UHD.getBitrate();
        }
        return BaseGamingConfig.CGVideoDefinition.CG_VIDEO_DEFINITION_LD.getBitrate();
    }

    public static void logCandidate(IceCandidate iceCandidate) {
        // Nothing is logged unless debug logging is on and the candidate is non-null.
        if (!DLog.isDebug() || iceCandidate == null) return;
        DLog.d(TAG, "Callback fired once local Ice candidate is generated." + iceCandidate);
        DLog.d(TAG, "candidate.sdpMid: " + iceCandidate.sdpMid
                + "");
        DLog.d(TAG, "candidate.sdpMLineIndex: "
                + iceCandidate.sdpMLineIndex + "");
        DLog.d(TAG, "candidate.sdp: " + iceCandidate.sdp + "");
        DLog.d(TAG, "candidate.serverUrl: " + iceCandidate.serverUrl
                + "");
        DLog.d(TAG, "candidate.adapterType: " + iceCandidate.adapterType
                + "");
        DLog.d(TAG, "candidate ip: " + WebRtcUtils.getCandidateIp(iceCandidate)
                + "");
    }

    private static final String VIDEO_CODEC_VP9 = "VP9";

    private static final String VIDEO_CODEC_VP8 = "VP8";

    public static final String VIDEO_CODEC_H265_MAIN = "H265";

    private static final String VIDEO_CODEC_H264_HIGH = "H264 High";

    public static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";

    private static final String VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate";

    private static final String VIDEO_CODEC_H264 = "H264";

    /**
     * Maps the configured codec label to the encoding name used in a=rtpmap lines. Both H264
     * labels become "H264". Null parameters give H264, but an unrecognised label gives VP8.
     */
    public static String getSdpVideoCodecName(PeerConnectionParameters peerConnectionParameters) {
        if (peerConnectionParameters == null) {
            return VIDEO_CODEC_H264;
        }
        switch (peerConnectionParameters.videoCodec) {
            case VIDEO_CODEC_VP8:
                return VIDEO_CODEC_VP8;
            case VIDEO_CODEC_VP9:
                return VIDEO_CODEC_VP9;
            case VIDEO_CODEC_H264_HIGH:
                return VIDEO_CODEC_H264;
            case VIDEO_CODEC_H264_BASELINE:
                return VIDEO_CODEC_H264;
            case VIDEO_CODEC_H265_MAIN:
                return VIDEO_CODEC_H265_MAIN;
            default:
                return VIDEO_CODEC_VP8;
        }
    }

    /**
     * Returns the line number containing "m=audio|video", or -1 if no such line exists.
     *
     * @param isAudio audio or video
     * @param sdpLines local SDP
     * @return int
     */
    private static int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
        // The trailing space makes the prefix match only the whole media token. Only the first
        // matching line's index is returned.
        String mediaDescription = isAudio ? "m=audio " : "m=video ";
        for (int i = 0; i < sdpLines.length; ++i) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first element is written without a delimiter. An empty iterable returns "" even when
     * delimiterAtEnd is true.
     */
    private static String joinString(
            Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
        Iterator<? extends CharSequence> iter = s.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            buffer.append(delimiter).append(iter.next());
        }
        if (delimiterAtEnd) {
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

    /**
     * Keeps the first three tokens and puts the preferred types first. For example, "m=video 9
     * UDP/TLS/RTP/SAVPF 96 97 98" with preferred [98] becomes "m=video 9 UDP/TLS/RTP/SAVPF 98 96
     * 97". A line with three or fewer tokens has no payload types and returns null.
     */
    private static String movePayloadTypesToFront(
            List<String> preferredPayloadTypes, String mLine) {
        // The format of the media description line should be: m=<media> <port> <proto> <fmt> ...
        final List<String> origLineParts = Arrays.asList(mLine.split(" "));
        if (origLineParts.size() <= 3) {
            DLog.e(TAG, "Wrong SDP media description format: " + mLine);
            return null;
        }
        List<String> header = origLineParts.subList(0, 3);
        List<String> unpreferredPayloadTypes =
                new ArrayList<String>(origLineParts.subList(3, origLineParts.size()));
        unpreferredPayloadTypes.removeAll(preferredPayloadTypes);
        // Reconstruct the line with |preferredPayloadTypes| moved to the beginning of the payload
        // types.
        List<String> newLineParts = new ArrayList<String>();
        newLineParts.addAll(header);
        newLineParts.addAll(preferredPayloadTypes);
        newLineParts.addAll(unpreferredPayloadTypes);
        return joinString(newLineParts, " ", false /* delimiterAtEnd */);
    }

    /**
     * Moves the payload types of {@code codec} to the front of the audio or video
     * media description line.
     *
     * @param sdpDescription the SDP description.
     * @param codec the preferred codec name
     * @param isAudio whether to set this for audio
     *
     * @return the updated SDP description.
     */
    public static String preferCodec(
            String sdpDescription, String codec, boolean isAudio) {
        // The SDP must use CRLF separators; with bare LF the whole text is one line, and no m=
        // line is found unless it is the first.
        final String[] lines = sdpDescription.split("\r\n");
        final int mLineIndex = findMediaDescriptionLine(isAudio, lines);
        if (mLineIndex == -1) {
            DLog.w(TAG, "No mediaDescription line, so can't prefer " + codec);
            return sdpDescription;
        }
        DLog.w(TAG, "preferCodec:" + codec);
        // A list with all the payload types with name |codec|, stored as strings.
        final List<String> codecPayloadTypes = new ArrayList<String>();
        // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
        final String pattern = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        // The codec name goes into the regex unescaped. The whole SDP is scanned, not only the
        // chosen media section, and every matching payload type is kept in order. For example,
        // "a=rtpmap:96 H264/90000" contributes "96".
        final Pattern p = Pattern.compile(pattern);
        for (String line : lines) {
            DLog.w(TAG, "line:" + line);
            Matcher m = p.matcher(line);
            if (m.matches()) {
                codecPayloadTypes.add(m.group(1));
            }
        }
        // With no matching rtpmap, or with an m= line too short to reorder, the original text is
        // returned unchanged.
        if (codecPayloadTypes.isEmpty()) {
            DLog.w(TAG, "No payload types with name " + codec);
            return sdpDescription;
        }
        final String newMLine = movePayloadTypesToFront(codecPayloadTypes, lines[mLineIndex]);
        if (newMLine == null) {
            return sdpDescription;
        }
        DLog.d(TAG,
                "Change media description from: " + lines[mLineIndex] + " to " + newMLine);
        lines[mLineIndex] = newMLine;
        // The result is rejoined with CRLF and always ends with a trailing CRLF.
        return joinString(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);
    }

    /**
     * 设置起始码率
     *
     * @param codec 编码名称，如 VIDEO_CODEC_VP9、VIDEO_CODEC_VP8、VIDEO_CODEC_H264。
     * @param isVideoCodec 音视频类型。
     * @param sdp 原始SDP。
     * @param bitrate 设置码率。
     * @return 更新码率后的SDP。
     */
    public static String setStartBitrate(String codec, boolean isVideoCodec, String sdp, int bitrate) {
        // Only the first a=rtpmap line matching the codec is used, and its index later marks where
        // a new fmtp line is inserted.
        String[] lines = sdp.split("\r\n");
        int rtpmapLineIndex;
        // Edit the rtpmap Line.
        boolean sdpFormatUpdated = false;
        String codecRtpMap = null;
        // Search for rtpMap in sdpDescription.
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        rtpmapLineIndex = -1;
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtpmapLineIndex = i;
                break;
            }
        }
        if (codecRtpMap == null) {
            DLog.w(TAG, "No rtpmap for " + codec + " codec");
            return sdp;
        }
        DLog.d(TAG, "Found " + codec + " rtpmap " + codecRtpMap + " at "
                + lines[rtpmapLineIndex]);
        // Find the line starting with "a=fmtp:" & |codecRtpMap|.
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        // The fmtp line must name this payload type followed by a space and a key=digits
        // parameter. For example, "a=fmtp:111 minptime=10" matches for 111 but not for 11.
        codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher fmtpMatcher = codecPattern.matcher(lines[i]);
            if (fmtpMatcher.matches()) {
                DLog.d(TAG, "Found " + codec + " " + lines[i]);
                if (isVideoCodec) {
                    // The parameter is appended after "; " to the existing line, and only the
                    // first matching fmtp line is edited.
                    lines[i] += "; " + VIDEO_CODEC_PARAM_START_BITRATE
                            + "=" + bitrate;
                } else {
                    // Audio bitrate is multiplied by 1000, so bitrate 32 appends
                    // "maxaveragebitrate=32000". Video uses the bitrate unchanged.
                    lines[i] += "; " + AUDIO_CODEC_PARAM_BITRATE
                            + "=" + (bitrate * 1000);
                }
                DLog.d(TAG, "Update remote SDP line: " + lines[i]);
                sdpFormatUpdated = true;
                break;
            }
        }
        // Every line is re-emitted with CRLF, so the output always ends with CRLF even if the
        // input did not.
        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exists.
            if (!sdpFormatUpdated && i == rtpmapLineIndex) {
                String bitrateSet;
                if (isVideoCodec) {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " "
                            + VIDEO_CODEC_PARAM_START_BITRATE + "=" + bitrate;
                } else {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " "
                            + AUDIO_CODEC_PARAM_BITRATE + "=" + (bitrate * 1000);
                }
                DLog.d(TAG, "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }

        }
        return newSdpDescription.toString();
    }

    /**
     * Serialises the cursor into a JSON string with six fields. The cursor bytes are decoded as
     * UTF-8 text, and show_type is the enum's numeric value. A JSONException is caught, and
     * whatever fields were already put are still returned.
     */
    public static String packageCursor(AcgGameCursorInfo.YkGameCursorInfo cursorInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cursor_data",
                    cursorInfo.getCursorData().toStringUtf8());
            jsonObject.put("cursor_height", cursorInfo.getCursorHeight());
            jsonObject.put("cursor_width", cursorInfo.getCursorWidth());
            jsonObject.put("show_type", cursorInfo.getShowType().getNumber());
            jsonObject.put("cursor_xHotspot", cursorInfo.getCursorXHotspot());
            jsonObject.put("cursor_yHotspot", cursorInfo.getCursorYHotspot());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Uses substring matching; since the built-in list is empty, the provider's
     * isSurfaceViewRender decides, or false without a provider.
     */
    public static boolean isSurfaceViewRender(OrangeProvider orangeProvider) {
        for (String model : SURFACE_VIEW_RENDER_DEVICE) {
            if (DLog.isDebug()) DLog.d(TAG, "isSurfaceViewRender:" + model);
            if (Build.MODEL != null && Build.MODEL.contains(model)) {
                return true;
            }
        }
        if (orangeProvider != null) {
            return orangeProvider.isSurfaceViewRender();
        }
        return false;
    }

    /**
     * A model containing a built-in entry returns true. Otherwise the provider's
     * isTextureViewRender decides, and without a provider the result is false.
     */
    public static boolean isTextureViewRender(OrangeProvider orangeProvider) {
        for (String model : TEXTURE_VIEW_RENDER_DEVICE) {
            if (DLog.isDebug()) DLog.d(TAG, "isTextureViewRender:" + model);
            if (Build.MODEL != null && Build.MODEL.contains(model)) {
                return true;
            }
        }
        if (orangeProvider != null) {
            return orangeProvider.isTextureViewRender();
        }
        return false;
    }

    /**
     * Each string entry of the JSON array is added as an ICE server with empty username and
     * password, and non-string entries are skipped. Empty input or a missing config returns true
     * without changes. Only an exception returns false, and servers added before it remain in the
     * list.
     */
    public static boolean addStun(String urlsStr, PeerConnection.RTCConfiguration rtcConfig) {
        try {
            if (TextUtils.isEmpty(urlsStr) ||
                    rtcConfig == null ||
                    rtcConfig.iceServers == null) return true;
            JSONArray urls = new JSONArray(urlsStr);
            for (int i = 0; i < urls.length(); i++) {
                Object o = urls.opt(i);
                if (o instanceof String) {
                    rtcConfig.iceServers.add(new PeerConnection.IceServer((String) o, "", ""));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
