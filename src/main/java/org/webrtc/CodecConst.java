/*
 * Groups the decoder's shared constants into four nested interfaces: integer failure codes,
 * Android MediaFormat key strings, names of tunable properties, and short message tags. Nothing
 * here runs or holds state. Every field in an interface is implicitly public, static and final,
 * and each is a compile-time constant, so code that uses one copies the value into its own class
 * file when it is compiled. After changing a value, recompile every user of it.
 */
package org.webrtc;

/**
 * Callers reach a constant through its nested interface, such as CodecConst.Fail. This
 * qualification also keeps the Fail and Msg constants named DECODE_ERROR_RE_INIT_RELEASE_FAILED
 * apart, even though one is an int and the other a String.
 */
public interface CodecConst {
    /* ****************************************************************
     * Fail
     ******************************************************************** */
    interface Fail {
        /**
         * The codes run without gaps from 1000 to 1007. A new code should take 1008 or higher, so
         * that no two failures share a number.
         */
        int DECODE_ERROR_INIT_DECODER_FAILED = 1000; // 初始化失败
        int DECODE_ERROR_QUEUE_FAILED = 1001; // 解码送入队列异常
        int DECODE_ERROR_DEQUEUE_FAILED = 1002; // 解码取出队列异常
        int DECODE_ERROR_CREATE_CODEC_FAIL = 1003; // 创建mediacodec失败
        int DECODE_ERROR_RE_INIT_RELEASE_FAILED = 1004; // 重新初始化释放失败
        int DECODE_ERROR_MAX_TIMES = 1005; // 尝试初始化或解码次数超过上限次数
        int DECODE_INIT_UNSUPPORTED_HW = 1006; // 硬解初始化，不支持硬解
        int DECODE_INIT_UNSUPPORTED_COLOR_FORMAT = 1007; // 硬解初始化，不支持当前COLOR-FORMAT
    }

    /* ****************************************************************
     * Format
     ******************************************************************** */
    interface Format {
        /**
         * These strings are the key names that Android's MediaFormat uses for output buffer
         * layout. A decoded plane's row pitch (stride) and row count (slice height) can exceed the
         * visible picture, and the crop rectangle marks the visible part. Changing the spelling of
         * a value means lookups under that key no longer match.
         */
        String MEDIA_FORMAT_KEY_SLICE_HEIGHT = "slice-height";
        String MEDIA_FORMAT_KEY_STRIDE = "stride";
        String MEDIA_FORMAT_KEY_CROP_TOP = "crop-top";
        String MEDIA_FORMAT_KEY_CROP_LEFT = "crop-left";
        String MEDIA_FORMAT_KEY_CROP_RIGHT = "crop-right";
        String MEDIA_FORMAT_KEY_CROP_BOTTOM = "crop-bottom";
    }

    /* ****************************************************************
     * Properties
     ******************************************************************** */
    interface Prop {
        /**
         * Only the string values act as property keys, and the Java names are just aliases for
         * them. For example, MAX_BUFFER_SIZE_STRING and DUMP_YUV stand for the values
         * maxBufferSize and dumpVUY, which are what must match. Keep every value distinct, because
         * two constants with one value would name the same property.
         */
        String TV = "tv";
        String CANCEL_COLOR_FORMAT = "cancelColorFormat";
        String SUGGEST_COLOR_FORMAT = "suggestColorFormat";
        String MAX_COST = "maxCost";
        String OPT_COLOR_FORMAT = "optSelectColorFormat";
        String OPT_CODEC_ALLOWED = "optCodecAllowed";
        String MAX_ERROR_COUNT = "maxErrorCount";
        String IMPROVE_INIT = "improveInit";
        String SDP_VIDEO_CODEC_NAME = "sdpVideoCodecName";
        String MAX_BUFFER_SIZE_STRING = "maxBufferSize";
        String DUMP_VIDEO = "dump264";
        String DUMP_YUV = "dumpVUY";
        String ACTIVITY_ON_PAUSE = "onPause";
        String USE_BYTE_FRAME = "useByteFrame";
        String DISABLE_DROP_FRAME = "disableDropFrame";
        String DISABLE_LOW_LATENCY = "disableLowLatency";
        String MULTI_WINDOWS = "multiWindows";
        String DETAIL_LOG = "detailLog";
        String NO_OUT_FRAME_COUNT = "noOutFrameCount";
        String LOW_LATENCY_STRATEGY = "lowLatencyStrategy";
        String ENABLE_EOS = "enableEOS";
        String MOCK_FFMPEG = "mockFFmpeg";
        String ENABLE_OPT_CODEC_BACKGROUND = "enableOptCodecBackground";
        String MAGIC_OPT = "magicOptimize";
    }

