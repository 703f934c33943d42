// Stand-in for the cloud game server (part of the game-server stand-in, see GameServer): one
// data-channel socket, read on its own thread.
package gameserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Records both ways: 1 byte kind, 4 bytes big-endian payload length, payload. The first record
 * from the client is its kind-3 channel label.
 */
public class DataConnection implements Runnable {
    static final int KIND_BINARY = 0;
    static final int KIND_TEXT = 1;
    static final int KIND_FRAME = 2;
    static final int KIND_LABEL = 3;
    private static final int MAX_RECORD = 64 * 1024 * 1024;

    private final GameServer server;
    private final Socket socket;
    private final DataOutputStream out;
    private volatile String label = "";

    DataConnection(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public String label() {
        return label;
    }

    synchronized void write(int kind, byte[] payload) throws IOException {
        out.writeByte(kind);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            boolean first = true;
            while (true) {
                int kind = in.read();
                if (kind < 0) {
                    break;
                }
                int length = in.readInt();
                if (length < 0 || length > MAX_RECORD) {
                    System.out.println("server data channel: bad record length " + length + ", closing");
                    break;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                if (first) {
                    first = false;
                    if (kind == KIND_LABEL) {
                        label = new String(payload, StandardCharsets.UTF_8);
                        server.onConnected(this);
                        continue;
                    }
                    server.onConnected(this);
                }
                server.onRecord(this, kind, payload);
            }
        } catch (EOFException ignored) {
        } catch (IOException e) {
            if (!socket.isClosed()) {
                System.out.println("server data channel " + label + ": " + e);
            }
        } finally {
            close();
            server.onDisconnected(this);
        }
    }
}
