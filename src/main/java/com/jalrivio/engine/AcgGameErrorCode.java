/*
 * Holds the integer codes the engine uses for error and informational events, and turns some of
 * them into a user-facing Chinese message. The ERROR_ constants mark failures such as decoding,
 * connection, timeout and display problems. The INFO_ constants mark progress, warnings,
 * cloud-side requests and report data. getMsg is a stateless lookup over these constants.
 */
package com.jalrivio.engine;

public class AcgGameErrorCode {
    /**
     * Codes are plain int constants because getMsg uses them as switch case labels, which must be
     * compile-time constants with distinct values.
     */
    public static final int ERROR_CODE_DECODE_ERROR = 6095;                      //解码失败
    public static final int ERROR_CODE_USER_NOOP_TIMEOUT_DISCONNECT = 1020;     //用户长时间无操作，超时退出
    public static final int ERROR_CODE_GAME_LOADDING_TIMEOUT = 1030;            //游戏加载超时(启动无画面超时)
    public static final int ERROR_CODE_GAME_BLACK_SCREEN = 1040;                //游戏黑屏(运行中黑屏超时)
    public static final int ERROR_CODE_GSERVER_DISCONNECT_GAMEOVER = 1050;      //游戏服务器连接断开
    public static final int ERROR_CODE_SURFACE_EXCEPTION = 9001;                //显示模块异常
    public static final int ERROR_CODE_DISCONNECT_BY_GSEVER = 1060;             //服务器关闭了连接
    public static final int ERROR_CODE_CONNECT_GSERVER_FAILED = 6041;           //连接游戏服务器失败，请重试
    public static final int ERROR_CODE_CONNECT_GSERVER_TIMEOUT = 6043;          //连接游戏服务器超时，请重试
    public static final int ERROR_CODE_API_VERSION_CHECK_FAILED = 6068;         //当前系统版本过低，暂时无法正常启动游戏。
    public static final int ERROR_CODE_GSERVER_SEND_ERROR_MSG = 6070;           //服务器发生异常
    public static final int ERROR_CODE_GSERVER_DISCONNECT = 6075;               //游戏服务器连接断开

    public static final int INFO_CODE_REPORT_OPT_DATA = 10001;                  //一级操作数据
    public static final int INFO_CODE_REPORT_EXPERIENCE = 10002;                //体验计时上报
    /**
     * Unlike its neighbours it has no description, and getMsg has no case for it, so its message
     * is "NONE".
     */
    public static final int INFO_CODE_REPORT_DATA = 8001;

    public static final int INFO_CODE_CONNECT_SOCKET_SUCCEED = 6039;            //连接gateway服务器成功
    public static final int INFO_CODE_CONNECT_GSERVER_SUCCEED = 6042;           //连接游戏服务器成功，进入排队
    public static final int INFO_CODE_WARN_DISCONNECT_BY_GSERVER = 6066;        //警告：用户长时间未操作，即将超时退出
    public static final int INFO_CODE_BAD_NETWORK = 6050;                       //当前网络不佳
    public static final int INFO_CODE_SHOW_INPUTBOX_AND_KEYBOARD = 6077;        //云端请求弹出输入框和键盘
    public static final int INFO_CODE_SHOW_GAME_URL = 6079;                     //云端请求打开网页
    public static final int INFO_CODE_CLIP_CURSOR=96278;                        //云端请求操作默认为非独占模式
    public static final int INFO_CODE_SHOW_KEYBOARD_WITH_TEXT = 6088;           //显示键盘且设置文本
    public static final int INFO_CODE_FIRST_FRAME_DECODE_TIME = 6090;           //首帧解码耗时
    public static final int INFO_CODE_AUDIO_LOST_PACKET = 6091;                 //音频丢包报警
    public static final int INFO_CODE_DECODE_STUCK = 6092;                      //解码卡顿报警
    public static final int INFO_CODE_DROP_FRAME = 6093;                        //丢帧报警
    public static final int INFO_CODE_FIRST_AUDIO_FRAME = 6094;                 //首个音频包
    public static final int INFO_CODE_VIDEO_AND_AUDIO_OUT_OF_SYNC = 6096;       //音画不同步


    /**
     * Returns display text for a code by matching it against the case labels. Any code without a
     * case falls to default and yields "NONE", for example INFO_CODE_BAD_NETWORK or
     * ERROR_CODE_SURFACE_EXCEPTION. So getMsg(6050) returns "NONE", while getMsg(1030) returns the
     * loading-timeout text.
     */
    public static String getMsg(int iEventType) {
        // The starting value keeps the result non-null for every input, so callers can compare
        // with "NONE" to tell that a code has no message.
        String msg = "NONE";
        switch (iEventType) {
            case AcgGameErrorCode.ERROR_CODE_DECODE_ERROR:
                msg="解码失败";
                break;
            case AcgGameErrorCode.ERROR_CODE_GSERVER_SEND_ERROR_MSG:
                msg="服务器错误";
                break;
            case AcgGameErrorCode.ERROR_CODE_USER_NOOP_TIMEOUT_DISCONNECT:
                msg="长时间无操作，超时退出";
                break;
            case AcgGameErrorCode.ERROR_CODE_DISCONNECT_BY_GSEVER:
                msg="服务器终止了您的游戏";
                break;
            // Both server-disconnect codes, 6075 and 1050, end up with the same message.
            case AcgGameErrorCode.ERROR_CODE_GSERVER_DISCONNECT:
                //fall through
            case AcgGameErrorCode.ERROR_CODE_GSERVER_DISCONNECT_GAMEOVER:
                msg="游戏服务器连接断开";
                break;
            case AcgGameErrorCode.ERROR_CODE_GAME_BLACK_SCREEN:
                msg="游戏长时间黑屏";
                break;
            case AcgGameErrorCode.ERROR_CODE_GAME_LOADDING_TIMEOUT:
                msg="游戏启动超过加载时间";
                break;
            case AcgGameErrorCode.ERROR_CODE_CONNECT_GSERVER_FAILED:
                msg="连接游戏服务器失败";
                break;
            case AcgGameErrorCode.ERROR_CODE_CONNECT_GSERVER_TIMEOUT:
                msg="连接游戏服务器超时";
                break;
            // Two INFO_ codes have cases, this one and the inactivity warning below, so they get
            // text even though they are not errors; the other INFO_ codes do not.
            case AcgGameErrorCode.INFO_CODE_CONNECT_GSERVER_SUCCEED:
                msg="连接游戏服务器成功";
                break;
            case AcgGameErrorCode.ERROR_CODE_API_VERSION_CHECK_FAILED:
                msg="当前系统版本过低，无法正常启动游戏";
                break;
            case AcgGameErrorCode.INFO_CODE_WARN_DISCONNECT_BY_GSERVER:
                msg = "请注意，长时间无操作将被服务器断开连接";
                break;
            default:
                break;
        }
        return msg;
    }
}
