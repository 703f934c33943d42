// Replacement for autobahn-android's de.tavendo.autobahn.WebSocketConnection (no registry serves the
// library), handing on to org.java-websocket's WebSocketClient. Observer callbacks run on the
// client's read thread; callers post to their own handler where they need to.
package de.tavendo.autobahn;

import android.util.Log;

import de.tavendo.autobahn.WebSocket.WebSocketConnectionObserver;
import de.tavendo.autobahn.WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

public class WebSocketConnection {
    private static final String TAG = "WebSocketConnection";

    private Client client;

    public void connect(URI uri, WebSocketConnectionObserver observer) throws WebSocketException {
        if (client != null && client.isOpen()) {
            throw new WebSocketException("already connected");
        }
        String scheme = uri.getScheme();
        if (!"ws".equals(scheme) && !"wss".equals(scheme)) {
            throw new WebSocketException("unsupported scheme: " + scheme);
        }
        if (uri.getHost() == null) {
            throw new WebSocketException("no host in " + uri);
        }
        client = new Client(uri, observer);
        client.connect();
    }

    public void disconnect() {
        if (client != null) {
            client.disconnected = true;
            client.close();
        }
    }

    public void sendTextMessage(String payload) {
        if (client == null || !client.isOpen()) {
            Log.w(TAG, "sendTextMessage: not connected, message dropped");
            return;
        }
        client.send(payload);
    }

    public void sendBinaryMessage(byte[] payload) {
        if (client == null || !client.isOpen()) {
            Log.w(TAG, "sendBinaryMessage: not connected, message dropped");
            return;
        }
        client.send(payload);
    }

    private static class Client extends WebSocketClient {
        private final WebSocketConnectionObserver observer;
        private volatile boolean opened;
        private volatile boolean disconnected;
        private volatile Exception error;

        Client(URI uri, WebSocketConnectionObserver observer) {
            super(uri);
            this.observer = observer;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            observer.onOpen();
        }

        @Override
        public void onMessage(String message) {
            observer.onTextMessage(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            byte[] payload = new byte[bytes.remaining()];
            bytes.get(payload);
            observer.onBinaryMessage(payload);
        }

        @Override
        public void onError(Exception ex) {
            Log.w(TAG, "error: " + ex);
            if (error == null) {
                error = ex;
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            WebSocketCloseNotification notification;
            if (disconnected) {
                notification = WebSocketCloseNotification.NORMAL;
            } else if (!opened) {
                notification = WebSocketCloseNotification.CANNOT_CONNECT;
            } else if (error instanceof RuntimeException && !remote) {
                notification = WebSocketCloseNotification.INTERNAL_ERROR;
            } else if (code == CloseFrame.NORMAL || code == CloseFrame.GOING_AWAY) {
                notification = WebSocketCloseNotification.NORMAL;
            } else if (code == CloseFrame.PROTOCOL_ERROR || code == CloseFrame.REFUSE || code == CloseFrame.NO_UTF8
                    || code == CloseFrame.TOOBIG || code == CloseFrame.EXTENSION) {
                notification = WebSocketCloseNotification.PROTOCOL_ERROR;
            } else if (code == CloseFrame.UNEXPECTED_CONDITION || code == CloseFrame.SERVICE_RESTART
                    || code == CloseFrame.TRY_AGAIN_LATER || code == CloseFrame.BAD_GATEWAY) {
                notification = WebSocketCloseNotification.SERVER_ERROR;
            } else {
                notification = WebSocketCloseNotification.CONNECTION_LOST;
            }
            if ((reason == null || reason.isEmpty()) && error != null) {
                reason = error.toString();
            }
            observer.onClose(notification, reason);
        }
    }
}
