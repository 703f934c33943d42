/*
 * Lets a listener say whether codec end-of-stream is required and hear when it occurs.
 */
package org.webrtc;

public interface VideoCodecEOSListener {

    public boolean requireCodecEOS();

    public void onCodecEOS(boolean reset);

}
