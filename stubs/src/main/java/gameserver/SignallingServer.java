// Stand-in for the cloud game server (part of the game-server stand-in, see GameServer): its ws://
// signalling endpoint, over org.java-websocket's WebSocketServer.
package gameserver;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Accepts any path and query string; text messages go to GameServer.onSignal.
 */
public class SignallingServer extends WebSocketServer {
    private final GameServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private volatile String lastPath;

    SignallingServer(GameServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        setReuseAddr(true);
    }

    /** Waits until the port is bound; false on timeout or a bind error. */
    boolean awaitStarted(long timeoutMs) throws InterruptedException {
        return started.await(timeoutMs, TimeUnit.MILLISECONDS) && startError == null;
    }

    Exception startError() {
        return startError;
    }

    /** Path and query of the latest signalling connection, e.g. "/?mixUserId=..&t=..". */
    String lastPath() {
        return lastPath;
    }

    /** Sends the text to every open signalling connection; false when there is none. */
    boolean sendToAll(String text) {
        boolean sent = false;
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen()) {
                conn.send(text);
                sent = true;
            }
        }
        return sent;
    }

    /** Drops every signalling connection without a closing handshake (the client sees 1006). */
    int dropAll() {
        int n = 0;
        for (WebSocket conn : getConnections()) {
            conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped by the game-server stand-in");
            n++;
        }
        return n;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        lastPath = handshake.getResourceDescriptor();
        System.out.println("server signalling open: " + lastPath);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("server signalling closed: code=" + code + (remote ? " by client" : " by server"));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        server.onSignal(conn, message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        // The encrypted signalling mode sends binary frames; this server speaks plain JSON only.
        System.out.println("server signalling: binary message of " + message.remaining() + " bytes ignored");
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
        System.out.println("server signalling error: " + ex);
    }
}
