// Replacement for autobahn-android's de.tavendo.autobahn.WebSocketException (no registry serves the
// library): thrown by WebSocketConnection.connect.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
