/*
 * Runs a signaling channel over a WebSocket: it opens the connection, queues outgoing JSON text
 * until the socket opens, rewrites each signaling message by its type, and sends it either as
 * plain text or as an AES-encrypted protobuf package signed with a token hash. Incoming text and
 * binary frames are unpacked (header stripped, protobuf parsed, decrypted when flagged) and handed
 * to WebSocketChannelEvents on the Handler's thread. A volatile state field (NEW, then REGISTERED
 * once opened, then CLOSED or ERROR) decides whether sends go out, are queued or are dropped.
 * connect, send and disconnect must be called on the Handler's looper thread, and connect only
 * works once, from NEW.
 */
package org.bradarex.apprtc;

import android.os.Handler;
import android.text.TextUtils;

import com.jalrivio.engine.AcgGamePlay;
import com.jalrivio.engine.game.TrafficStatsCallback;
import com.jalrivio.engine.input.AcgWebSocketMessage;
import com.jalrivio.engine.session.ConnectInfo;
import com.jalrivio.engine.utils.AESEncrypt;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.ProtoUtils;
import com.google.protobuf.ByteString;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;

import org.json.JSONObject;

public class AcgWebSocketChannelClient {
    private final static String TAG = "AcgWsChannelClient";
    private static final int CLOSE_TIMEOUT = 1000;
    /**
     * Supplies the token used as the AES key and hash input, the encryption switch for outgoing
     * frames and the exit flag checked on every incoming frame; may be null.
     */
    private final ConnectInfo connectInfo;

    // WebSocket send queue. Messages are added to the queue when WebSocket
    // client is not registered and are consumed when the connection opens.
    private LinkedList<String> unSendMessage;
    private String wsServerUrl;
    private WebSocketChannelEvents events;
    private final Object closeEventLock = new Object();
    /**
     * Set by onClose under closeEventLock and read by disconnect while it waits; connect resets it
     * to false before each attempt.
     */
    private boolean closeEvent;
    private WebSocketConnection ws;
    private AcgWebSocketObserver wsObserver;

    public enum AcgWebSocketConnectionState { NEW, CONNECTED, REGISTERED, CLOSED, ERROR, UNKNOWN }

    // 用来记录ws连接的状态的，主要进行：
//        - NEW，connect会触发到CONNECTED或者ERROR
//              - 不能send，消息先缓存
//              - 可以disconnect
//        - ERROR 不能send，可以disconnect，进行Closed状态
//        - CONNECTED 不能send，消息先缓存，可以disconnect，进行Closed状态
//        - REGISTER 可以send，可以disconnect，进行Closed状态
//        - CLOSED 不能send
    private volatile AcgWebSocketConnectionState state;
    /**
     * All state changes and listener callbacks are posted here, so observer callbacks from the
     * socket's own thread are serialized with the public methods.
     */
    private final Handler handler;

    /**
     * Written into every encrypted outgoing package; 0xffab0001 & 0xfeab0000 equals 0xfeab0000 and
     * its low bit is set, so onBinaryMessage would read such a frame as the new, AES-encrypted
     * format.
     */
    public static final int ENCRYPT_VERSION = 0xffab0001; //默认加密版本
    /**
     * Copied into each outgoing offer as enableAudioDc.
     */
    private boolean audioDc = false;
    private final static int ENCRYPT_VER = 0x1;            //JSON数据经AES加密的标志位
    /**
     * A received version counts as the new format only when every bit of this mask is set in it.
     */
    private final static int ENCRYPT_NEW = 0xfeab0000;      //协议开头

    /**
     * Callback interface for messages delivered on WebSocket.
     */
    public interface WebSocketChannelEvents {
        void onWebSocketOpened();

        void onWebSocketMessage(final String message);

        void onWebSocketClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code,
                AcgWebSocketConnectionState state, String reason);

        void onWebSocketError(final String description);

        void onWebSocketTextPost(AcgWebSocketConnectionState state, String text);

