/*
 * Wraps an Android SurfaceTexture, registers itself as that texture's frame-available listener,
 * and passes each new frame on to up to three optional hooks. On every notification the plain
 * frame-available listener runs first. The sink callback may then build a VideoFrame from the
 * texture. That frame, which may be null, goes to the sink listener last. clear() detaches only
 * the two sink hooks.
 */
package org.webrtc;

import android.graphics.SurfaceTexture;

public class OesSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener {
    private final SurfaceTexture surfaceTexture;
    private OnFrameSinkListener onFrameSinkListener;
    private OnFrameSinkCallback onFrameSinkCallback;
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;

    public interface OnFrameSinkListener {
        void onFrameSink(SurfaceTexture surfaceTexture, VideoFrame videoFrame);
    }

    public interface OnCancelUpdateTexImage {
        void onCancelUpdateTexImage();
    }

    public interface OnFrameSinkCallback{
        VideoFrame onFrameSink(SurfaceTexture surfaceTexture);
    }

    public OesSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        if(null != surfaceTexture){
            // With a null texture no listener is registered, so onFrameAvailable is never
            // triggered by a texture and getSurfaceTexture returns null.
            surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    public void setOnFrameSinkListener(OnFrameSinkListener l) {
        this.onFrameSinkListener = l;
    }

    public void setOnFrameSinkCallback(OnFrameSinkCallback l) {
        this.onFrameSinkCallback = l;
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener l) {
        this.onFrameAvailableListener = l;
    }

    /**
     * The plain frame-available listener stays attached after clear, so it keeps receiving
     * notifications.
     */
    public void clear() {
        this.onFrameSinkCallback = null;
        this.onFrameSinkListener = null;
    }

    public SurfaceTexture getSurfaceTexture(){
        return surfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Any Throwable from a hook is caught and printed rather than propagated to the caller of
        // onFrameAvailable; hooks after the one that threw are skipped for that frame.
        try {
            if (null != this.onFrameAvailableListener) {
                this.onFrameAvailableListener.onFrameAvailable(surfaceTexture);
            }
            VideoFrame videoFrame = null;
            if (null != this.onFrameSinkCallback) {
                videoFrame = this.onFrameSinkCallback.onFrameSink(surfaceTexture);
            }
            // The listener is called even when no sink callback is set, in which case videoFrame
            // is null.
            if (null != this.onFrameSinkListener) {
                this.onFrameSinkListener.onFrameSink(surfaceTexture, videoFrame);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
