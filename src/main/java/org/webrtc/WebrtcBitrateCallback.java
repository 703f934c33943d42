/*
 * Supplies a bitrate as an int when asked.
 */
package org.webrtc;

public interface WebrtcBitrateCallback {
    public int getBitrate();
}
