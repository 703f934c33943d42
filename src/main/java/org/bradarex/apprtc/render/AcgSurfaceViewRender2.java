/*
 * Tracks the rotated video frame size for a SurfaceView and sizes the view's buffer from it,
 * without drawing frames. Resolution changes arrive through onFrameResolutionChanged and are
 * forwarded to the stored events listener. Then, run at once on the main thread or posted to the
 * view, they update the frame size, the holder's fixed size and the layout. Frames given to
 * onFrame are only logged, and frame-control methods such as setMirror and addFrameListener have
 * empty bodies. Resolution changes reach the listener only after init has stored it, and release
 * removes the holder callback.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Tracks the video frame size for a SurfaceView and adjusts the surface size; frames are not drawn.
 */
public class AcgSurfaceViewRender2 implements SurfaceHolder.Callback, VideoSink, RendererCommon.RendererEvents {

    private  static final String TAG = "AcgSurfaceViewRender2";

    /**
     * Size last passed to setFixedSize, or 0 when the buffer follows the layout.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean enableFixedSize;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    /**
     * Holds the scaling types set through setScalingType.
     */
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * May be null; receives the forwarded resolution changes.
     */
    private RendererCommon.RendererEvents rendererEvents;
    /**
     * Prefix for the debug lines written by logD.
     */
    private final String resourceName;
    private Context context;


    public AcgSurfaceViewRender2(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        resourceName = getResourceName();
        this.context = context;
        // Without a SurfaceView there is no holder, and updateSurfaceSize and
        // onFrameResolutionChanged return early.
        if (this.surfaceView != null) {
            surfaceHolder = this.surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Stores the renderer events and resets the frame size; the EGL context is not used.
     *
     * @param rendererEvents  Can be null.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isUseMSAA) {
        // The config and drawer chosen here are passed on but not used by the four-argument
        // overload.
        init(sharedContext, rendererEvents, isUseMSAA?EglBase.CONFIG_PIXEL_BUFFER_MSAA:EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
        // Re-adds this object as a holder callback, so calling init after release restores surface
        // events.
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(this);
        }
    }

    public void release() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    /**
     * The frame-rate, pause and frame-listener methods accept calls and do nothing.
     */
    public void setFpsReduction(float fps) {

    }

    public void disableFpsReduction() {

    }

    public void pauseVideo() {
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {

    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {

    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {

    }

    /**
     * Enables fixed size for the surface. By default this is turned off.
     */
    public void setEnableHardwareScaler(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        // Throws unless on the main thread; the change applies at once with the last known frame
        // size.
        this.enableFixedSize = enabled;
        updateSurfaceSize();
    }

    public void setMirror(boolean mirror) {

    }

    /**
     * Set how the video will fill the allowed layout area.
     *
     * @param scalingTypeMatchOrientation    scaling type when frame and layout orientation match
     * @param scalingTypeMismatchOrientation scaling type when frame and layout orientation don't match
     */
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        surfaceView.requestLayout();
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingType);
        surfaceView.requestLayout();
    }

    /**
     * Updates the surface buffer size from the frame size when fixed size is enabled.
     *
     */
    private void updateSurfaceSize() {
        // The surface size only becomes fixed when fixed size is on and the frame and view sizes
        // are all non-zero.
        ThreadUtils.checkIsOnMainThread();
        if (surfaceView == null || surfaceHolder == null) {
            return;
        }
        if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && surfaceView.getWidth() != 0 && surfaceView.getHeight() != 0) {
            final float layoutAspectRatio = (float) surfaceView.getWidth() / surfaceView.getHeight();
            final float frameAspectRatio = (float) rotatedFrameWidth / rotatedFrameHeight;
            final int drawnFrameWidth;
            final int drawnFrameHeight;
            // Example: a 1280x720 frame (1.778) in a 1080x1920 view (0.5625) takes this branch,
            // giving 720*0.5625 = 405 by 720; the caps below keep 405x720, the view's ratio at no
            // more than the frame's height.
            if (frameAspectRatio > layoutAspectRatio) {
                drawnFrameWidth = (int) (rotatedFrameHeight * layoutAspectRatio);
                drawnFrameHeight = rotatedFrameHeight;
            } else {
                // A frame narrower than the view keeps its width and gets a height at the view's
                // ratio, e.g. 720x1280 in a 1080x1080 view gives 720 by 720.
                drawnFrameWidth = rotatedFrameWidth;
                drawnFrameHeight = (int) (rotatedFrameWidth / layoutAspectRatio);
            }
            // Each side is capped at the view's size, so the buffer is never larger than the view.
            final int width = Math.min(surfaceView.getWidth(), drawnFrameWidth);
            final int height = Math.min(surfaceView.getHeight(), drawnFrameHeight);
            logD("updateSurfaceSize. Layout size: " + surfaceView.getWidth() + "x" + surfaceView.getHeight() + ", frame size: "
                            +  rotatedFrameWidth + "x" +  rotatedFrameHeight + ", requested surface size: " + width + "x"
                            + height + ", old surface size: " + surfaceWidth + "x" + surfaceHeight);
            // setFixedSize runs only when the size differs from the cached one.
            if (width != surfaceWidth || height != surfaceHeight) {
                surfaceWidth = width;
                surfaceHeight = height;
                surfaceHolder.setFixedSize(width, height);
            }
        } else {
            // Clearing the cache makes the next fixed-size request go through.
            surfaceWidth = surfaceHeight = 0;
            surfaceHolder.setSizeFromLayout();
        }
    }

    private void logD(String string) {
        Logging.d(TAG, resourceName + ": " + string);
    }
    private String getResourceName() {
        return "AcgSurfaceViewRender";
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        ThreadUtils.checkIsOnMainThread();
        // A new surface starts without a fixed size, so the cache is reset before sizing again.
        this.surfaceWidth = this.surfaceHeight = 0;
        updateSurfaceSize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onFirstFrameRendered() {

    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        // Without a SurfaceView the event is dropped, and the events listener is not called
        // either.
        if (surfaceView == null) {
            return;
        }
        if (rendererEvents != null) {
            // The listener is called on the caller's thread, before the view update is run or
            // posted.
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
        // 0 and 180 keep the frame's sides; any other rotation swaps them, e.g. 640x480 at 270
        // gives 480x640.
        final int rotatedWidth = rotation == 0 || rotation == 180 ? videoWidth : videoHeight;
        final int rotatedHeight = rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
        // run immediately if possible
        postOrRun(() -> {
            // Fields are written on the main thread, the same thread that reads them in
            // updateSurfaceSize.
            this.rotatedFrameWidth = rotatedWidth;
            this.rotatedFrameHeight = rotatedHeight;
            updateSurfaceSize();
            surfaceView.requestLayout();
        });
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Frames from the VideoSink are logged and not drawn.
        Log.e(TAG, "egl onframe");
    }
    /**
     * Runs the task at once when already on the main thread and otherwise queues it on the view;
     * with no view it is dropped.
     */
    private void postOrRun(Runnable runnable) {
        if (surfaceView == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            surfaceView.post(runnable);
        }
    }
}