        void onWebSocketErrorMessage(String message);
    }

    /**
     * Cleared by disconnect when closing from CONNECTED or ERROR, after which traffic start events
     * are no longer forwarded.
     */
    private TrafficStatsCallback trafficStatsCallback;

    public void setTrafficStatsCallback(TrafficStatsCallback trafficStatsCallback) {
        this.trafficStatsCallback = trafficStatsCallback;
    }

    public AcgWebSocketChannelClient(
            Handler handler,
            WebSocketChannelEvents events, ConnectInfo connectInfo) {
        this.handler = handler;
        this.events = events;
        this.connectInfo = connectInfo;
        this.state = AcgWebSocketConnectionState.NEW;
        this.unSendMessage = new LinkedList<>();
    }

    /**
     * state 获取
     */
    public AcgWebSocketConnectionState getState() {
        return state;
    }

    /**
     * Connect to server.
     */
    public void connect(String wsUrl) {
        // Throws IllegalStateException when called off the Handler's looper thread.
        checkIfCalledOnValidThread();

        //只能在NEW状态下建立连接
        if (state != AcgWebSocketConnectionState.NEW) {
            DLog.e(TAG, "WebSocket is already connected.");
            return;
        }
        // A failed attempt may leave the state at NEW, so a second call to connect is not refused
        // by the check above.
        wsServerUrl = wsUrl;
        closeEvent = false;
        // On an empty URL the error goes through onWebSocketErrorMessage directly and the state is
        // not set to ERROR; disconnect(true) then runs with state still NEW and only clears events
        // and the queue.
        if (TextUtils.isEmpty(wsServerUrl)) {
            // 空URL断开ws链接，返回错误信息
            if (events != null) {
                events.onWebSocketErrorMessage("Connecting WebSocket fail url is null");
            }
            disconnect(true);
            return;
        }
        // The error paths call reportError, which changes the state only later on the Handler, so
        // the disconnect(true) that follows still sees NEW and does not block waiting for a close
        // event.
        try {
            DLog.i(TAG, "Connecting WebSocket to: " + wsUrl);
            ws = new WebSocketConnection();
            wsObserver = new AcgWebSocketObserver();
            ws.connect(new URI(wsServerUrl), wsObserver);
            DLog.i(TAG, "AcgWebSocketRTCClient  connect   ws.connect");
        } catch (URISyntaxException e) {
            // ws连接失败，URI错误，返回错误信息，并断开链接
            reportError("URI error: " + e.getMessage());
            disconnect(true);
        } catch (WebSocketException e) {
            // ws连接失败，ws异常，返回错误信息，并断开链接
            reportError("WebSocket connection error: " + e.getMessage());
            disconnect(true);
        } catch (Throwable e) {
            // 其他异常，断开链接并返回错误信息
            if (events != null) {
                events.onWebSocketErrorMessage("WebSocket connection error: " + e.getMessage());
            }
            disconnect(true);
        }
    }

    private void checkIfCalledOnValidThread() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Returns the token from connectInfo, or an empty string when connectInfo is null or its token
     * is empty, so callers never get null.
     */
    private String getToken() {
        String token = "";
        if (connectInfo != null) {
            token = connectInfo.getToken();
        }
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return "";
    }

    /**
     * True only when connectInfo exists and reports the game as exited; incoming frames are then
     * dropped.
     */
    private boolean isExit() {
        return this.connectInfo != null && this.connectInfo.isExitedGame();
    }

    // 具体实现
    // 1. 当前状态不是异常的话
    //      - state 变成 异常状态
    //      - 返回异常
    // 2. 当前状态异常的话不做的操作
    private void reportError(final String errorMessage) {
        DLog.e(TAG, "reportError:" + errorMessage);
        // Captures the listener now, so an error reported just before disconnect clears events is
        // still delivered.
        final WebSocketChannelEvents listener = events;
        // The state check runs inside the posted task, so when several errors are posted only the
        // first one notifies the listener.
        handler.post(() -> {
            if (state != AcgWebSocketConnectionState.ERROR) {
                state = AcgWebSocketConnectionState.ERROR;
                if (listener != null) {
                    listener.onWebSocketError(errorMessage);
                }
            }

        });
    }

    // Send message to WebService server.

    // 具体实现v2
    // 1. switch上states
    // 2. REG情况下才下一步具体实现，
    // 3. 用json解析要发生的字符串，type成offer就把audioDc一起拼上去，candidate就包装成offer_ice，verify原样发送，其他类型发送空对象
    // 4. 转换成字符串进行发送更新状态，如果遇到错误就上报错误
    public void send(String message) {
        checkIfCalledOnValidThread();
        DLog.i(TAG, "state:" + state + " message" + message);
        // NEW and CONNECTED queue the message for onOpen; ERROR and CLOSED drop it after the
        // onWebSocketTextPost callback; only REGISTERED actually writes to the socket.
        switch (state) {
            case NEW:
            case CONNECTED:                    // 正在连接中，消息缓存下来
                DLog.e(TAG, "WebSocket send() message lost: " + message);
                if (events != null) {
                    events.onWebSocketTextPost(state, message);
                }
                // 缓存
                unSendMessage.add(message);
                return;
            case ERROR:
            case CLOSED:
                // 已经连接断开
                DLog.e(TAG, "WebSocket send() in error or closed state : " + message);
                if (events != null) {
                    events.onWebSocketTextPost(state, message);
                }
                return;
            case REGISTERED:
                // Starts as an empty object, so any type other than offer, candidate or verify is
                // sent as "{}".
                JSONObject json = new JSONObject();
                if (message == null) {
                    return;
                }
                // 解析出来JSON
                try {
                    // A non-JSON message or one with no "type" key throws JSONException here and
                    // ends in reportError, which moves the state to ERROR.
                    JSONObject received = new JSONObject(message);
                    String type = received.getString("type");
                    if (type.equals("offer")) {
                        received.put("enableAudioDc", audioDc);
                        json = received;
                    } else if (type.equals("candidate")) {
                        //candidate需要包装成offer_ice格式
                        json.put("type", "offer_ice");
                        // Renames the candidate fields: for
                        // {"type":"candidate","label":0,"id":"audio",...} the body gains
                        // sdpMLineIndex 0 and sdpMid "audio", loses label and id, and is nested as
                        // iceCandidate inside a new offer_ice object.
                        Object label = received.get("label");
                        received.put("sdpMLineIndex", label);
                        Object id = received.get("id");
                        received.put("sdpMid", id);
                        received.remove("label");
                        received.remove("id");
                        json.put("iceCandidate", received);
                        json.put("session", "xxxxxx-xx");
                    } else if (type.equals("verify")) {
                        json = received;
                    }
                    message = json.toString();
                    DLog.dAlwaysPrint(TAG, "Client->GameServer: " + message);
                    // Encrypted mode wraps the AES-encrypted JSON in a protobuf message, then
                    // packs it with the notify message type, ENCRYPT_VERSION and the hash of the
                    // current token.
                    if (this.connectInfo != null && this.connectInfo.isEncryptConnect()) {
                        // 进行加密发消息
                        ws.sendBinaryMessage(ProtoUtils.createProtocolPackage(AcgGamePlay.ENGINE_MSGTYP_NOTIFY_WEBSOCKET_MESSAGE,
                                createSocketMessage(message), ENCRYPT_VERSION, getTokenHash(getToken().toCharArray())));
                    } else {
                        ws.sendTextMessage(message);
                    }
                    if (events != null) {
                        // 发送文字消息，上报事件回调
                        events.onWebSocketTextPost(AcgWebSocketConnectionState.REGISTERED, message);
                    }
                } catch (Exception e) {
                    // Covers JSON errors and any exception thrown while sending on ws.
                    reportError("WebSocket send JSON error: " + e.getMessage());
                }
        }
    }

    /**
     * Folds the token characters into an int, starting from a fixed seed; an empty token returns
     * the seed unchanged.
     */
    private int getTokenHash(char[] token) {
        int hash = 0x4e67c6a7;
        if (token != null && token.length > 0) {
            for (int i = 0; i < token.length; i++) {
                // Each step mixes in a left shift by 5, the character code and an arithmetic right
                // shift by 2, so the result depends on character order and may overflow and wrap
                // around freely.
                hash ^= (hash << 5) + (int) token[i] + (hash >> 2);
            }
        }
        return hash;
    }

    /**
     * Only msgContent carries data, the AES output for the message; the type, container and
     * micro-number fields are all fixed at 0.
     */
    private byte[] createSocketMessage(String message) {
        AcgWebSocketMessage.YkGameWebsocketMsg.Builder builder = AcgWebSocketMessage.YkGameWebsocketMsg.newBuilder();
        builder.setMsgType(0);
        builder.setContainerType(0);
        builder.setMicroNumber(0);
        builder.setMsgContent(ByteString.copyFrom(getCryptData(message)));
        return builder.build().toByteArray();
    }

    public byte[] getCryptData(String jsonStr) {
        return AESEncrypt.encrypt(jsonStr, getToken());
    }

    /**
     * After this no listener callbacks fire, including ones already posted but not yet run,
     * because each posted task reads events when it runs.
     */
    public void clear() {
        // 将events清空，相关逻辑不能进行回调
        this.events = null;
    }

    // 具体实现：
    // 1. 清空events和未发送消息，REGISTERED按CONNECTED处理
    // 2. CONNECTED和ERROR状态：关闭ws，状态变为CLOSED，需要时等待onClose
    // 3. 其他状态只关闭ws

    /**
     * Disconnect from server.
     */
    public void disconnect(boolean waitForComplete) {
        checkIfCalledOnValidThread();
        DLog.i(TAG, "Disconnect WebSocket. State: " + state);
        // Nulling events first means no callbacks arrive after this call, including the close
        // callback posted from onClose; only an error reported before it still reaches the
        // listener. Nothing sets events again.
        clear();
        if (unSendMessage != null) {
            unSendMessage.clear();
        }
        // REGISTERED is treated as CONNECTED so that an open connection takes the branch that
        // marks the state CLOSED.
        if (state == AcgWebSocketConnectionState.REGISTERED) {
            state = AcgWebSocketConnectionState.CONNECTED;
        }
        // From NEW or CLOSED the socket is only closed and the state is left as it was, so the
        // later onClose still posts its own CLOSED transition.
        if (state != AcgWebSocketConnectionState.CONNECTED && state != AcgWebSocketConnectionState.ERROR) {
            if (ws != null) {
                ws.disconnect();
            }
        } else {
            if (ws != null) {
                ws.disconnect();
            }
            // state是connected或error时把他变成closed
            trafficStatsCallback = null;
            // Setting CLOSED before onClose arrives makes onClose return early without posting a
            // close callback.
            state = AcgWebSocketConnectionState.CLOSED;
            // Wait for websocket close event.
            if (waitForComplete) {
                synchronized (closeEventLock) {
                    while (!closeEvent) {
                        try {
                            // The wait ends after at most CLOSE_TIMEOUT ms, whether or not onClose
                            // has fired; only an interrupt makes the loop check closeEvent and
                            // wait again.
                            closeEventLock.wait(CLOSE_TIMEOUT);
                            break;
                        } catch (InterruptedException e) {
                            DLog.e(TAG, "Wait error: " + e.toString());
                        }
                    }
                }
            }
        }
        DLog.d(TAG, "Disconnecting WebSocket done.");
    }

    /**
     * Receives socket events on the socket library's side and hands every state change and message
     * delivery to the Handler.
     */
    private class AcgWebSocketObserver implements WebSocket.WebSocketConnectionObserver {

        @Override
        public void onOpen() {
            DLog.d(TAG, "WebSocket connection opened to: " + wsServerUrl);
            // The queue is replayed inside the posted task because send requires the Handler
            // thread; with the state now REGISTERED, each queued message is transformed and
            // written in its original order.
            handler.post(() -> {
                state = AcgWebSocketConnectionState.CONNECTED;
                state = AcgWebSocketConnectionState.REGISTERED;         //连接成功后直接进入REGISTERED
                if (events != null) {
                    events.onWebSocketOpened();
                }
                while (!unSendMessage.isEmpty()) {
                    send(unSendMessage.poll());
                }
            });
        }

        @Override
        public void onClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code, String reason) {
            DLog.i(TAG, "AcgWebSocketObserver onClose  code : " + code + "  reason : " + reason + "  state : " + state);
            // Signalled before the state check, so a disconnect blocked in its wait is released
            // even when the close was started locally.
            synchronized (closeEventLock) {  // 通知disconnect中的等待
                closeEvent = true;
                closeEventLock.notify();
            }
            // CLOSED here means disconnect has already run, so the listener is not told about a
            // close it asked for.
            if (state == AcgWebSocketConnectionState.CLOSED) {
                // 已经主动关闭，不再回调events
                return;
            }
            // 记录关闭前的状态
            AcgWebSocketConnectionState stateBeforeClose = state;
            // The state read just before posting is passed as stateBeforeClose, so the listener
            // learns whether the connection had reached REGISTERED before it closed.
            handler.post(() -> {
                if (state != AcgWebSocketConnectionState.CLOSED) {
                    state = AcgWebSocketConnectionState.CLOSED;
                    if (events != null) {
                        // 如果有事件注册监听，反馈信号
                        events.onWebSocketClose(code, stateBeforeClose, reason);
                    }
                }
            });
        }

        @Override
        public void onTextMessage(String payload) {

            try {
                // Also reached from onBinaryMessage for unencrypted content, so the exit check
                // runs on those frames as well.
                if (isExit()) {
                    disconnect(false);
                    return;
                }

                DLog.i(TAG, "GameServer->Client: " + payload);
                // Delivered only while CONNECTED or REGISTERED; frames that arrive after ERROR or
                // CLOSED are dropped.
                handler.post(() -> {
                    if (state == AcgWebSocketConnectionState.CONNECTED
                            || state == AcgWebSocketConnectionState.REGISTERED) {
                        if (events != null) {
                            events.onWebSocketMessage(payload);
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }

        @Override
        public void onBinaryMessage(byte[] payload) {
            try {
                if (isExit()) {
                    disconnect(false);
                    return;
                }

                // The first 16 bytes form the package header holding the version; a payload
                // shorter than 16 bytes makes the array size negative and ends in the catch below.
                int version = ProtoUtils.parseEncryptVersion(payload);               //保存解析出来的版本号
                int len = payload.length - 16;
                byte[] out = new byte[len];                                         //声明PB数据数组
                System.arraycopy(payload, 16, out, 0, len);                          //截取PB数据
                com.jalrivio.engine.input.AcgWebSocketMessage.YkGameWebsocketMsg msg = AcgWebSocketMessage.YkGameWebsocketMsg.parseFrom(out);
                ByteString content = msg.getMsgContent();                            //JSON字符串或AES加密字节数组

                // 通过Protoc可以解析出Msg, 如果是新版本
                if ((version & ENCRYPT_NEW) == ENCRYPT_NEW) {
                    //判断数据是否经过AES加密，未加密则直接按文本处理
                    if ((version & ENCRYPT_VER) == ENCRYPT_VER) {
                        // Decrypts with the current token as key and delivers through the same
                        // CONNECTED or REGISTERED check as text frames.
                        String jsonData = AESEncrypt.decrypt(content.toByteArray(), getToken());
                        handler.post(() -> {
                            if (state == AcgWebSocketConnectionState.CONNECTED || state == AcgWebSocketConnectionState.REGISTERED) {
                                if (events != null) {
                                    events.onWebSocketMessage(jsonData);
                                }
                            }
                        });
                        if (DLog.isDebug()) {
                            DLog.d(TAG, "receive from Encrypt");
                        }
                    } else {
                        // Unencrypted content is decoded as UTF-8 and sent through onTextMessage,
                        // which repeats the exit check and the state check.
                        onTextMessage(new String(content.toByteArray(), "UTF-8"));
                        if (DLog.isDebug()) {
                            DLog.d(TAG, "receive from normal");
                        }
                    }
                } else {
                    //老版本PB格式
                    if (connectInfo != null && connectInfo.isEncryptConnect()) {
                        // Old-format frames have no encryption bit, so the connection's own
                        // encryption setting decides whether the content is decrypted.
                        String jsonData = AESEncrypt.decrypt(content.toByteArray(), getToken());
                        handler.post(() -> {
                            if ((state == AcgWebSocketConnectionState.CONNECTED ||
                                    state == AcgWebSocketConnectionState.REGISTERED) &&
                                    events != null) {
                                events.onWebSocketMessage(jsonData);
                            }
                        });
                        if (DLog.isDebug()) {
                            DLog.d(TAG, "receive from oEncrypt");
                        }
                    } else {
                        onTextMessage(new String(content.toByteArray(), "UTF-8"));
                        if (DLog.isDebug()) {
                            DLog.d(TAG, "receive from oNormal");
                        }
                    }
                }
            } catch (Exception e) {
                // Parse, decrypt and decode failures are only printed; the state does not change
                // and the listener is not told.
                e.printStackTrace();
            }
        }


        @Override
        public void onRawTextMessage(byte[] payload) {
        }

        @Override
        public void onTrafficStatsStart(int trafficType, boolean enable) {
            // Forwards to the callback only until disconnect clears it.
            if (trafficStatsCallback != null) {
                trafficStatsCallback.onTrafficStatsStart(trafficType, enable);
            }
        }

    }

}
