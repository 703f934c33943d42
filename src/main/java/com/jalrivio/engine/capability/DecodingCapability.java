/*
 * Reports as JSON which H.264 and H.265 video decoding this device offers for a given screen size.
 * getSupportCapabilities turns the screen into landscape order and derives candidate sizes from
 * its aspect ratio in generateResolutionList. It then scans the platform decoders, skipping
 * encoders and names containing "OMX.google", and records each codec, size and frame rate a
 * decoder accepts as a Decoding. A HashSet merges duplicates, and the results follow fixed
 * software entries. getSupportChromaFormat runs a similar scan per codec and reports yuv444 or
 * yuv420; its one-argument-pair form reads the static flag set through setNeedYuv444.
 */
package com.jalrivio.engine.capability;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jalrivio.engine.utils.DLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecodingCapability {

    private static final String TAG = "DecoderCapabilities";

    /**
     * Matched as a substring of MIME types such as "video/avc", not compared for equality.
     */
    private static final String MIME_H264 = "avc";

    private static final String MIME_H265 = "hevc";

    public static final int RESOLUTION_720P = 1280 * 720;

    public static final int RESOLUTION_1080P = 1920 * 1080;

    public static final String H264_CHROMA_FORMAT_KEY = "h264ChromaFormat";

    public static final String H265_CHROMA_FORMAT_KEY = "h265ChromaFormat";

    /**
     * Every candidate size is probed at each of these rates, so one size can give two entries, one
     * at 60 and one at 30.
     */
    private static final int[] FPS_ARRAY = {60, 30};

    /**
     * Built once and shared: the same JSONObject is the first element of every array from
     * getSupportCapabilities, including on devices below API 21.
     */
    private static final JSONObject SOFT = new Decoding(false, 1280, 720, 30, DecodingCapability.YUV420, true).build();

    /**
     * Read by getSupportChromaFormat(int, int) only; getSupportCapabilities checks 4:4:4 support
     * whatever this holds, so it must be set before the chroma query to take effect.
     */
    private static boolean isNeedYuv444 = false;

    public static void setNeedYuv444(boolean needYuv444) {
        isNeedYuv444 = needYuv444;
    }

    public static boolean isIsNeedYuv444() {
        return isNeedYuv444;
    }

    public static JSONArray getSupportCapabilities(Application application) {
        // A null application yields an empty array rather than an exception.
        if (application == null) return new JSONArray();
        Point size = new Point();

        WindowManager manager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealSize(size);

        // Passes the longer side as width, so portrait and landscape give the same list.
        return getSupportCapabilities(size.x > size.y ? size.x : size.y, size.x > size.y ? size.y : size.x);
    }

    public static JSONArray getSupportCapabilities(int width, int height) {
        // Swap so width is the longer side, which the ratio arithmetic in generateResolutionList
        // depends on.
        if (width < height) {
            int t = width;
            width = height;
            height = t;
        }

        List<Size> resolutions = generateResolutionList(width, height);

        return getSupportCapabilities(width, height, resolutions);
    }

    private static List<Size> generateResolutionList(int width, int height) {
        List<Size> resolutions = new ArrayList<>();
        // This is the pixel count, not an aspect ratio; it is compared against the 720p and 1080p
        // pixel counts to choose a branch.
        int ratio = width * height;
        // Height of a 1280-wide frame at the screen's aspect ratio, with integer division. For
        // 2340x1080 it is 1382400 / 2340 = 590.
        int maxHeight = 1280 * height / width;
        // Rounded down to a multiple of 16, so 590 becomes 576.
        maxHeight = maxHeight - maxHeight % 16;

        // Width of a 720-high frame at the screen's aspect ratio, also rounded down to a multiple
        // of 16 on the next line.
        int maxWidth = 720 * width / height;
        maxWidth = maxWidth - maxWidth % 16;
        // Larger than 1080p: for 2400x1080 the list becomes 2400x1080, 1920x1080, 1920x864,
        // 1600x720, 1280x720, 1280x576, with the 1080-high match skipped below.
        if (ratio > RESOLUTION_1080P) {
            resolutions.add(new Size(width, height));
            int maxHeightOf1080p = 1920 * height / width;
            maxHeightOf1080p = maxHeightOf1080p - maxHeightOf1080p % 16;

            int maxWidthOf1080p = 1080 * width / height;
            maxWidthOf1080p = maxWidthOf1080p - maxWidthOf1080p % 16;
            // Skipped when that size equals the native screen already added. For 2400x1080, 2400 *
            // 1080 equals the pixel count.
            if (maxWidthOf1080p * 1080 != ratio)
                resolutions.add(new Size(maxWidthOf1080p, 1080));

            resolutions.add(new Size(1920, 1080));
            resolutions.add(new Size(1920, maxHeightOf1080p));

            resolutions.add(new Size(maxWidth, 720));
            resolutions.add(new Size(1280, 720));
            resolutions.add(new Size(1280, maxHeight));
        } else if (ratio == RESOLUTION_1080P) {
            resolutions.add(new Size(1920, 1080));
            resolutions.add(new Size(1280, 720));
        } else if (ratio > RESOLUTION_720P) {
            resolutions.add(new Size(width, height));

            if (maxWidth * 720 != ratio)
                resolutions.add(new Size(maxWidth, 720));
            resolutions.add(new Size(1280, 720));
            resolutions.add(new Size(1280, maxHeight));
        } else if (ratio == RESOLUTION_720P) {
            resolutions.add(new Size(1280, 720));
        } else {
            // Screens smaller than 720p are only offered their native size.
            resolutions.add(new Size(width, height));
        }
        return resolutions;
    }

    public static final String YUV420 = "yuv420";

    public static final String YUV444 = "yuv444";

    /**
     * One codec and chroma pair; codecName holds the JSON key the pair is written under, not a
     * decoder name.
     */
    private static final class ChromaFormat {

        final boolean isH265;

        final String codecName;

        final String format;

        public ChromaFormat(boolean isH265, String format) {
            this.isH265 = isH265;
            this.codecName = isH265 ? H265_CHROMA_FORMAT_KEY : H264_CHROMA_FORMAT_KEY;
            this.format = format;
        }

        /**
         * Equality lets the HashSet keep one entry when several decoders report the same codec and
         * format.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChromaFormat that = (ChromaFormat) o;
            return isH265 == that.isH265 &&
                    codecName == that.codecName &&
                    format == that.format;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{isH265, codecName, format});
        }

        /**
         * The JSONException is only printed, so a failed put returns a partly filled object.
         */
        public JSONObject build() {
            JSONObject object = new JSONObject();
            try {
                object.put("name", codecName);
                object.put("chromaFormat", format);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    private static final class Size {
        final int w;

        final int h;

        public Size(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public String build() {
            return w + "x" + h;
        }
    }

    /**
     * One decodable codec, size, frame rate and chroma combination; build produces the JSON entry
     * that getSupportCapabilities returns.
     */
    private static final class Decoding {

        final boolean isH265;

        final String chromaFormat;

        final int w;

        final int h;

        final int fps;

        final boolean soft;

        public Decoding(boolean isH265, int w, int h, int fps, String chromaFormat) {
            this(isH265, w, h, fps, chromaFormat, false);
        }

        public Decoding(boolean isH265, int w, int h, int fps, String chromaFormat, boolean isSoft) {
            this.isH265 = isH265;
            this.w = w;
            this.h = h;
            this.fps = fps;
            this.soft = isSoft;
            this.chromaFormat = chromaFormat;
        }

        /**
         * All six fields take part, so the same size at 60 and 30 fps, or soft and hardware, stay
         * separate set entries.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Decoding that = (Decoding) o;
            return isH265 == that.isH265 &&
                    w == that.w &&
                    h == that.h &&
                    soft == that.soft &&
                    fps == that.fps &&
                    chromaFormat == that.chromaFormat;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{isH265, w, h, fps, soft, chromaFormat});
        }

        public JSONObject build() {
            JSONObject object = new JSONObject();
            try {
                object.put("name", isH265 ? "H265" : "H264");
                object.put("resolution", w + "x" + h);
                object.put("fps", fps);
                object.put("soft", soft);
                object.put("chromaFormat", chromaFormat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    public static JSONObject getSupportChromaFormat(int width, int height) {
        return getSupportChromaFormat(width, height, isIsNeedYuv444());
    }

    public static JSONObject getSupportChromaFormat(int width, int height, boolean isNeedYuv444) {
        JSONObject js = new JSONObject();

        // Returns an empty object below API 21, where MediaCodecList(int) and getCodecInfos are
        // unavailable, or when 4:4:4 was not requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isNeedYuv444) {
            return js;
        }

        // Flag 0 asks MediaCodecList for the regular codec list.
        MediaCodecList list = new MediaCodecList(0);
        MediaCodecInfo[] codecInfos = list.getCodecInfos();
        HashSet<ChromaFormat> decodings = new HashSet<>();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (codecInfo == null
                    || codecInfo.isEncoder()
                    || TextUtils.isEmpty(codecInfo.getName())
                    || codecInfo.getName().contains("OMX.google")) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            if (types == null || types.length == 0) {
                continue;
            }

            for (String type : types) {
                // Unlike the capability scan, types containing "audio" are also excluded here.
                if (TextUtils.isEmpty(type) || type.contains("audio") || !type.contains("video") || (!type.contains(MIME_H264) && !type.contains(MIME_H265))) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                if (capabilities == null || capabilities.getVideoCapabilities() == null) {
                    continue;
                }

                int[] colorFormats = capabilities.colorFormats;

                boolean isH265 = type.contains(MIME_H265);
                boolean support444 = false;

                if (colorFormats != null && colorFormats.length > 0) {
                    for (int colorFormat : colorFormats) {
                        // OR-accumulates, so one 4:4:4 color format among those listed is enough.
                        support444 |= isYuv444ColorFormat(type, colorFormat);
                    }
                }

                // A listed format is not trusted alone; the decoder must also accept a 4:4:4
                // format at this width and height.
                if (support444) support444 = isFormatSupported(capabilities, type, width, height);

                if (DLog.isDebug())
                    DLog.d(TAG, type + " COLOR_FormatYUV444 supported : " + support444);

                // Each video type adds one pair, and the set leaves one pair per distinct codec
                // and format.
                decodings.add(new ChromaFormat(isH265, support444 ? YUV444 : YUV420));
            }
        }

        for (ChromaFormat decoding : decodings) {
            try {
                // Keyed by codec, so the object holds at most the two keys h264ChromaFormat and
                // h265ChromaFormat.
                js.put(decoding.codecName, decoding.format);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (DLog.isDebug())
            DLog.i(TAG, js.toString());

        return js;
    }

    /**
     * Uses the real display size with the longer side first, like
     * getSupportCapabilities(Application).
     */
    public static JSONObject getSupportChromaFormat(Application application, boolean isNeedYuv444) {
        if (application == null) return new JSONObject();
        Point size = new Point();

        WindowManager manager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealSize(size);

        return getSupportChromaFormat(size.x > size.y ? size.x : size.y,
                size.x > size.y ? size.y : size.x, isNeedYuv444);
    }

    private static JSONArray getSupportCapabilities(int width, int height, List<Size> resolutionList) {
        JSONArray caps = new JSONArray();

        // Software entries come first, so they are present even when no hardware decoder matches.
        List<JSONObject> soft = getScaledSoftSize(width, height);
        for (JSONObject e : soft) {
            caps.put(e);
        }

        // Below API 21 only the software entries are returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return caps;
        }
        MediaCodecList list = new MediaCodecList(0);
        MediaCodecInfo[] codecInfos = list.getCodecInfos();
        HashSet<Decoding> decodings = new HashSet<>();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (codecInfo == null
                    || codecInfo.isEncoder()
                    || TextUtils.isEmpty(codecInfo.getName())
                    || codecInfo.getName().contains("OMX.google")) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            if (types == null || types.length == 0) {
                continue;
            }

            for (String type : types) {
                // Any MIME type containing "video" and either "avc" or "hevc" passes.
                if (TextUtils.isEmpty(type) || !type.contains("video") || (!type.contains(MIME_H264) && !type.contains(MIME_H265))) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                if (capabilities == null || capabilities.getVideoCapabilities() == null) {
                    continue;
                }
                // Non-null here because the line above skips types without video capabilities.
                MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();

                int[] colorFormats = capabilities.colorFormats;

                boolean isH265 = type.contains(MIME_H265);
                boolean support444 = false;

                if (colorFormats != null && colorFormats.length > 0) {
                    for (int colorFormat : colorFormats) {
                        support444 |= isYuv444ColorFormat(type, colorFormat);
                    }
                }

                for (Size resolution : resolutionList) {
                    for (int fps : FPS_ARRAY) {
                        // The platform checks this size and rate together; sizes rejected at 60
                        // fps may still be added at 30.
                        if (videoCapabilities.areSizeAndRateSupported(resolution.w, resolution.h, fps)) {

                            // The per-size check runs only when a 4:4:4 color format was listed,
                            // which avoids building MediaFormat objects otherwise.
                            boolean sizeSupport444 = support444 && isFormatSupported(capabilities, type, resolution.w, resolution.h);

                            if (DLog.isDebug())
                                DLog.d(TAG, type + " COLOR_FormatYUV444 supported : " + sizeSupport444);

                            Decoding decoding = new Decoding(isH265, resolution.w, resolution.h, fps, sizeSupport444 ? YUV444 : YUV420);
                            decodings.add(decoding);
                        }
                    }
                }
            }
        }

        // The order of hardware entries follows HashSet iteration, not resolution or rate.
        for (Decoding decoding : decodings) {
            caps.put(decoding.build());
        }
        if (DLog.isDebug())
            DLog.i(TAG, caps.toString());
        return caps;
    }

    /**
     * Returns the shared 1280x720 software entry and, for other screens, a 1280-wide software
     * H.264 entry at 30 fps matching the screen's aspect ratio.
     */
    private static List<JSONObject> getScaledSoftSize(int width, int height) {
        List<JSONObject> data = new ArrayList<>();

        data.add(SOFT);

        int ratio = width * height;

        // Only exact 720p or 1080p pixel counts skip the scaled entry, because SOFT already covers
        // the 16:9 case.
        if (ratio == RESOLUTION_720P || ratio == RESOLUTION_1080P) {
            return data;
        }

        // Same rounding as generateResolutionList: 2400x1080 gives 576, so the extra entry is
        // 1280x576.
        int maxHeight = 1280 * height / width;
        maxHeight = maxHeight - maxHeight % 16;

        data.add(new Decoding(false, 1280, maxHeight, 30, YUV420, true).build());

        return data;
    }

    /**
     * Converts each map entry into an object with "name" from the key and "impl" from the value.
     */
    public static JSONArray getBlackCodecs(Map<String, String> blackDecorders) {
        if (blackDecorders == null || blackDecorders.size() == 0) {
            // A null or empty map yields null, not an empty array, so callers must check for null.
            return null;
        }

        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, String> entry : blackDecorders.entrySet()) {
                JSONObject object = new JSONObject();
                object.put("name", entry.getKey());
                object.put("impl", entry.getValue());
                array.put(object);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return array;
    }

    // 0x7f444888 is COLOR_FormatYUV444Flexible, 29 is COLOR_FormatYUV444Interleaved
    private static boolean isYuv444ColorFormat(String type, int colorFormat) {
        // Returns true only for the two 4:4:4 constants named above; every other value gives
        // false.
        boolean support444 = false;
        boolean flex444 = colorFormat == 0x7f444888;
        boolean interleaved444 = colorFormat == 29;
        if (flex444 || interleaved444) {
            if (DLog.isDebug())
                DLog.d(TAG, type + " colorFormat  flex444 = " + flex444 + " interleaved444 = " + interleaved444);
            support444 = true;
        }
        return support444;
    }

    /**
     * Asks the codec whether it accepts a 4:4:4 video format at the given size, trying the
     * flexible layout before the interleaved one.
     */
    private static boolean isFormatSupported(MediaCodecInfo.CodecCapabilities capabilities, String type, int width, int height) {
        if (capabilities == null || TextUtils.isEmpty(type)) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A fresh format is built for each attempt, so only the color format differs between
            // the two checks.
            MediaFormat flex444Format = MediaFormat.createVideoFormat(type, width, height);
            flex444Format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 0x7f444888);
            if (capabilities.isFormatSupported(flex444Format)) {
                return true;
            } else {
                MediaFormat interleaved444Format = MediaFormat.createVideoFormat(type, width, height);
                interleaved444Format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 29);
                return capabilities.isFormatSupported(interleaved444Format);
            }
        } else {
            // Below API 21 no size is reported as 4:4:4 capable.
            return false;
        }
    }
}
