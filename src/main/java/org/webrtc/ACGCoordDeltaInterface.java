/*
 * Declares queries for screen size and coordinate offsets, some optionally clipped, for
 * implementers to compute.
 */
package org.webrtc;

public interface ACGCoordDeltaInterface {

    int getDeltaLeft(boolean shouldClip);

    int getDeltaRight(boolean shouldClip);

    int getDeltaY();

    int getFullDeltaY();

    int getScreenWidth();

    int getScreenHeight();

    int getTouchDeltaLeft(boolean clip);
}
