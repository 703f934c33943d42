// Stand-in for the cloud game server that the engine connects to (signalling over ws:// and the
// WebRTC data channel). It runs on this machine, on 127.0.0.1 only, so the engine can be run and
// tested without the real service.
package gameserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.TextFormat;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.json.JSONObject;

/**
 * The game-server stand-in.
 * <p>
 * Signalling (ws://127.0.0.1:{@link #getSignallingPort()}, any path and query string): verify is
 * answered with code "200", or "1110" for a refused token; an offer is answered with an answer SDP
 * (see {@link SdpAnswer}: the video codec the client listed first) and one answer_ice candidate
 * {@code candidate:1 1 udp 2122260223 127.0.0.1 <dataPort> typ host}; candidates and everything
 * else are taken without reply. No other message type is ever sent unless asked for by
 * {@link #sendSignal(String)}.
 * <p>
 * Data (TCP 127.0.0.1:{@link #getDataPort()}, the record framing of the org.webrtc stand-in): each
 * connection is one data channel; after its label the server announces the frame size (kind 2).
 * Binary messages carry the 16-byte frame header; the server reads the package type at bytes 0-3
 * (as ProtoUtils.createProtocolPackage writes it), prints
 * {@code server received: type=<type> len=<payload length> payload=<hex>} and keeps the message.
 * A time sync (5242912) is answered with a reply time (5242913). Messages the server sends carry
 * the header [type, type, total length, 0] (four big-endian ints; DataChannelObserver reads the
 * type at bytes 4-7).
 * <p>
 * Ports: constructor arguments, or system properties {@code gameserver.signallingPort} and
 * {@code gameserver.dataPort}; 0 (the default) picks a free port.
 * <p>
 * Commands for {@link #command(String)}, one a line:
 * <ul>
 * <li>{@code send <type> <MessageClass> <textformat...>}: a message of the project's generated
 * class (full name, or e.g. {@code AcgEngineNotify.AcgEngineNotifyProto} in com.jalrivio.engine.*),
 * given in protobuf text format, e.g. {@code send 4096 AcgEngineNotify.AcgEngineNotifyProto notifyCode: 1060}</li>
 * <li>{@code sendraw <type> <hex>}: raw payload bytes</li>
 * <li>{@code rbus <stubType> <MessageClass> <textformat...>}: a remote-bus command (package 9437186):
 * the stub's message wrapped in an RBusHubCmd of that stub type, e.g.
 * {@code rbus STUB_CLIPBOARD RemoteBusClipboardMsg.RBusClipboard data: "hi"}</li>
 * <li>{@code rbusfile <stubType> <serverPath> <localFile>}: a remote-bus file (package 9437187): an
 * RBusHubDataHeader naming serverPath, then the file's bytes in 64 KiB RBusHubDataPayloads</li>
 * <li>{@code frame <w> <h>}: announce a new frame size</li>
 * <li>{@code channel <label>}: send on the data channel with that label (default: the first open)</li>
 * <li>{@code signal <json>}: a raw signalling message</li>
 * <li>{@code refuse-token <token>}: verify with that token gets code 1110</li>
 * <li>{@code stutter-feedback}: later answers ask for stutter feedback</li>
 * <li>{@code mute} / {@code unmute}: stop / resume answering signalling</li>
 * <li>{@code drop-signalling}: drop the signalling connections</li>
 * </ul>
 * Types may be decimal or 0x hex.
 */
public class GameServer {
    public static final int TYPE_SYNC_TIME = 5242912;
    public static final int TYPE_REPLY_TIME = 5242913;
    public static final int TYPE_RBUS_CMD = 9437186;
    public static final int TYPE_RBUS_DATA = 9437187;
    private static final String RBUS = "com.alibaba.zennorio.remotebus.";
    private static final int RBUS_TRUNK_SIZE = 65536;
    private static final int HEADER = 16;
    private static final int HEX_LIMIT = 256;
    private static final String[] PACKAGES = {
            "com.jalrivio.engine.notify", "com.jalrivio.engine.input", "com.jalrivio.engine.optdelay",
            "com.jalrivio.engine.common", "com.jalrivio.engine.avcontrol", "com.jalrivio.engine.bwecontrol",
            "com.jalrivio.engine.bwe", RBUS + "stub.camera", RBUS + "stub.micrphone", RBUS + "stub.clipboard",
            RBUS + "stub.gps", RBUS + "stub.sensors", RBUS + "stub.logcat", RBUS + "stub.input", RBUS + "stub.video",
            RBUS + "stub.file", RBUS + "stub.screen"};
    /** Messages the client sends, printed parsed when the class is there. */
    private static final Map<Integer, String> UP_CLASSES = new HashMap<>();

