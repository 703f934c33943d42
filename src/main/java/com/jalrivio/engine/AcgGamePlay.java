/*
 * Forwards user input and game data from the client to a remote game session through one shared
 * RtcClient. Each public method turns its input into a byte payload, mostly via AcgController, and
 * passes it to RtcClient.sendData with a message type; when no client is set it logs and sends
 * nothing. Gamepad state lives in the shared InputUtility.mGamePadArrays entries, whose button
 * bitmask and stick, trigger and HAT fields are updated before each gamepad message is built. A
 * client must be set with setClient, or created through getClient, before input is sent.
 */
package com.jalrivio.engine;

import android.util.Log;
import android.view.MotionEvent;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.input.AcgGameData;
import com.jalrivio.engine.input.GamePadInfo;
import com.jalrivio.engine.input.InputUtility;
import com.jalrivio.engine.input.KeyboardEvent;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ProtoUtils;
import com.google.protobuf.ByteString;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AcgGamePlay {
    /**
     * Every send path reads this field and skips sending when it is null. It is volatile so that a
     * client set on one thread is seen by the input threads.
     */
    private volatile RtcClient mRtcClient = null;
    /**
     * Volatile so the double-checked locking in getInstance does not publish a half-built object
     * to another thread.
     */
    private static volatile AcgGamePlay instance;
    private final static String TAG = "GamePlay";

    /**
     * These values go into the dataType field of the envelope built by sendGameData; PLAYER_INDEX
     * is the one changePlayerIndex uses.
     */
    public static final int GAME_DATA_TYPE_CUSTOM = 65537;
    public static final int GAME_DATA_TYPE_BROADCAST = 65553;
    public static final int GAME_DATA_TYPE_PLAYER_INDEX = 65554;

    public static final int ENGINE_MSG_HEART_BEAT_BACKGROUND = 5316609;
    public static final int ENGINE_MSG_PAUSE_TO_BACKGROUND = 5316610;
    public static final int ENGINE_MSG_RESUME_FROM_BACKGROUND = 5316611;
    public static final int ENGINE_MSGTYP_NOTIFY_WEBSOCKET_MESSAGE = 5316612;

    // 3: XInput 输入模式
    private int mInputMode = 3;

    public static final int INPUT_ACG_MSGTYPE_SYNC_TIME_REQ = 5242912;//请求时间同步
    public static final int INPUT_ACG_MSGTYPE_UPDATE_TIMEDIF_REQ = 5242914;//刷新时间差
    /**
     * Gamepad, keyboard and mouse input below is sent under this value.
     */
    public static final int INPUT_MSG_TYPE_CONTROL = 5242881; //摇杆控制消息
    /**
     * Same value as INPUT_MSG_TYPE_IDR_REQUEST and as the literal type onCustomTouchEvent sends
     * touch under.
     */
    private static final int INPUT_MSG_TYPE_MULTI_CONTROL = 5242883; //多端控制消息
    private static final int INPUT_MSG_TYPE_QUERY_INFO = 5242882; //除摇杆控制之外的消息
    public static final int INPUT_MSG_TYPE_IDR_REQUEST = 5242883; //idr消息
    /**
     * Outer message type for every envelope sent by sendGameData.
     */
    public static final int INPUT_MSG_TYPE_GAME_DATA = 5308417; //游戏自定义数据

    public static final int INPUT_MSG_TYPE_AUDIO = 65539; //设置音频参数
    public static final int INPUT_MSG_TYPE_AV_CONTROL = 8388609; //关闭音视频
    public static final int INPUT_MSG_TYPE_PLAYBACK_INFO = 8388610;
    public static final int INPUT_MSG_TYPE_TEXT =65538;//文本输入
    public static final int INPUT_MSG_TYPE_COMMON_CMD =13631489;//通用命令
    public static final int INPUT_MSG_TYPE_DEV_LOCATION =9437185;//设备位置


    private AcgGamePlay() {
    }

    /**
     * Lazily creates the single instance. The unsynchronized check skips the lock once the
     * instance exists, and the second check inside the lock stops two threads that both saw null
     * from each creating one. A Throwable from the constructor is only printed, and null is
     * returned.
     */
    public static AcgGamePlay getInstance() {
        if (instance == null) {
            synchronized (AcgConfig.class) {
                if (instance == null) {
                    try {
                        instance = new AcgGamePlay();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the current client, creating and keeping a new RtcClient if none is set, so later
     * input methods send through it.
     */
    RtcClient getClient() {
        if (mRtcClient == null){
            mRtcClient = new RtcClient();
        }
        return mRtcClient;
    }

    /**
     * Replaces the client used by all send methods; passing null makes them log and drop input.
     */
    public void setClient(RtcClient client) {
        mRtcClient = client;
        DLog.d(TAG,"setClient client "+client);

    }

    /**
     * In mode 3 the raw type is mapped and handled by the XInput path, which does its own bounds
     * check. Otherwise the bounds check, bit update and send happen inline here, and an
     * out-of-range playerIndex is logged and dropped.
     */
    public void onGamePadButton(int playerIndex, int type, int action,HashMap builder) {
        if (mInputMode == 3) {
            onGamePadButtonXInput(playerIndex, type, action,builder);
        } else {
            if (playerIndex < 0 || playerIndex >= InputUtility.mGamePadArrays.length) {
                DLog.e(TAG, "onGamePadButton fail, userIndex is " + playerIndex);
                return;
            }
            GamePadInfo gpinfo = InputUtility.mGamePadArrays[playerIndex];

            // An unmapped type maps to 0 (no button bit).
            int touchType = InputUtility.mGamePadKeyMap.get(type);

            // A press (8210) ORs the mapped bit into the pad's bitmask and any other action clears
            // it. Pressing bit 0x4 on a mask of 0x1 gives 0x5, and releasing it gives 0x1 again.
            if (action == 8210) {//如果键盘按下
                gpinfo.wButtons |= touchType;
            } else {//如果键盘松开
                gpinfo.wButtons &= ~touchType;
            }

            if (mRtcClient != null) {
                byte[] gameinfo = AcgController.getInstance().onGamePadButton(playerIndex, touchType, gpinfo, action);
                this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, gameinfo,builder);
            } else {
                DLog.e(TAG, "onRealXInputButton fail, connect client is null");
            }

        }
    }

    private byte[] createProtocolPackage(int type, byte[] result) {
        return ProtoUtils.createProtocolPackage(type, result);
    }

    public void onVrInput(byte[] datas, short len,HashMap builder) {
        if (this.mRtcClient != null) {
            //todo send data by webrtc
        } else {
            DLog.w(TAG, "onGamePadButton fail.");
        }
    }

    /**
     * Hands the raw bytes to the client's own sendDataToGame with no envelope, unlike
     * sendGameData.
     */
    public void sendDataToGame(byte[] data, int length,HashMap builder) {
        if (mRtcClient != null) {
            mRtcClient.sendDataToGame(data,length,builder);
        } else {
            DLog.w(TAG, "sendDataToGame fail.");
        }
    }

    /**
     * Wraps the data in an AcgGameDataMsg carrying the send time in epoch milliseconds as a
     * decimal string and iProtocolTopType as the data type. The serialized message is then sent
     * under INPUT_MSG_TYPE_GAME_DATA.
     */
    public void sendGameData(int iProtocolTopType, byte[] data, int length,HashMap builder) {
        if (mRtcClient != null) {
            AcgGameData.AcgGameDataMsg.Builder builders = AcgGameData.AcgGameDataMsg.newBuilder();
            builders.setClientTime(System.currentTimeMillis() + "");
            builders.setDataType(iProtocolTopType);
            // copyFrom takes the whole array and length is not read, so the array must hold
            // exactly the bytes to send.
            builders.setInputData(ByteString.copyFrom(data));
            byte[] result = builders.build().toByteArray();
            this.mRtcClient.sendData(INPUT_MSG_TYPE_GAME_DATA, result,builder);
        } else {
            DLog.w(TAG, "sendDataToGame fail.");
        }
    }

    /**
     * The new index goes to the client itself. The game only gets the JSON notice
     * {"update_playerindex":1}, which carries no index, sent under GAME_DATA_TYPE_PLAYER_INDEX
     * with a null builder.
     */
    public void changePlayerIndex(int playerIndex) {
        try {
            // Reading the field once keeps the null check and setPlayerIndex on the same client if
            // another thread calls setClient in between.
            RtcClient client = this.mRtcClient;
            if (client == null) {
                DLog.w(TAG, "changePlayerIndex fail, connect client is null");
                return;
            }
            client.setPlayerIndex(playerIndex);

            JSONObject object = new JSONObject();
            object.put("update_playerindex", 1);
            String infos = object.toString();
            byte[] infosByte = infos.getBytes(Charset.defaultCharset());
            sendGameData(GAME_DATA_TYPE_PLAYER_INDEX, infosByte, infosByte.length,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the raw type and hands the bit to onRealXInputButton, which does the bounds check.
     */
    public void onGamePadButtonXInput(int userIndex, int type, int action,HashMap builder) {
        // An unmapped type maps to 0 (no button bit).
        int touchType = InputUtility.mGamePadKeyMap.get(type);
        onRealXInputButton(userIndex, touchType, action,builder);
    }

    /**
     * Shared end point for mapped button bits. Besides the button path, the HAT branch of
     * onGamePadAxisXInput calls it with already-mapped bits, sometimes two directions combined. An
     * out-of-range index is logged and dropped before any state changes.
     */
    private void onRealXInputButton(int userIndex, int touchType, int action,HashMap builder) {
        if (userIndex < 0 || userIndex >= InputUtility.mGamePadArrays.length) {
            DLog.w(TAG, "onRealXInputButton fail, userIndex is " + userIndex);
            return;
        }
        GamePadInfo gpinfo = InputUtility.mGamePadArrays[userIndex];

        if (action == 8210) {//如果键盘按下
            gpinfo.wButtons |= touchType;
        } else {//如果键盘松开
            gpinfo.wButtons &= ~touchType;
        }
        if (CGConfig.isDebug()) {
            Log.d(TAG, "Client onGamePadButtonXInput userIndex : " + userIndex
                    + " xInput info : " + gpinfo.toString());
        }

        if (mRtcClient != null) {
            byte[] gameinfo = AcgController.getInstance().onGamePadButton(userIndex, touchType, gpinfo, action);
            this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, gameinfo,builder);
        } else {
            DLog.w(TAG, "onRealXInputButton fail, connect client is null");
        }
    }

    /**
     * The index is checked here because onGamePadAxisXInput does not check it. In mode 3 this
     * delegates there; otherwise it sends the controller's encoding of the raw values without
     * storing them.
     */
    public void onGamePadAxis(int userIndex, int type, int LX, int LY,HashMap builder) {
        if (userIndex >= 0 && userIndex < InputUtility.mGamePadArrays.length) {
            if (mInputMode == 3) {
                onGamePadAxisXInput(userIndex, type, LX, LY,builder);
            } else {
                if (this.mRtcClient != null) {
                    this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, AcgController.getInstance().onGamePadAxis(userIndex, type, LX, LY),builder);
                } else {
                    DLog.w(TAG, "onGamePadAxis fail.");
                }
            }
        } else {
            DLog.w(TAG, "onGamePadAxis fail, userIndex : " + userIndex + " type : " + type);
        }
    }

    /**
     * Stores the new axis values in the pad state and sends an encoding of them. A bad index
     * throws inside the try and is only printed, and a type that matches no branch sends nothing.
     */
    public void onGamePadAxisXInput(int userIndex, int type, int LX, int LY,HashMap builder) {
        try {
            GamePadInfo gpinfo = InputUtility.mGamePadArrays[userIndex];
            if (mRtcClient != null) {
                if (type == 8199) {//左摇杆
                    gpinfo.LX = LX;
                    gpinfo.LY = LY;
                    byte[] msg = AcgController.getInstance().onGamePadAxis(userIndex, type, gpinfo.LX, gpinfo.LY);
                    this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, msg,builder);
                } else if (type == 8200) {//右摇杆
                    // The right stick takes its X and Y from the LX and LY parameters.
                    gpinfo.RX = LX;
                    gpinfo.RY = LY;

                    byte[] msg = AcgController.getInstance().onGamePadAxis(userIndex, type, gpinfo.RX, gpinfo.RY);
                    this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, msg,builder);
                } else if (type == 8209) { //以LX代表HAT X轴，以LY代表 HAT Y轴
                    // keyType collects the mapped bits of the held X and Y directions; -1 in
                    // xKeyType or yKeyType means that axis has no held direction.
                    int keyType = 0;
                    int xType = 0;
                    int xKeyType = -1;
                    int yType = 0;
                    int yKeyType = -1;

                    int hatXAction;
                    int hatAction;

                    // Releases the previously held X direction on its own when it no longer
                    // applies: LX changed sign, or LX is 0 while LY is not. With both axes at 0
                    // the old direction is kept, so the combined call below releases it. Example:
                    // with 21 held (LX<0) and new LX=1, the key for 21 is released, then 22 is
                    // stored and pressed.
                    if (gpinfo.wLastHATX != 0 && (LX < 0 ? gpinfo.wLastHATX != 21 : LX > 0 ? gpinfo.wLastHATX != 22 : LY != 0)) {
                        onRealXInputButton(userIndex, InputUtility.mGamePadKeyMap.get(gpinfo.wLastHATX), 8211, builder);
                        gpinfo.wLastHATX = 0;
                    }

                    if (LX < 0) {
                        gpinfo.wLastHATX = 21;
                    } else if (LX > 0) {
                        gpinfo.wLastHATX = 22;
                    }

                    if (gpinfo.wLastHATX != 0) {
                        // An unmapped direction maps to 0 (no button bit).
                        xKeyType = InputUtility.mGamePadKeyMap.get(gpinfo.wLastHATX);
                    }

                    // Taken alone, X presses (8210) when LX is non-zero and releases (8211) when
                    // it is zero.
                    if (LX == 0) {
                        hatXAction = 8211;
                    } else {
                        hatXAction = 8210;
                    }

                    if (xKeyType != -1) {
                        xType = xType | xKeyType;
                        keyType = xType;
                    }

                    // Same rule for Y: release the old direction when LY changed sign, or when LY
                    // is 0 while LX is not.
                    if (gpinfo.wLastHATY != 0 && (LY > 0 ? gpinfo.wLastHATY != 20 : LY < 0 ? gpinfo.wLastHATY != 19 : LX != 0)) {
                        onRealXInputButton(userIndex, InputUtility.mGamePadKeyMap.get(gpinfo.wLastHATY), 8211, builder);
                        gpinfo.wLastHATY = 0;
                    }

                    if (LY > 0) {
                        gpinfo.wLastHATY = 20;
                    } else if (LY < 0) {
                        gpinfo.wLastHATY = 19;
                    }

                    if (gpinfo.wLastHATY != 0) {
                        yKeyType = InputUtility.mGamePadKeyMap.get(gpinfo.wLastHATY);
                    }

                    // 任一轴非零即视为按下
                    if (LY == 0) {
                        hatAction = hatXAction;
                    } else {
                        hatAction = 8210;
                    }

                    if (yKeyType != -1) {
                        yType = yType | yKeyType;
                        keyType = keyType | yType;
                    }

                    // One call applies the combined bits. Example: both axes return to 0 while 22
                    // and 20 are held. Neither early release fires, keyType holds both mapped bits
                    // and hatAction is 8211, so both are cleared together.
                    onRealXInputButton(userIndex, keyType, hatAction,builder);
                    // Forgetting a released axis here lets the next HAT event start with no held
                    // direction on that axis.
                    if (LX == 0) {
                        gpinfo.wLastHATX = 0;
                    }

                    if (LY == 0) {
                        gpinfo.wLastHATY = 0;
                    }
                } else if (type == 8201) {//左扳机按钮
                    // The cast keeps the low 8 bits, so 255 becomes -1 and 300 becomes 44. Both
                    // trigger values go into every trigger message.
                    gpinfo.L2 = (byte) LX;
                    byte[] msg = AcgController.getInstance().onGamePadAxis(userIndex, type, gpinfo.L2, gpinfo.R2);
                    this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, msg,builder);

                    Log.d(TAG, gpinfo.L2 + "----" + gpinfo.R2);
                } else if (type == 8208) {//右扳机按钮
                    // The right trigger takes its value from LY, not LX.
                    gpinfo.R2 = (byte) LY;
                    byte[] msg = AcgController.getInstance().onGamePadAxis(userIndex, type, gpinfo.L2, gpinfo.R2);
                    this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, msg,builder);
                    Log.d(TAG, gpinfo.L2 + "----" + gpinfo.R2);
                }

                if (CGConfig.isDebug()) {
                    Log.d(TAG, "Client onGamePadAxisXInput userIndex : " + userIndex
                            + " type : " + type + " xInput info : " + gpinfo.toString());
                }
            } else {
                DLog.w(TAG, "onGamePadAxisXInput fail, connect client is null");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public void onKeyBoardEvent(int keycode, int flag, int type,HashMap builder) {
        // Keycodes that InputUtility.getKeyboardEvent does not map (NONE) are dropped. Like mouse
        // and touch, the event is built with a fixed 0 as the first argument.
        if (InputUtility.getKeyboardEvent(keycode) != KeyboardEvent.NONE && mRtcClient != null) {
            //send키보드데이터
            byte[] gameinfo = AcgController.getInstance().onKeyBoardEvent(0, keycode, flag, type);
            this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, gameinfo,builder);
            DLog.d(TAG, "onKeyBoardEvent keyCode = " + keycode+" action : "+flag);
        } else {
            DLog.w(TAG, "onKeyBoardEvent fail.");
        }
    }

    public void onMouseEvent(int keycode, int flag, int clientWidth, int clientHeight, int x, int y,HashMap builder) {
        if (this.mRtcClient != null) {
            DLog.d(TAG, "onMouseEvent() called with: keycode = [" + keycode + "], action = [" + flag + "], width = [" + clientWidth + "], height = [" + clientHeight + "], xValue = [" + x + "], yValue = [" + y + "]");

            // The controller takes the action flag last, after the coordinates, and a fixed 0
            // first as keyboard and touch do.
            byte[] gameinfo = AcgController.getInstance().onMouseEvent(0, keycode, clientWidth, clientHeight, x, y, flag);
            this.mRtcClient.sendData(INPUT_MSG_TYPE_CONTROL, gameinfo,builder);
        } else {
            DLog.w(TAG, "onMouseEvent fail.");
        }
    }

    /**
     * x and y are read only for the log, and the controller gets the whole event. Touch goes under
     * 5242883, not INPUT_MSG_TYPE_CONTROL used for other input.
     */
    public void onCustomTouchEvent(MotionEvent event, int nWidth, int nHeight, int type,HashMap builder) {
        if (this.mRtcClient != null) {

            // getActionMasked drops the pointer-index bits, so multi-touch actions are logged as
            // their base action.
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();
            DLog.d(TAG, "onTouchEvent() called with: action = [" + action + "], width = [" + nWidth + "], height = [" + nHeight + "], xValue = [" + x + "], yValue = [" + y + "]");
            byte[] gameinfo = AcgController.getInstance().onTouchEvent(0, event, nWidth, nHeight, type);
            this.mRtcClient.sendData(5242883, gameinfo,builder);
        } else {
            DLog.w(TAG, "onMouseEvent fail.");
        }
    }

    /**
     * Encoding cmd and json is left to AcgController; this method adds only the null-client check
     * and the message type.
     */
    public void onCommonCmd(String cmd, String json,HashMap builder) {
        if (this.mRtcClient != null) {
            byte[] gameinfo = AcgController.getInstance().onCommonCmd(cmd,json);
            this.mRtcClient.sendData(INPUT_MSG_TYPE_COMMON_CMD, gameinfo,builder);
        } else {
            DLog.w(TAG, "onCommonCmd fail.");
        }
    }
}
