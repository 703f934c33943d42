/*
 * Mutable holder for a frame's type, avgStreamOffsetInMs and buffer size.
 */
package org.webrtc;

public class LocalFrame {
    public int frameType;
    public int avgStreamOffsetInMs;
    public int bufferSize;
}