    static {
        UP_CLASSES.put(5242881, "com.jalrivio.engine.input.AcgInputDev$OneInputOPData");
        UP_CLASSES.put(5242883, "com.jalrivio.engine.input.AcgInputDev$InputOPData");
        UP_CLASSES.put(TYPE_SYNC_TIME, "com.jalrivio.engine.optdelay.AcgSyncTime$AcgSyncTimeMsg");
        UP_CLASSES.put(5242914, "com.jalrivio.engine.optdelay.AcgUpdateUtcDif$AcgUpdateUtcDifMsg");
        UP_CLASSES.put(5308417, "com.jalrivio.engine.input.AcgGameData$AcgGameDataMsg");
        UP_CLASSES.put(5316609, "com.jalrivio.engine.notify.AcgHeartBeatBackgroundInfo$AcgHeartBeatBackgroundProto");
        UP_CLASSES.put(5316610, "com.jalrivio.engine.notify.AcgPauseToBackgroundInfo$AcgPauseToBackgroundProto");
        UP_CLASSES.put(5316611, "com.jalrivio.engine.notify.AcgResumeFromBackgroundInfo$AcgResumeFromBackgroundProto");
        UP_CLASSES.put(8388609, "com.jalrivio.engine.avcontrol.AcgAvControl$Bitrate");
        UP_CLASSES.put(8388610, "com.jalrivio.engine.bwecontrol.AcgBweControl$BweControl");
        UP_CLASSES.put(9437185, "com.jalrivio.engine.input.AcgDevData$Location");
        UP_CLASSES.put(TYPE_RBUS_CMD, RBUS + "RBusHubCmdMsg$RBusHubCmd");
        UP_CLASSES.put(TYPE_RBUS_DATA, RBUS + "RBusHubDataMsg$RBusHubData");
        UP_CLASSES.put(13631489, "com.jalrivio.engine.common.AcgCommonCmd$Cmd");
    }

    private final int signallingPortSetting;
    private final int dataPortSetting;
    private final Set<String> refusedTokens = ConcurrentHashMap.newKeySet();
    private volatile int frameWidth = 1280;
    private volatile int frameHeight = 720;
    private volatile boolean muted;
    private volatile String sendChannel;
    private volatile String videoCodec;
    private volatile boolean stutterFeedback;

    private SignallingServer signalling;
    private ServerSocket dataSocket;
    private Thread acceptThread;
    private final List<DataConnection> connections = new CopyOnWriteArrayList<>();

    private final AtomicInteger rbusFileId = new AtomicInteger();
    private final List<ReceivedMessage> received = new ArrayList<>();
    private final BitSet receivedTaken = new BitSet();
    private final List<String> signals = new ArrayList<>();
    private final BitSet signalsTaken = new BitSet();

    public GameServer() {
        this(Integer.getInteger("gameserver.signallingPort", 0), Integer.getInteger("gameserver.dataPort", 0));
    }

    public GameServer(int signallingPort, int dataPort) {
        this.signallingPortSetting = signallingPort;
        this.dataPortSetting = dataPort;
    }

    // ------------------------------------------------------------------ life cycle