    /* ****************************************************************
     * Msg
     ******************************************************************** */
    interface Msg {
        /**
         * The tags are upper-case strings with no separators, and every value in this group is
         * different. Some tags are prefixes of others, such as FIRSTFRAME and FIRSTFRAMERECEIVE,
         * or DECSTANOHW and DECSTANOHWSMALL. Compare tags as whole strings, because a prefix match
         * would confuse them.
         */
        String CODEC_DECODED_ERROR = "DECODEDERROR";
        String CODEC_RE_INIT_SIZE = "CODECREINTSIZE";
        String DECODE_STATUS_INPUT_BUFFER_EXCEPTION = "DECSTAINPUTBUFEXC";
        String DECODE_STATUS_DEQUEUE_INPUT_EXCEPTION = "DECSTADEQUEUE";
        String DECODE_STATUS_NO_INPUT_DATA = "DECSTANOINPUTDATA";
        String DECODE_STATUS_NO_OUTPUT_FRAME = "DECSTANOOUTFRAME";
        String DECODE_SEQUENCE_NOT_CONTINUITY = "DECSEQNOTCONT";
        String DECODE_CODEC_COLOR_FORMAT = "DECCODECCOLFORMAT";
        String DECODE_RENDER_INFO_NOT_FOUNT = "DECRENDERINFONOTFOUNT";
        String DECODE_RENDER_INFO_CONTINUE = "DECRENDERINFOCONTINUE";
        String DECODE_ERROR_RE_INIT_RELEASE_FAILED = "DECREINTRELFAIL";
        String DECODE_VIDEO_RESO = "RESOLUTION";
        String DECODE_SURFACE_NOT_FOUND = "DECSURNOTFOUND";
        String DECODE_INIT_FORMAT_PARAMS_ERROR = "DECINITFORMPARAEFAILED";
        String DECODE_PARAMS_ERROR = "DECPARAMSERROR";
        String DECODE_IS_RUNNING = "DECRUNNING";
        String DECODE_EXCEPTION = "DECEXC";
        String DECODE_INIT_EXCEPTION = "DECINITEXCEP";
        String DECODE_STATUS_FILL_DATA_ERROR = "DECSTAFILLDATAERROR";
        String DECODE_STATUS_HW_BUFFER_TOO_SMALL = "DECSTANOHWSMALL";
        String DECODE_STATUS_NO_HW_BUFFERS_AVAILABLE = "DECSTANOHW";
        String DECODE_FIRST_FRAME = "FIRSTFRAME";
        /**
         * Each DECCOSTLONG tag names one decoder step, such as getting, filling, queueing or
         * releasing buffers, or stopping and releasing the decoder. The three RELEASEOUT variants
         * below extend the plain RELEASEOUT tag with FALSE, TIME and DROP.
         */
        String DECODE_COST_LONG_GET_INPUT_BUFFER = "DECCOSTLONGGETIN";
        String DECODE_COST_LONG_FILL_DATA = "DECCOSTLONGFILLDATA";
        String DECODE_COST_LONG_QUEUE_INPUT_BUFFER = "DECCOSTLONGQUEIN";
        String DECODE_COST_LONG_DEQUEUE_INPUT_BUFFER = "DECCOSTLONGDEQUEIN";
        String DECODE_COST_LONG_PUT_BUFFER = "DECCOSTLONGPUTBUFFER";
        String DECODE_COST_LONG_RELEASE_OUTPUT_BUFFER = "DECCOSTLONGRELEASEOUT";
        String DECODE_COST_LONG_DECODE = "DECCOSTLONGDECODE";
        String DECODE_COST_LONG_DECODE_NATIVE_BUFFER = "DECCOSTLONGDECODENB";
        String DECODE_COST_LONG_DEQUEUE_OUTPUT_BUFFER = "DECCOSTLONGDEQUEOUT";
        String DECODE_COST_LONG_RELEASE_OUTPUT_BUFFER_FALSE = "DECCOSTLONGRELEASEOUTFALSE";
        String DECODE_COST_LONG_RELEASE_OUTPUT_BUFFER_TIME = "DECCOSTLONGRELEASEOUTTIME";
        String DECODE_COST_LONG_STOP = "DECCOSTLONGSTOP";
        String DECODE_COST_LONG_RELEASE = "DECCOSTLONGRELEASE";
        String DECODE_COST_LONG_RELEASE_METHOD = "DECCOSTLONGRELEASEMETHOD";
        String RECEIVE_FIRST_FRAME = "FIRSTFRAMERECEIVE";
        String DECODE_WRONG_THREAD = "DECWRONGTHREAD";
        String DECODE_CREATE_FAIL_SURFACE_RELEASED = "DECCREFAILSURRELEASED";
        String SURFACE_TEXTURE_NULL = "SURTEXNULL";
        String UPDATE_TEXTURE_EXCEPTION = "UPDTEXEXC";
        String DECODE_CREATE_FAIL_SURFACE_RELEASED_WAIT = "DECCREFAILSURRELEASEDWAIT";
        String DECODE_INIT_CODEC = "DECINITCODEC";
        /**
         * The two key-frame tags differ only by the trailing 2, so a check by prefix on
         * DECSTANEEDKF would match both.
         */
        String DECODE_STATUS_NEED_KEY_FRAME2 = "DECSTANEEDKF2";
        String DECODE_STATUS_NEED_KEY_FRAME = "DECSTANEEDKF";
        String DECODE_STATUS_EMPTY = "DECSTAEMPTY";
        String DECODE_STATUS_PUT_BUFFER_EXCEPTION = "DECSTAPUTBUFEXC";
        String DECODE_REQUEST_KEY_FRAME = "DECREQKEYFRAME";
        String DECODE_REFORMAT = "DECREFORMAT";
        String DROP_DECODED_FRAME = "DROPDECFRAME";
        String DECODE_FRAMES_INFO = "DECFRAMINFO";
        String DECODE_QUEUE_INPUT_BUFFER_FAILED = "DECQUEUEINPBUF";
        String DECODE_RENDER_STUCK = "VIDSTUCK";
        /**
         * This value does not begin with DEC like most tags in this group, so filtering tags by
         * that prefix would leave it out, along with RESOLUTION, FIRSTFRAME and VIDSTUCK.
         */
        String EOS_FLAG = "EOSINVOKED";
        String DECODE_COST_LONG_RELEASE_OUTPUT_BUFFER_DROP = "DECCOSTLONGRELEASEOUTDROP";
    }
}
