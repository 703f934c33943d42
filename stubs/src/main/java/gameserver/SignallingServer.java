// Stand-in for the cloud game server (part of the game-server stand-in, see GameServer): its ws://
// signalling endpoint, over org.java-websocket's protocol engine (WebSocketImpl) on plain sockets.
package gameserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.Handshakedata;

/**
 * Accepts any path and query string; text messages go to GameServer.onSignal.
 * <p>
 * Each connection has a reader thread (socket to WebSocketImpl.decode) and a writer thread
 * (WebSocketImpl.outQueue to socket), as org.java-websocket's own WebSocketClient does. Its NIO
 * WebSocketServer is not used: its selector thread, after writing out a connection's queue, sets
 * the key's interest back to read only, and a send made by another thread in that moment loses its
 * write interest, so the message stays queued until the next send (a reply sent from onMessage
 * then never reaches the client).
 */
public class SignallingServer extends WebSocketAdapter {
    private static final int READ_BUFFER = 16384;

    private final GameServer server;
    private final InetSocketAddress address;
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    private volatile Exception startError;
    private volatile String lastPath;
    private volatile ServerSocket listening;
    private Thread acceptThread;

    SignallingServer(GameServer server, InetSocketAddress address) {
        this.server = server;
        this.address = address;
    }

    /** Binds the port and starts accepting; a bind error is kept for startError. */
    void start() {
        try {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(address);
            listening = socket;
            acceptThread = new Thread(() -> acceptLoop(socket), "gameserver-signalling-accept");
            acceptThread.setDaemon(true);
            acceptThread.start();
        } catch (IOException e) {
            startError = e;
            System.out.println("server signalling error: " + e);
        }
        started.countDown();
    }

    /**
     * Closes every connection with a closing handshake (going away), waits up to timeoutMs for the
     * connections to end, then drops what is left and releases the port.
     */
    void stop(int timeoutMs) throws InterruptedException {
        ServerSocket socket = listening;
        listening = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        List<Peer> open = new ArrayList<>(peers);
        for (Peer peer : open) {
            peer.conn.close(CloseFrame.GOING_AWAY);
        }
        long end = System.currentTimeMillis() + timeoutMs;
        for (Peer peer : open) {
            peer.reader.join(Math.max(1, end - System.currentTimeMillis()));
            peer.closeSocket();
        }
        if (acceptThread != null) {
            acceptThread.join(Math.max(1, end - System.currentTimeMillis()));
        }
    }

    /** Waits until the port is bound; false on timeout or a bind error. */
    boolean awaitStarted(long timeoutMs) throws InterruptedException {
        return started.await(timeoutMs, TimeUnit.MILLISECONDS) && startError == null;
    }

    Exception startError() {
        return startError;
    }

    /** The bound port; -1 before start. */
    int getPort() {
        ServerSocket socket = listening;
        return socket == null ? -1 : socket.getLocalPort();
    }

    /** Path and query of the latest signalling connection, e.g. "/?mixUserId=..&t=..". */
    String lastPath() {
        return lastPath;
    }

    /** Sends the text to every open signalling connection; false when there is none. */
    boolean sendToAll(String text) {
        boolean sent = false;
        for (Peer peer : peers) {
            if (peer.conn.isOpen()) {
                peer.conn.send(text);
                sent = true;
            }
        }
        return sent;
    }

    /** Drops every signalling connection without a closing handshake (the client sees 1006). */
    int dropAll() {
        int n = 0;
        for (Peer peer : peers) {
            peer.conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped by the game-server stand-in");
            n++;
        }
        return n;
    }

    private void acceptLoop(ServerSocket socket) {
        while (true) {
            Socket accepted;
            try {
                accepted = socket.accept();
            } catch (IOException e) {
                // The listening socket was closed by stop().
                return;
            }
            Peer peer = new Peer(accepted);
            peers.add(peer);
            peer.reader.start();
            peer.writer.start();
        }
    }

    // ------------------------------------------------------------------ WebSocketImpl callbacks

    @Override
    public void onWebsocketOpen(WebSocket conn, Handshakedata handshake) {
        lastPath = ((ClientHandshake) handshake).getResourceDescriptor();
        System.out.println("server signalling open: " + lastPath);
    }

    @Override
    public void onWebsocketMessage(WebSocket conn, String message) {
        server.onSignal(conn, message);
    }

    @Override
    public void onWebsocketMessage(WebSocket conn, ByteBuffer message) {
        // The encrypted signalling mode sends binary frames; this server speaks plain JSON only.
        System.out.println("server signalling: binary message of " + message.remaining() + " bytes ignored");
    }

    @Override
    public void onWebsocketClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer peer = conn.getAttachment();
        peers.remove(peer);
        peer.closeSocket();
        System.out.println("server signalling closed: code=" + code + (remote ? " by client" : " by server"));
    }

    @Override
    public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
    }

    @Override
    public void onWebsocketError(WebSocket conn, Exception ex) {
        System.out.println("server signalling error: " + ex);
    }

    @Override
    public void onWriteDemand(WebSocket conn) {
        Peer peer = conn.getAttachment();
        synchronized (peer) {
            peer.notifyAll();
        }
    }

    @Override
    public InetSocketAddress getLocalSocketAddress(WebSocket conn) {
        Peer peer = conn.getAttachment();
        return (InetSocketAddress) peer.socket.getLocalSocketAddress();
    }

    @Override
    public InetSocketAddress getRemoteSocketAddress(WebSocket conn) {
        Peer peer = conn.getAttachment();
        return (InetSocketAddress) peer.socket.getRemoteSocketAddress();
    }

    /** One signalling connection: its socket, its protocol engine and its two threads. */
    private class Peer {
        final Socket socket;
        final WebSocketImpl conn;
        final Thread reader;
        final Thread writer;
        private boolean socketClosed;

        Peer(Socket socket) {
            this.socket = socket;
            this.conn = new WebSocketImpl(SignallingServer.this, Collections.<Draft>singletonList(new Draft_6455()));
            conn.setAttachment(this);
            reader = new Thread(this::read, "gameserver-signalling-read");
            reader.setDaemon(true);
            writer = new Thread(this::write, "gameserver-signalling-write");
            writer.setDaemon(true);
        }

        private void read() {
            byte[] buffer = new byte[READ_BUFFER];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    conn.decode(ByteBuffer.wrap(buffer, 0, n));
                }
            } catch (IOException e) {
                // Closed by either side; eot() reports how the connection ended.
            }
            conn.eot();
        }

        /**
         * Writes what the engine queues. After a closing handshake has been queued (flush and
         * close), the connection is closed once the queue is written, as the engine expects of a
         * server.
         */
        private void write() {
            try {
                OutputStream out = socket.getOutputStream();
                while (true) {
                    synchronized (this) {
                        while (conn.outQueue.isEmpty() && !conn.isFlushAndClose() && !socketClosed) {
                            wait();
                        }
                        if (socketClosed) {
                            return;
                        }
                    }
                    ByteBuffer data;
                    while ((data = conn.outQueue.poll()) != null) {
                        out.write(data.array(), data.arrayOffset() + data.position(), data.remaining());
                    }
                    out.flush();
                    if (conn.isFlushAndClose() && conn.outQueue.isEmpty()) {
                        conn.closeConnection();
                        return;
                    }
                }
            } catch (IOException e) {
                conn.eot();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        void closeSocket() {
            synchronized (this) {
                socketClosed = true;
                notifyAll();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
