package org.bradarex.apprtc.frame;

import org.webrtc.EglRenderer;

/**
 * One consumer of rendered frames inside a FrameExtractor. The extractor calls onFramePreRender for
 * every frame; the delegate decides by its own interval when to ask the render for a bitmap
 * (AcgRender.addFrameListener with itself as listener and acquirer) and what to do with it.
 */
public interface ExtractDelegate extends EglRenderer.FrameListener, EglRenderer.BitmapAcquirer, Runnable {

    void onFramePreRender();

    void resume();

    void pause();

    void quit();

    /**
     * interval in milliseconds; an interval of 0 or less, or a null listener, stops the delegate.
     */
    void setOnBitmapAvailableListener(long interval, FrameExtractor.OnBitmapAvailableListener onBitmapAvailableListener);
}
