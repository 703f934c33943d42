// Stand-in for the cloud game server (part of the game-server stand-in, see GameServer): one
// data-channel message the server received.
package gameserver;

public class ReceivedMessage {
    /** Label of the data channel it came on. */
    public final String label;
    /**
     * Package type from the frame header (bytes 0-3); TEXT for a text message, SHORT for a binary
     * message shorter than the 16-byte header.
     */
    public final int type;
    /** Bytes after the 16-byte header (the whole message for TEXT and SHORT). */
    public final byte[] payload;

    public static final int TEXT = -1;
    public static final int SHORT = -2;

    public ReceivedMessage(String label, int type, byte[] payload) {
        this.label = label;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ReceivedMessage{label=" + label + ", type=" + type + ", len=" + payload.length + "}";
    }
}
