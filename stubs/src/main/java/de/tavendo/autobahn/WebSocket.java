// Replacement for autobahn-android's de.tavendo.autobahn.WebSocket (no registry serves the library):
// holds the connection observer that WebSocketConnection calls back.
package de.tavendo.autobahn;

public interface WebSocket {

    /**
     * Called on the connection's own thread, not on the thread that called connect.
     */
    interface WebSocketConnectionObserver {

        enum WebSocketCloseNotification {
            /** Closed on purpose, by disconnect or by a normal close from the server. */
            NORMAL,
            /** The connection never opened. */
            CANNOT_CONNECT,
            /** The connection dropped after it had opened. */
            CONNECTION_LOST,
            /** The server closed because of a protocol violation. */
            PROTOCOL_ERROR,
            /** An error inside this client ended the connection. */
            INTERNAL_ERROR,
            /** The server closed because of an error on its side. */
            SERVER_ERROR
        }

        void onOpen();

        void onClose(WebSocketCloseNotification code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);

        /** Custom addition: traffic statistics started for this connection. */
        default void onTrafficStatsStart(int trafficType, boolean enable) {
        }
    }
}
