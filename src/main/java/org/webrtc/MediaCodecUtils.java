/*
 * Static helpers for picking and describing Android MediaCodec video codecs. Tables of
 * component-name prefixes and color formats feed two lookups: one picks a color format a codec
 * offers, the other checks whether a codec handles a codec type's MIME type. Another method builds
 * per-type codec properties. Class loading fills TEXTURE_COLOR_FORMATS through
 * getTextureColorFormats, and the static block picks DECODER_COLOR_FORMATS for the running SDK
 * level. formatToString dumps a MediaFormat by probing many keys through typed getters that return
 * null when a key is absent or unreadable, so only readable keys are printed.
 */
package org.webrtc;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members; the private constructor keeps it from being instantiated, so every
 * caller shares the same tables.
 */
class MediaCodecUtils {
    private static final String TAG = "MediaCodecUtils";

    // Prefixes for supported hardware encoder/decoder component names.
    static final String EXYNOS_PREFIX = "OMX.Exynos.";
    static final String INTEL_PREFIX = "OMX.Intel.";
    static final String NVIDIA_PREFIX = "OMX.Nvidia.";
    static final String QCOM_PREFIX = "OMX.qcom.";
    /**
     * Each entry keeps its trailing dot, so a startsWith test against a full component name
     * matches a whole name segment and not a longer word that begins with the same letters.
     */
    static final String[] SOFTWARE_IMPLEMENTATION_PREFIXES = {
            "OMX.google.", "OMX.SEC.",
    };
    // NV12 color format supported by QCOM codec, but not declared in MediaCodec.
    static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;
    // Allowable color formats supported by codec - in order of preference.
    static int[] DECODER_COLOR_FORMATS;
    /**
     * Passed as the modes argument of selectColorFormat when an encoder takes buffer input; only
     * values listed here can be returned for it.
     */
    static final int[] ENCODER_COLOR_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m,
    };
    // Color formats used for surface input.
    static final int[] TEXTURE_COLOR_FORMATS = getTextureColorFormats();
    // Additional QCOM color formats accepted by decoders.
    static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka = 0x7FA30C01;
    static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka = 0x7FA30C02;
    static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;

    static {
        // Both branches hold the same QCOM-specific entries in the same order; on LOLLIPOP and
        // later the flexible YUV420 format is added as the fourth entry, since that constant only
        // exists from that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DECODER_COLOR_FORMATS = new int[] {
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                    MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                    COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka,
                    COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka,
                    COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka,
                    COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m
            };
        } else {
            // Pre-LOLLIPOP list: identical to the branch above minus the flexible format, so a
            // codec offering only that format gets null from selectColorFormat on these devices.
            DECODER_COLOR_FORMATS = new int[] {
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                    MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
                    COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka,
                    COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka,
                    COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka,
                    COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m
            };
        }
    }

    /**
     * COLOR_FormatSurface exists from JELLY_BEAN_MR2 on; below that an empty array is returned
     * rather than null, so callers can still pass it to selectColorFormat and simply get null
     * back.
     */
    private static int[] getTextureColorFormats() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface};
        } else
            return new int[] {};
    }

    // Returns the first color format of the codec that is present in modes; null if none is.
    @Nullable
    static Integer selectColorFormat(
            int[] modes, MediaCodecInfo.CodecCapabilities capabilities
    ) {
        for (int colorFormat : capabilities.colorFormats) {
            for (int mode : modes) {
                if (colorFormat == mode) {
                    return colorFormat;
                }
            }
        }
        return null;
    }

    // Returns true if the given codec supports the mime type of the given codec type.
    static boolean codecSupportsType(MediaCodecInfo info, VideoCodecType type) {
        // Compares by exact, case-sensitive equals; type.mimeType() is the receiver, so a null
        // entry in the supported list just fails to match instead of throwing. A codec reporting
        // no types yields false.
        for (String mimeType : info.getSupportedTypes()) {
            if (type.mimeType().equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * VP8, VP9 and H265 each get a new empty map per call, so callers may add entries without
     * affecting later calls. Only H264 looks at highProfile, passing it on to H264Utils. Any other
     * enum constant throws IllegalArgumentException, and a null type throws NullPointerException
     * from the switch itself.
     */
    static Map<String, String> getCodecProperties(VideoCodecType type, boolean highProfile) {
        switch (type) {
            case VP8:
            case VP9:
            case H265:
                return new HashMap<>();
            case H264:
                return H264Utils.getDefaultH264Params(highProfile);
            default:
                throw new IllegalArgumentException("Unsupported codec: " + type);
        }
    }

    private MediaCodecUtils() {
        // Prevent instantiation.
    }

    /**
     * Builds "MediaFormat{" plus one "key=value, " per readable key in the fixed order below, then
     * "}". Example: a format holding only width 640, height 480 and mime video/avc gives
     * "MediaFormat{height=480, mime=video/avc, width=640, }"; the trailing separator stays before
     * the brace. A null format gives "MediaFormat{}". The TargetApi annotation covers the keys
     * that exist only up to API level P.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static String formatToString(MediaFormat format) {
        StringBuilder sb = new StringBuilder("MediaFormat{");
        // Skipping every probe on null keeps the helpers below from ever receiving a null format,
        // since none of them checks for it.
        if (format != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            // Every block below follows one pattern: read the key through the getter that matches
            // its expected type, then append only when the result is non-null. An absent key or a
            // value stored under another type is left out instead of failing the whole dump.
            String aacDrcCutLevel = getFormatInteger(format, MediaFormat.KEY_AAC_DRC_ATTENUATION_FACTOR);
            if (aacDrcCutLevel != null) {
                sb.append(MediaFormat.KEY_AAC_DRC_ATTENUATION_FACTOR).append("=").append(aacDrcCutLevel).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String aacDrcBoostLevel = getFormatInteger(format, MediaFormat.KEY_AAC_DRC_BOOST_FACTOR);
            if (aacDrcBoostLevel != null) {
                sb.append(MediaFormat.KEY_AAC_DRC_BOOST_FACTOR).append("=").append(aacDrcBoostLevel).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String aacDrcEffectType = getFormatInteger(format, MediaFormat.KEY_AAC_DRC_EFFECT_TYPE);
            if (aacDrcEffectType != null) {
                sb.append(MediaFormat.KEY_AAC_DRC_EFFECT_TYPE).append("=").append(aacDrcEffectType).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String aacDrcHeavyCompression = getFormatInteger(format, MediaFormat.KEY_AAC_DRC_HEAVY_COMPRESSION);
            if (aacDrcHeavyCompression != null) {
                sb.append(MediaFormat.KEY_AAC_DRC_HEAVY_COMPRESSION).append("=").append(aacDrcHeavyCompression).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String aacDrcTargetRefLevel = getFormatInteger(format, MediaFormat.KEY_AAC_DRC_TARGET_REFERENCE_LEVEL);
            if (aacDrcTargetRefLevel != null) {
                sb.append(MediaFormat.KEY_AAC_DRC_TARGET_REFERENCE_LEVEL).append("=").append(aacDrcTargetRefLevel).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String aacEncodedTargetLevel = getFormatInteger(format, MediaFormat.KEY_AAC_ENCODED_TARGET_LEVEL);
            if (aacEncodedTargetLevel != null) {
                sb.append(MediaFormat.KEY_AAC_ENCODED_TARGET_LEVEL).append("=").append(aacEncodedTargetLevel).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String aacMaxChannelCount = getFormatInteger(format, MediaFormat.KEY_AAC_MAX_OUTPUT_CHANNEL_COUNT);
            if (aacMaxChannelCount != null) {
                sb.append(MediaFormat.KEY_AAC_MAX_OUTPUT_CHANNEL_COUNT).append("=").append(aacMaxChannelCount).append(", ");
            }

            // The AAC profile and the next few keys have no version check before them; each probe
            // is still guarded by containsKey inside the helper.
            String aacProfile = getFormatInteger(format, MediaFormat.KEY_AAC_PROFILE);
            if (aacProfile != null) {
                sb.append(MediaFormat.KEY_AAC_PROFILE).append("=").append(aacProfile).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String aacSbrMode = getFormatInteger(format, MediaFormat.KEY_AAC_SBR_MODE);
            if (aacSbrMode != null) {
                sb.append(MediaFormat.KEY_AAC_SBR_MODE).append("=").append(aacSbrMode).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String audioSessionId = getFormatInteger(format, MediaFormat.KEY_AUDIO_SESSION_ID);
            if (audioSessionId != null) {
                sb.append(MediaFormat.KEY_AUDIO_SESSION_ID).append("=").append(audioSessionId).append(", ");
            }

            // Bit rate is read as an integer; the result is printed as decimal text, e.g. 2000000
            // becomes "bitrate=2000000" under the key's own name.
            String bitrate = getFormatInteger(format, MediaFormat.KEY_BIT_RATE);
            if (bitrate != null) {
                sb.append(MediaFormat.KEY_BIT_RATE).append("=").append(bitrate).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String bitrateMode = getFormatInteger(format, MediaFormat.KEY_BITRATE_MODE);
            if (bitrateMode != null) {
                sb.append(MediaFormat.KEY_BITRATE_MODE).append("=").append(bitrateMode).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String captureRate = getFormatInteger(format, MediaFormat.KEY_CAPTURE_RATE);
            if (captureRate != null) {
                sb.append(MediaFormat.KEY_CAPTURE_RATE).append("=").append(captureRate).append(", ");
            }

            String channelCount = getFormatInteger(format, MediaFormat.KEY_CHANNEL_COUNT);
            if (channelCount != null) {
                sb.append(MediaFormat.KEY_CHANNEL_COUNT).append("=").append(channelCount).append(", ");
            }

            String channelMask = getFormatInteger(format, MediaFormat.KEY_CHANNEL_MASK);
            if (channelMask != null) {
                sb.append(MediaFormat.KEY_CHANNEL_MASK).append("=").append(channelMask).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String colorFormat = getFormatInteger(format, MediaFormat.KEY_COLOR_FORMAT);
            if (colorFormat != null) {
                sb.append(MediaFormat.KEY_COLOR_FORMAT).append("=").append(colorFormat).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String colorRange = getFormatInteger(format, MediaFormat.KEY_COLOR_RANGE);
            if (colorRange != null) {
                sb.append(MediaFormat.KEY_COLOR_RANGE).append("=").append(colorRange).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String colorStandard = getFormatInteger(format, MediaFormat.KEY_COLOR_STANDARD);
            if (colorStandard != null) {
                sb.append(MediaFormat.KEY_COLOR_STANDARD).append("=").append(colorStandard).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String colorTransfer = getFormatInteger(format, MediaFormat.KEY_COLOR_TRANSFER);
            if (colorTransfer != null) {
                sb.append(MediaFormat.KEY_COLOR_TRANSFER).append("=").append(colorTransfer).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String complexity = getFormatInteger(format, MediaFormat.KEY_COMPLEXITY);
            if (complexity != null) {
                sb.append(MediaFormat.KEY_COMPLEXITY).append("=").append(complexity).append(", ");
            }

            // Duration is stored as a long, so it goes through getFormatLong; reading it as an
            // integer would throw inside the getter and the helper would drop it.
            String durationUs = getFormatLong(format, MediaFormat.KEY_DURATION);
            if (durationUs != null) {
                sb.append(MediaFormat.KEY_DURATION).append("=").append(durationUs).append(", ");
            }

            // Unlike most keys above, the FLAC level is probed with no version check before it;
            // absence still just yields null.
            String flacCompressionLevel = getFormatInteger(format, MediaFormat.KEY_FLAC_COMPRESSION_LEVEL);
            if (flacCompressionLevel != null) {
                sb.append(MediaFormat.KEY_FLAC_COMPRESSION_LEVEL).append("=").append(flacCompressionLevel).append(", ");
            }

            // Frame rate may have been set with either setFloat or setInteger, so both reads are
            // tried. Example: setFloat(KEY_FRAME_RATE, 29.97f) gives "29.97" from the first read;
            // setInteger(KEY_FRAME_RATE, 30) makes the float read return null, and
            // TextUtils.isEmpty then sends it to the integer read, giving "30". A float 30f prints
            // as "30.0".
            String frameRate = getFormatFloat(format, MediaFormat.KEY_FRAME_RATE);
            if (TextUtils.isEmpty(frameRate)) { // 如果编码时给定的参数是整形，会返回null
                frameRate = getFormatInteger(format, MediaFormat.KEY_FRAME_RATE);
            }
            if (frameRate != null) {
                sb.append(MediaFormat.KEY_FRAME_RATE).append("=").append(frameRate).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String gridColumns = getFormatInteger(format, MediaFormat.KEY_GRID_COLUMNS);
            if (gridColumns != null) {
                sb.append(MediaFormat.KEY_GRID_COLUMNS).append("=").append(gridColumns).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String gridRows = getFormatInteger(format, MediaFormat.KEY_GRID_ROWS);
            if (gridRows != null) {
                sb.append(MediaFormat.KEY_GRID_ROWS).append("=").append(gridRows).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            // ByteBuffer.toString describes the buffer's position, limit and capacity, not its
            // bytes, so the dump shows the size of the HDR data but never its contents.
            String hdrStaticInfo = getFormatByteBuffer(format, MediaFormat.KEY_HDR_STATIC_INFO);
            if (hdrStaticInfo != null) {
                sb.append(MediaFormat.KEY_HDR_STATIC_INFO).append("=").append(hdrStaticInfo).append(", ");
            }

            // Height is printed here and width only at the end of the dump, so the two dimensions
            // are far apart in the output.
            String height = getFormatInteger(format, MediaFormat.KEY_HEIGHT);
            if (height != null) {
                sb.append(MediaFormat.KEY_HEIGHT).append("=").append(height).append(", ");
            }

            // The reverse of the frame-rate order: integer first, float as fallback. Example:
            // setFloat(KEY_I_FRAME_INTERVAL, 0.5f) makes getFormatInteger return null, so the
            // float read supplies "0.5"; setInteger(..., 1) gives "1" straight away.
            String iFrameIntervalSeconds = getFormatInteger(format, MediaFormat.KEY_I_FRAME_INTERVAL);
            if (TextUtils.isEmpty(iFrameIntervalSeconds)) { // 如果编码时给定的参数是浮点型，会返回null
                iFrameIntervalSeconds = getFormatFloat(format, MediaFormat.KEY_I_FRAME_INTERVAL);
            }
            if (iFrameIntervalSeconds != null) {
                sb.append(MediaFormat.KEY_I_FRAME_INTERVAL).append("=").append(iFrameIntervalSeconds).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String intraRefreshPeriod = getFormatInteger(format, MediaFormat.KEY_INTRA_REFRESH_PERIOD);
            if (intraRefreshPeriod != null) {
                sb.append(MediaFormat.KEY_INTRA_REFRESH_PERIOD).append("=").append(intraRefreshPeriod).append(", ");
            }

            // The ADTS flag and the selection flags after it are integers used as booleans, so
            // they print as 0 or 1 instead of true or false.
            String isADTS = getFormatInteger(format, MediaFormat.KEY_IS_ADTS);
            if (isADTS != null) {
                sb.append(MediaFormat.KEY_IS_ADTS).append("=").append(isADTS).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            String isAutoselect = getFormatInteger(format, MediaFormat.KEY_IS_AUTOSELECT);
            if (isAutoselect != null) {
                sb.append(MediaFormat.KEY_IS_AUTOSELECT).append("=").append(isAutoselect).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            String isDefault = getFormatInteger(format, MediaFormat.KEY_IS_DEFAULT);
            if (isDefault != null) {
                sb.append(MediaFormat.KEY_IS_DEFAULT).append("=").append(isDefault).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            String isForcedSubtitle = getFormatInteger(format, MediaFormat.KEY_IS_FORCED_SUBTITLE);
            if (isForcedSubtitle != null) {
                sb.append(MediaFormat.KEY_IS_FORCED_SUBTITLE).append("=").append(isForcedSubtitle).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            // Language, mime and the temporal layering key are the only string-valued probes; they
            // print the stored text as-is with no quoting, so a value containing ", " cannot be
            // told apart from a separator.
            String language = getFormatString(format, MediaFormat.KEY_LANGUAGE);
            if (language != null) {
                sb.append(MediaFormat.KEY_LANGUAGE).append("=").append(language).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            }

            // Every key between here and the end takes the same absent-or-wrong-type path through
            // its helper, so each stays independent: one unreadable key never hides the keys after
            // it.
            String latency = getFormatInteger(format, MediaFormat.KEY_LATENCY);
            if (latency != null) {
                sb.append(MediaFormat.KEY_LATENCY).append("=").append(latency).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }

            String level = getFormatInteger(format, MediaFormat.KEY_LEVEL);
            if (level != null) {
                sb.append(MediaFormat.KEY_LEVEL).append("=").append(level).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            String maxHeight = getFormatInteger(format, MediaFormat.KEY_MAX_HEIGHT);
            if (maxHeight != null) {
                sb.append(MediaFormat.KEY_MAX_HEIGHT).append("=").append(maxHeight).append(", ");
            }

            String maxInputSize = getFormatInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE);
            if (maxInputSize != null) {
                sb.append(MediaFormat.KEY_MAX_INPUT_SIZE).append("=").append(maxInputSize).append(", ");
            }

            // The MIME probe sits between max height and max width because the order here follows
            // the declaration sequence of the blocks, not key names.
            String mime = getFormatString(format, MediaFormat.KEY_MIME);
            if (mime != null) {
                sb.append(MediaFormat.KEY_MIME).append("=").append(mime).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            String maxWidth = getFormatInteger(format, MediaFormat.KEY_MAX_WIDTH);
            if (maxWidth != null) {
                sb.append(MediaFormat.KEY_MAX_WIDTH).append("=").append(maxWidth).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }

            String operatingRate = getFormatInteger(format, MediaFormat.KEY_OPERATING_RATE);
            if (operatingRate != null) {
                sb.append(MediaFormat.KEY_OPERATING_RATE).append("=").append(operatingRate).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String outputReorderDepth = getFormatInteger(format, MediaFormat.KEY_OUTPUT_REORDER_DEPTH);
            if (outputReorderDepth != null) {
                sb.append(MediaFormat.KEY_OUTPUT_REORDER_DEPTH).append("=").append(outputReorderDepth).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String pcmEncoding = getFormatInteger(format, MediaFormat.KEY_PCM_ENCODING);
            if (pcmEncoding != null) {
                sb.append(MediaFormat.KEY_PCM_ENCODING).append("=").append(pcmEncoding).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }

            String priority = getFormatInteger(format, MediaFormat.KEY_PRIORITY);
            if (priority != null) {
                sb.append(MediaFormat.KEY_PRIORITY).append("=").append(priority).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            String profile = getFormatInteger(format, MediaFormat.KEY_PROFILE);
            if (profile != null) {
                sb.append(MediaFormat.KEY_PROFILE).append("=").append(profile).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            String pushBlankBuffersOnShutdown = getFormatInteger(format, MediaFormat.KEY_PUSH_BLANK_BUFFERS_ON_STOP);
            if (pushBlankBuffersOnShutdown != null) {
                sb.append(MediaFormat.KEY_PUSH_BLANK_BUFFERS_ON_STOP).append("=").append(pushBlankBuffersOnShutdown).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String quality = getFormatInteger(format, MediaFormat.KEY_QUALITY);
            if (quality != null) {
                sb.append(MediaFormat.KEY_QUALITY).append("=").append(quality).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }

            // Repeat-previous-frame delay is a long, read through getFormatLong like duration.
            String repeatPreviousFrameAfter = getFormatLong(format, MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER);
            if (repeatPreviousFrameAfter != null) {
                sb.append(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER).append("=").append(repeatPreviousFrameAfter).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }

            // Rotation is read from KEY_ROTATION but printed under that key's own name, not the
            // local variable's name.
            String rotationDegrees = getFormatInteger(format, MediaFormat.KEY_ROTATION);
            if (rotationDegrees != null) {
                sb.append(MediaFormat.KEY_ROTATION).append("=").append(rotationDegrees).append(", ");
            }

            String sampleRate = getFormatInteger(format, MediaFormat.KEY_SAMPLE_RATE);
            if (sampleRate != null) {
                sb.append(MediaFormat.KEY_SAMPLE_RATE).append("=").append(sampleRate).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }

            String stride = getFormatInteger(format, MediaFormat.KEY_STRIDE);
            if (stride != null) {
                sb.append(MediaFormat.KEY_STRIDE).append("=").append(stride).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }

            String sliceHeight = getFormatInteger(format, MediaFormat.KEY_SLICE_HEIGHT);
            if (sliceHeight != null) {
                sb.append(MediaFormat.KEY_SLICE_HEIGHT).append("=").append(sliceHeight).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            // Temporal layering is a string schema and is printed verbatim.
            String tsSchema = getFormatString(format, MediaFormat.KEY_TEMPORAL_LAYERING);
            if (tsSchema != null) {
                sb.append(MediaFormat.KEY_TEMPORAL_LAYERING).append("=").append(tsSchema).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String tileWidth = getFormatInteger(format, MediaFormat.KEY_TILE_WIDTH);
            if (tileWidth != null) {
                sb.append(MediaFormat.KEY_TILE_WIDTH).append("=").append(tileWidth).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            }

            String tileHeight = getFormatInteger(format, MediaFormat.KEY_TILE_HEIGHT);
            if (tileHeight != null) {
                sb.append(MediaFormat.KEY_TILE_HEIGHT).append("=").append(tileHeight).append(", ");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }

            String trackId = getFormatInteger(format, MediaFormat.KEY_TRACK_ID);
            if (trackId != null) {
                sb.append(MediaFormat.KEY_TRACK_ID).append("=").append(trackId).append(", ");
            }

            String width = getFormatInteger(format, MediaFormat.KEY_WIDTH);
            if (width != null) {
                sb.append(MediaFormat.KEY_WIDTH).append("=").append(width).append(", ");
            }
        }
        // Closing brace is appended even when no key was printed, so an empty or null format still
        // yields a well-formed pair of braces.
        return sb.append("}").toString();
    }

    /**
     * The containsKey check runs first so an absent key returns null without calling the getter.
     * Any exception from getInteger, such as a value stored as another type, is caught and also
     * returns null. A present integer never yields null, because String.valueOf(int) always
     * returns text.
     */
    @Nullable
    private static String getFormatInteger(MediaFormat format, String key) {
        if (!format.containsKey(key)) return null;
        try {
            return String.valueOf(format.getInteger(key));
        } catch (Exception e) {
            // Swallow the exception.
        }
        return null;
    }

    /**
     * Same guard and catch as the integer helper, but a key present with a null string value
     * returns null too, so the caller leaves it out.
     */
    @Nullable
    private static String getFormatString(MediaFormat format, String key) {
        if (!format.containsKey(key)) return null;
        try {
            return format.getString(key);
        } catch (Exception e) {
            // Swallow the exception.
        }
        return null;
    }

    /**
     * Returns the buffer's own toString summary; a key present but mapped to a null buffer returns
     * null, as does a failing getter.
     */
    @Nullable
    private static String getFormatByteBuffer(MediaFormat format, String key) {
        if (!format.containsKey(key)) return null;
        try {
            final ByteBuffer value = format.getByteBuffer(key);
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            // Swallow the exception.
        }
        return null;
    }

    /**
     * Long counterpart of getFormatInteger; e.g. a duration of 5000000 microseconds returns
     * "5000000", while an integer-stored value makes getLong throw and yields null.
     */
    @Nullable
    private static String getFormatLong(MediaFormat format, String key) {
        if (!format.containsKey(key)) return null;
        try {
            return String.valueOf(format.getLong(key));
        } catch (Exception e) {
            // Swallow the exception.
        }
        return null;
    }

    /**
     * Float counterpart; String.valueOf(float) always keeps a decimal part, so 30f returns "30.0"
     * and 0.5f returns "0.5". An integer-stored value makes getFloat throw, which is how
     * formatToString's fallbacks detect the other type.
     */
    @Nullable
    private static String getFormatFloat(MediaFormat format, String key) {
        if (!format.containsKey(key)) return null;
        try {
            return String.valueOf(format.getFloat(key));
        } catch (Exception e) {
            // Swallow the exception.
        }
        return null;
    }
}
