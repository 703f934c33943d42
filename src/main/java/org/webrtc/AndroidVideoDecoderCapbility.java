/*
 * Answers whether the device has a decoder for a given video MIME type, and which one. Each query
 * lists the platform codecs afresh through getMediaCodecList, skips encoders, and compares each
 * decoder's supported types with the MIME string, ignoring case. checkSupport reduces this to a
 * yes/no answer for HEVC, VP8 and VP9. findProbableSafeDecoder and findCodecName return the first
 * matching decoder or its name. Nothing is cached between calls.
 */
package org.webrtc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Android解码硬件能力
 */
class AndroidVideoDecoderCapbility {
    private static final String TAG = "JDecoderCapabilities";

    public AndroidVideoDecoderCapbility() {
    }


    /**
     * 判断是否支持H265
     */
    public static boolean supportHevc() {
        return checkSupport("video/hevc");

    }

    /**
     * 判断是否支持VP8
     */
    public static boolean supportVp8() {
        return checkSupport("video/x-vnd.on2.vp8");
    }

    /**
     * 判断是否支持VP9
     */
    public static boolean supportVp9() {
        return checkSupport("video/x-vnd.on2.vp9");
    }


    /**
     * Returns true at the first decoder that lists the type; the flag and the outer break stop
     * both loops there. False means no decoder matched, which includes an empty codec list.
     */
    private static boolean checkSupport(String type) {
        boolean supports = false;
        List<MediaCodecInfo> list = getMediaCodecList();
        for (MediaCodecInfo info : list) {
            if (info.isEncoder()) {
                continue;
            }
            String[] ts = info.getSupportedTypes();
            for (String t : ts) {
                if (t.equalsIgnoreCase(type)) {
                    supports = true;
                    break;
                }
            }

            if (supports) {
                break;
            }
        }
        return supports;
    }


    /**
     * Builds a new list on every call. From API 21 the REGULAR_CODECS list is used; before that
     * the older static count/index API is walked, so both branches give the same element type.
     */
    private static LinkedList<MediaCodecInfo> getMediaCodecList() {
        LinkedList<MediaCodecInfo> mediaCodecInfos = new LinkedList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            Collections.addAll(mediaCodecInfos, mediaCodecList.getCodecInfos());
        } else {
            int numberCodecs = MediaCodecList.getCodecCount();
            for (int counter = 0; counter < numberCodecs; ++counter) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(counter);
                mediaCodecInfos.add(mediaCodecInfo);
            }
        }
        return mediaCodecInfos;
    }


    public static MediaCodecInfo findProbableSafeDecoder(String mime) {
        for (MediaCodecInfo info : getMediaCodecList()) {
            if (info.isEncoder()) {
                continue;
            }
            String[] supportedTypes = info.getSupportedTypes();
        }

        // Codecs are checked in list order, so the first decoder naming the MIME type wins; null
        // means none does.
        for (MediaCodecInfo info : getMediaCodecList()) {
            if (info.isEncoder()) {
                continue;
            }
            String[] supportedTypes = info.getSupportedTypes();
            for (String supportedType : supportedTypes) {
                if (supportedType.equalsIgnoreCase(mime)) {
                    return info;
                }
            }
        }
        return null;
    }

    public static String findCodecName(String mime) {
        MediaCodecInfo info = findProbableSafeDecoder(mime);
        return info != null ? info.getName() : null;
    }


}