    /** Binds both ports (waits up to 5 s for the signalling port). */
    public synchronized void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        dataSocket = new ServerSocket();
        dataSocket.setReuseAddress(true);
        dataSocket.bind(new InetSocketAddress(loopback, dataPortSetting));
        final ServerSocket listening = dataSocket;
        acceptThread = new Thread(() -> acceptLoop(listening), "gameserver-data-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();

        signalling = new SignallingServer(this, new InetSocketAddress(loopback, signallingPortSetting));
        signalling.start();
        boolean bound;
        try {
            bound = signalling.awaitStarted(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            bound = false;
        }
        if (!bound) {
            Exception error = signalling.startError();
            stop();
            throw new IOException("signalling server did not start", error);
        }
        System.out.println("server started: ws://127.0.0.1:" + getSignallingPort() + " data 127.0.0.1:" + getDataPort());
    }

    /** Closes every connection and releases both ports (waits up to about 2 s). */
    public synchronized void stop() {
        if (signalling != null) {
            try {
                signalling.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            signalling = null;
        }
        if (dataSocket != null) {
            try {
                dataSocket.close();
            } catch (IOException ignored) {
            }
            dataSocket = null;
        }
        for (DataConnection connection : connections) {
            connection.close();
        }
        connections.clear();
        if (acceptThread != null) {
            try {
                acceptThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            acceptThread = null;
        }
    }

    public int getSignallingPort() {
        SignallingServer s = signalling;
        return s == null ? -1 : s.getPort();
    }

    public int getDataPort() {
        ServerSocket s = dataSocket;
        return s == null ? -1 : s.getLocalPort();
    }

    /** "ws://127.0.0.1:port". */
    public String getSignallingUrl() {
        return "ws://127.0.0.1:" + getSignallingPort();
    }

    /** Path and query string of the latest signalling connection. */
    public String lastSignallingPath() {
        SignallingServer s = signalling;
        return s == null ? null : s.lastPath();
    }

    // ------------------------------------------------------------------ settings

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void refuseToken(String token) {
        refusedTokens.add(token);
    }

    /** While muted the server answers no signalling message (verify, offer). */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** The data channel that send() uses; null = the first open one. */
    public void setSendChannel(String label) {
        sendChannel = label;
    }

    /** Whether the answer asks the client for stutter feedback (BweControl, 8388610, every stats period). */
    public void setStutterFeedback(boolean on) {
        stutterFeedback = on;
    }

    /** Encoding name of the video codec in the latest answer. */
    public String answeredVideoCodec() {
        return videoCodec;
    }

    // ------------------------------------------------------------------ signalling

    void onSignal(WebSocket conn, String text) {
        String type;
        JSONObject json;
        try {
            json = new JSONObject(text);
            type = json.optString("type");
        } catch (Exception e) {
            System.out.println("server signalling: not JSON: " + text);
            return;
        }
        synchronized (signals) {
            signals.add(text);
            signals.notifyAll();
        }
        System.out.println("server signalling received: " + type);
        if (muted) {
            System.out.println("server muted: no reply to " + type);
            return;
        }
        try {
            switch (type) {
                case "verify": {
                    String code = refusedTokens.contains(json.optString("token")) ? "1110" : "200";
                    JSONObject reply = new JSONObject();
                    reply.put("type", "verify");
                    reply.put("code", code);
                    conn.send(reply.toString());
                    System.out.println("server signalling sent: verify code=" + code);
                    break;
                }
                case "offer": {
                    SdpAnswer answer = new SdpAnswer(json.getString("sdp"));
                    videoCodec = answer.videoCodec;
                    JSONObject reply = new JSONObject();
                    reply.put("type", "answer");
                    reply.put("sdp", answer.sdp);
                    if (stutterFeedback) {
                        reply.put("stutterFeedback", true);
                    }
                    conn.send(reply.toString());
                    JSONObject candidate = new JSONObject();
                    candidate.put("sdpMid", answer.firstMid);
                    candidate.put("sdpMLineIndex", 0);
                    candidate.put("candidate", candidateString());
                    JSONObject ice = new JSONObject();
                    ice.put("type", "answer_ice");
                    ice.put("iceCandidate", candidate);
                    conn.send(ice.toString());
                    System.out.println("server signalling sent: answer video=" + answer.videoCodec + ", answer_ice " + candidateString());
                    break;
                }
                default:
                    // candidate, offer_ice, remove-candidates and anything else: taken, no reply.
                    break;
            }
        } catch (Exception e) {
            System.out.println("server signalling: cannot handle " + type + ": " + e);
        }
    }

    /** The server's ICE candidate, naming its data address. */
    public String candidateString() {
        return "candidate:1 1 udp 2122260223 127.0.0.1 " + getDataPort() + " typ host";
    }

    /** How many data channels are connected. */
    public int openDataChannels() {
        return connections.size();
    }

    /** Sends a raw JSON text on the open signalling connections; false when there is none. */
    public boolean sendSignal(String json) {
        SignallingServer s = signalling;
        return s != null && s.sendToAll(json);
    }

    /** Drops the signalling connections abruptly (the client sees a lost connection). */
    public int dropSignalling() {
        SignallingServer s = signalling;
        return s == null ? 0 : s.dropAll();
    }

    /** Every signalling JSON text received, in order. */
    public List<String> receivedSignals() {
        synchronized (signals) {
            return new ArrayList<>(signals);
        }
    }

    /**
     * Waits for a signalling message of that type not returned by an earlier call; null on
     * timeout.
     */
    public String awaitSignal(String type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (signals) {
            while (true) {
                for (int i = signalsTaken.nextClearBit(0); i < signals.size(); i = signalsTaken.nextClearBit(i + 1)) {
                    String text = signals.get(i);
                    String t;
                    try {
                        t = new JSONObject(text).optString("type");
                    } catch (Exception e) {
                        continue;
                    }
                    if (t.equals(type)) {
                        signalsTaken.set(i);
                        return text;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                signals.wait(left);
            }
        }
    }

    // ------------------------------------------------------------------ data channel

    private void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                Socket socket = listening.accept();
                DataConnection connection = new DataConnection(this, socket);
                connections.add(connection);
                Thread reader = new Thread(connection, "gameserver-data-" + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!listening.isClosed()) {
                    System.out.println("server data accept: " + e);
                }
            }
        }
    }

    void onConnected(DataConnection connection) {
        System.out.println("server data channel open: label=" + connection.label());
        try {
            connection.write(DataConnection.KIND_FRAME, frameRecord(frameWidth, frameHeight));
        } catch (IOException e) {
            System.out.println("server data channel " + connection.label() + ": " + e);
        }
    }

    void onDisconnected(DataConnection connection) {
        if (connections.remove(connection)) {
            System.out.println("server data channel closed: label=" + connection.label());
        }
    }

    void onRecord(DataConnection connection, int kind, byte[] record) {
        ReceivedMessage message;
        if (kind == DataConnection.KIND_TEXT) {
            message = new ReceivedMessage(connection.label(), ReceivedMessage.TEXT, record);
            System.out.println("server received text: " + new String(record, StandardCharsets.UTF_8));
        } else if (kind != DataConnection.KIND_BINARY) {
            System.out.println("server data channel: record kind " + kind + " ignored");
            return;
        } else if (record.length < HEADER) {
            message = new ReceivedMessage(connection.label(), ReceivedMessage.SHORT, record);
            System.out.println("server received: short message len=" + record.length + " payload=" + hex(record));
        } else {
            int type = ByteBuffer.wrap(record).getInt(0);
            byte[] payload = new byte[record.length - HEADER];
            System.arraycopy(record, HEADER, payload, 0, payload.length);
            message = new ReceivedMessage(connection.label(), type, payload);
            System.out.println("server received: type=" + type + " len=" + payload.length + " payload=" + hex(payload));
            printParsed(type, payload);
            if (type == TYPE_SYNC_TIME) {
                replyTime(connection, payload);
            }
        }
        synchronized (received) {
            received.add(message);
            received.notifyAll();
        }
    }

    private void replyTime(DataConnection connection, byte[] syncPayload) {
        try {
            ClassLoader loader = GameServer.class.getClassLoader();
            Object sync = Class.forName("com.jalrivio.engine.optdelay.AcgSyncTime$AcgSyncTimeMsg", true, loader)
                    .getMethod("parseFrom", byte[].class).invoke(null, (Object) syncPayload);
            String clientTime = (String) sync.getClass().getMethod("getClientTime").invoke(sync);
            Object builder = Class.forName("com.jalrivio.engine.optdelay.AcgReplyTime$AcgReplyTimeMsg", true, loader)
                    .getMethod("newBuilder").invoke(null);
            builder.getClass().getMethod("setClientTime", String.class).invoke(builder, clientTime);
            builder.getClass().getMethod("setServerTime", String.class)
                    .invoke(builder, String.valueOf(System.currentTimeMillis()));
            byte[] reply = ((MessageLite) builder.getClass().getMethod("build").invoke(builder)).toByteArray();
            connection.write(DataConnection.KIND_BINARY, frame(TYPE_REPLY_TIME, reply));
            System.out.println("server sent: type=" + TYPE_REPLY_TIME + " len=" + reply.length + " (reply time)");
        } catch (Exception e) {
            System.out.println("server: cannot reply time: " + e);
        }
    }

    private static void printParsed(int type, byte[] payload) {
        String name = UP_CLASSES.get(type);
        if (name == null) {
            return;
        }
        try {
            Object parsed = Class.forName(name, true, GameServer.class.getClassLoader())
                    .getMethod("parseFrom", byte[].class).invoke(null, (Object) payload);
            String text = TextFormat.shortDebugString((Message) parsed);
            if (text.length() > 200) {
                text = text.substring(0, 200) + "...";
            }
            System.out.println("  " + name.substring(name.lastIndexOf('.') + 1) + " {" + text + "}");
        } catch (Throwable ignored) {
            // Class missing or payload not that message: the hex line stands.
        }
    }

    /** Every data-channel message received, in order. */
    public List<ReceivedMessage> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /**
     * Waits for a message of that package type not returned by an earlier call and returns its
     * payload (the bytes after the header); null on timeout.
     */
    public byte[] awaitMessage(int type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (int i = receivedTaken.nextClearBit(0); i < received.size(); i = receivedTaken.nextClearBit(i + 1)) {
                    if (received.get(i).type == type) {
                        receivedTaken.set(i);
                        return received.get(i).payload;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Sends a binary data-channel message with the frame header; false when no channel is open. */
    public boolean send(int packageType, byte[] payload) {
        DataConnection connection = target();
        if (connection == null) {
            System.out.println("server: no data channel open, type=" + packageType + " not sent");
            return false;
        }
        try {
            connection.write(DataConnection.KIND_BINARY, frame(packageType, payload));
            System.out.println("server sent: type=" + packageType + " len=" + payload.length + " payload=" + hex(payload));
            return true;
        } catch (IOException e) {
            System.out.println("server: send failed: " + e);
            return false;
        }
    }

    /**
     * Builds a message of the project's generated class from protobuf text format and sends it.
     *
     * @throws IllegalArgumentException for an unknown class, bad text or missing required fields
     */
    public boolean sendText(String messageClassName, int packageType, String protobufTextFormat) {
        Message.Builder builder;
        try {
            builder = (Message.Builder) messageClass(messageClassName).getMethod("newBuilder").invoke(null);
            TextFormat.merge(protobufTextFormat, builder);
            return send(packageType, builder.build().toByteArray());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (Exception e) {
            throw new IllegalArgumentException(messageClassName + ": " + e, e);
        }
    }

    /**
     * Sends a remote-bus command: the stub's message (text format) wrapped in an RBusHubCmd of that
     * stub type (an RBusStubType name, e.g. STUB_CAMERA).
     */
    public boolean sendRBusCmd(String stubType, String messageClassName, String protobufTextFormat) {
        try {
            Message.Builder inner = (Message.Builder) messageClass(messageClassName).getMethod("newBuilder").invoke(null);
            TextFormat.merge(protobufTextFormat, inner);
            Message.Builder cmd = rbusBuilder("RBusHubCmdMsg$RBusHubCmd", "type: " + stubType + " ver: 1", inner.build().toByteString());
            return send(TYPE_RBUS_CMD, cmd.build().toByteArray());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (Exception e) {
            throw new IllegalArgumentException(messageClassName + ": " + e, e);
        }
    }

    /**
     * Sends a file over the remote bus as the client receives it: an RBusHubDataHeader for that stub
     * type naming serverPath, then the content in numbered payloads of 64 KiB.
     */
    public boolean sendRBusFile(String stubType, String serverPath, byte[] content) {
        int fileId = rbusFileId.incrementAndGet();
        String name = serverPath.substring(serverPath.lastIndexOf('/') + 1);
        try {
            Message.Builder header = rbusBuilder("RBusHubDataMsg$RBusHubDataHeader", "stub_type: " + stubType
                    + " file_type: 1 size: " + content.length + " trunk_size: " + RBUS_TRUNK_SIZE + " file_id: " + fileId
                    + " name: \"" + TextFormat.escapeDoubleQuotesAndBackslashes(name) + "\" path: \""
                    + TextFormat.escapeDoubleQuotesAndBackslashes(serverPath) + "\"", null);
            boolean sent = send(TYPE_RBUS_DATA, rbusBuilder("RBusHubDataMsg$RBusHubData", "data_type: DATA_HEADER",
                    header.build().toByteString()).build().toByteArray());
            for (int off = 0, cnt = 1; sent && off < content.length; off += RBUS_TRUNK_SIZE, cnt++) {
                Message.Builder payload = rbusBuilder("RBusHubDataMsg$RBusHubDataPayload", "file_id: " + fileId + " cnt: " + cnt,
                        ByteString.copyFrom(content, off, Math.min(RBUS_TRUNK_SIZE, content.length - off)));
                sent = send(TYPE_RBUS_DATA, rbusBuilder("RBusHubDataMsg$RBusHubData", "data_type: DATA_PAYLOAD",
                        payload.build().toByteString()).build().toByteArray());
            }
            return sent;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (Exception e) {
            throw new IllegalArgumentException(stubType + ": " + e, e);
        }
    }

    /** A builder of the remote-bus message class, its scalars from text format and its data field set. */
    private static Message.Builder rbusBuilder(String className, String text, ByteString data) throws Exception {
        Message.Builder builder = (Message.Builder) Class.forName(RBUS + className, true, GameServer.class.getClassLoader())
                .getMethod("newBuilder").invoke(null);
        TextFormat.merge(text, builder);
        if (data != null) {
            builder.setField(builder.getDescriptorForType().findFieldByName("data"), data);
        }
        return builder;
    }

    /** Announces a new frame size on every open data channel. */
    public void announceFrame(int width, int height) {
        setFrameSize(width, height);
        for (DataConnection connection : connections) {
            try {
                connection.write(DataConnection.KIND_FRAME, frameRecord(width, height));
            } catch (IOException e) {
                System.out.println("server data channel " + connection.label() + ": " + e);
            }
        }
    }

    private DataConnection target() {
        String label = sendChannel;
        DataConnection first = null;
        for (DataConnection connection : connections) {
            if (label != null && label.equals(connection.label())) {
                return connection;
            }
            if (first == null) {
                first = connection;
            }
        }
        return first;
    }

    private static byte[] frame(int packageType, byte[] payload) {
        return ByteBuffer.allocate(HEADER + payload.length)
                .putInt(packageType).putInt(packageType).putInt(HEADER + payload.length).putInt(0)
                .put(payload).array();
    }

    private static byte[] frameRecord(int width, int height) {
        return ByteBuffer.allocate(8).putInt(width).putInt(height).array();
    }

    private static Class<?> messageClass(String name) throws ClassNotFoundException {
        ClassLoader loader = GameServer.class.getClassLoader();
        List<String> candidates = new ArrayList<>();
        String binary = name;
        candidates.add(binary);
        for (int dot = binary.lastIndexOf('.'); dot > 0; dot = binary.lastIndexOf('.')) {
            binary = binary.substring(0, dot) + '$' + binary.substring(dot + 1);
            candidates.add(binary);
        }
        if (!name.startsWith("com.")) {
            String nested = name.replace('.', '$');
            for (String pkg : PACKAGES) {
                candidates.add(pkg + '.' + nested);
            }
        }
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate, true, loader);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        int n = Math.min(bytes.length, HEX_LIMIT);
        for (int i = 0; i < n; i++) {
            s.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        if (bytes.length > n) {
            s.append("...(+").append(bytes.length - n).append(")");
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ commands

    /** Runs one command line (see the class comment); false for an unknown or failed command. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+", 4);
        try {
            switch (words[0]) {
                case "send":
                    return sendText(words[2], Integer.decode(words[1]), words.length > 3 ? words[3] : "");
                case "sendraw":
                    return send(Integer.decode(words[1]), unhex(words.length > 2 ? words[2] : ""));
                case "rbus":
                    return sendRBusCmd(words[1], words[2], words.length > 3 ? words[3] : "");
                case "rbusfile":
                    return sendRBusFile(words[1], words[2], Files.readAllBytes(Paths.get(words[3])));
                case "frame":
                    announceFrame(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    return true;
                case "channel":
                    setSendChannel(words[1]);
                    return true;
                case "signal":
                    return sendSignal(line.trim().substring("signal".length()).trim());
                case "refuse-token":
                    refuseToken(words[1]);
                    return true;
                case "stutter-feedback":
                    setStutterFeedback(true);
                    return true;
                case "mute":
                    setMuted(true);
                    return true;
                case "unmute":
                    setMuted(false);
                    return true;
                case "drop-signalling":
                    dropSignalling();
                    return true;
                default:
                    System.out.println("server: unknown command: " + line);
                    return false;
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("server: command failed: " + line + ": " + e.getMessage());
            return false;
        }
    }

    private static byte[] unhex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
