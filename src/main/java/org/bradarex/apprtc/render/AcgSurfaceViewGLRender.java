/*
 * Draws video into a SurfaceView by handing a new SurfaceEglRenderer to the base class and driving
 * it. It also keeps the view and its buffer sized to the incoming frames. The constructor
 * registers both this object and the renderer as holder callbacks, and release removes them. Each
 * init overload leads to the four-argument one, which gives this object to the renderer as its
 * events listener, so resolution changes come back to onFrameResolutionChanged. That method stores
 * the rotated frame size and, through postOrRun, resizes the layout params under Gravity.FILL,
 * sets the buffer size when the hardware scaler is on, and requests a layout.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.utils.DLog;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.GlTimestampsDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceEglRenderer;
import org.webrtc.ThreadUtils;

/**
 * Renders the video stream onto a SurfaceView through a SurfaceEglRenderer.
 * With Gravity.FILL the view is resized to the aspect ratio of the video stream.
 */
public class AcgSurfaceViewGLRender  extends AcgBaseRender implements SurfaceHolder.Callback{

    /**
     * Also used as the name given to the SurfaceEglRenderer.
     */
    private  static final String TAG = "AcgSurfaceViewRender";

    /**
     * Size last passed to setFixedSize, or 0 when the buffer follows the layout; updateSurfaceSize
     * compares against it to skip repeat calls with the same size.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Starts as Gravity.CENTER; only Gravity.FILL turns on the layout resize in adapterSurfaceView
     * and the width/height swap in updateSurfaceSize.
     */
    private int mGravity;
    private boolean enableFixedSize;
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure;
    /**
     * Frame size after rotation; 0 until the first resolution change and reset to 0 by init, and
     * both sizing methods skip their work while it is 0.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Typed handle to the same renderer given to the base constructor, needed for the
     * SurfaceHolder callback and the SurfaceEglRenderer init call.
     */
    private final SurfaceEglRenderer eglRenderer;


    public AcgSurfaceViewGLRender(Context context, SurfaceView surfaceView) {
        // The renderer is created inline because super must run before any field of this class is
        // assigned.
        super(new SurfaceEglRenderer(TAG));
        this.surfaceView = surfaceView;

        videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
        mGravity = Gravity.CENTER;
        eglRenderer = (SurfaceEglRenderer) baseEglRenderer;
        if (this.surfaceView != null) {
            surfaceHolder = this.surfaceView.getHolder();
            // Both this object and the renderer get the holder's lifecycle events: this one to
            // reset the buffer size, the renderer to manage its EGL surface.
            surfaceHolder.addCallback(this);
            surfaceHolder.addCallback(eglRenderer);
        }
    }

    @Override
    public void setViewGravity(int gravity) {
        // Only stored; the new gravity takes effect at the next frame resolution change, which
        // runs adapterSurfaceView.
        mGravity = gravity;
    }

    @Override
    public int getViewGravity() {
        return mGravity;
    }

    @Override
    public EglRenderer getRenderer() {
        return eglRenderer;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents,false);
    }
    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isUseMSAA) {
        // With timestamps on, frames are drawn by a GlTimestampsDrawer with white text on black;
        // otherwise by a GlRectDrawer.
        if (CGConfig.isTimestampOpen()){
            GlTimestampsDrawer.Property.Builder
                    builder = new GlTimestampsDrawer.Property.Builder();
            builder.bgColor = Color.BLACK;
            builder.textColor = Color.WHITE;
            builder.textSize = 50;
            builder.viewPortX = 400;
            builder.viewPortY = 300;
            GlTimestampsDrawer.Property property = builder.build();
            init(sharedContext, rendererEvents, isUseMSAA?EglBase.CONFIG_PIXEL_BUFFER_MSAA:EglBase.CONFIG_PLAIN, new GlTimestampsDrawer(property));
        }else {
            init(sharedContext, rendererEvents, isUseMSAA?EglBase.CONFIG_PIXEL_BUFFER_MSAA:EglBase.CONFIG_PLAIN, new GlRectDrawer());
        }
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        // Base init runs first; the frame size is then cleared so sizing waits for the new stream,
        // and the renderer gets this object as its events listener.
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
        eglRenderer.init(sharedContext, this, configAttributes, drawer);

    }

    @Override
    public void release() {
        super.release();
        if (surfaceHolder != null) {
            // Callbacks come off in reverse order of registration; with no SurfaceView there is
            // nothing to remove.
            surfaceHolder.removeCallback(eglRenderer);
            surfaceHolder.removeCallback(this);
        }
    }

    /**
     * Enables fixed size for the surface. By default this is turned off.
     */
    @Override
    public void setEnableHardwareScaler(boolean enabled) {
        // Throws unless called on the main thread, which updateSurfaceSize also requires.
        ThreadUtils.checkIsOnMainThread();
        this.enableFixedSize = enabled;
        // Applies the change at once using the last known frame size.
        updateSurfaceSize();
    }

    /**
     * Set how the video will fill the allowed layout area.
     *
     * @param scalingTypeMatchOrientation    scaling type when frame and layout orientation match
     * @param scalingTypeMismatchOrientation scaling type when frame and layout orientation don't match
     */
    @Override
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        if (surfaceView != null) {
            surfaceView.requestLayout();
        }
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingType);
        if (surfaceView != null) {
            surfaceView.requestLayout();
        }
    }

    /**
     * Fits the SurfaceView into its parent keeping the frame aspect ratio; only used with Gravity.FILL.
     *
     */
    private void adapterSurfaceView() {
        // Needs Gravity.FILL, a parent, a known frame size and a laid-out parent; otherwise it
        // logs and leaves the layout params unchanged.
        DLog.i(TAG, "adapterSurfaceView mGravity:" + mGravity);
        if (mGravity != Gravity.FILL){
            return;
        }
        View containerLayout = (View) surfaceView.getParent();
        if (containerLayout == null){
            DLog.e(TAG, "containerLayout == null");
            return;
        }
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        // Before the first frame, or before the parent has been laid out, one of these is 0, so
        // nothing is resized.
        if (rotatedFrameWidth <= 0 || rotatedFrameHeight <= 0 || containerWidth <= 0 || containerHeight <= 0){
            DLog.e(TAG, "adapterSurfaceView   faild \n "
                    +"server apply is  : rotatedFrameWidth  "+rotatedFrameWidth+"    rotatedFrameHeight  "+rotatedFrameHeight+"\n "
                    +"container size is : containerWidth  "+containerWidth+"    containerHeight  "+containerHeight
            );
            return;
        }

        // Afterwards containerWidth holds the container height and containerHeight its width.
        int tmp = containerWidth;
        containerWidth = containerHeight;
        containerHeight = tmp;
        // After the swap this is the parent's original width over its height, e.g. a 1080x1920
        // parent gives 1080/1920 = 0.5625.
        final float containerAspectRatio = containerHeight * 1.0f / containerWidth;
        int width;
        int height;
        final float frameAspectRatio = (float) rotatedFrameWidth / rotatedFrameHeight;

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // When the view has no layout params, a FrameLayout parent gets MATCH_PARENT params
        // centred in it and any other parent gets plain MATCH_PARENT params; both are then
        // overwritten with the computed size.
        if (layoutParams == null){
            if (surfaceView.getParent() instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER;

            }else {
                DLog.e(TAG, "adapterSurfaceView not find LayoutParams, parent is "+ surfaceView.getParent());
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Example with a 1080x1920 parent: a 720x1280 frame (0.5625) takes this branch, giving
        // 1920*0.5625 = 1080 by 1920; a 1280x720 frame (1.778) takes the other, giving 1080 by
        // 1080/1.778 = 607.
        if (frameAspectRatio <= containerAspectRatio) {
            // Frame is taller than layout. Adjust (视频比较瘦、窄) width to match layout's aspect ratio.
            width = (int) (containerWidth * frameAspectRatio);
            height = containerWidth;
        } else {
            // Frame is wider than view. Adjust (视频比较矮、阔) height to match frame's aspect ratio.
            width = containerHeight;
            height = (int) (containerHeight / frameAspectRatio);
        }
        layoutParams.width = width;
        layoutParams.height = height;

        // The container values are logged swapped back, so they read as the parent's original
        // width and height.
        DLog.e(TAG, "adapterSurfaceView   realResolution \n "
                +"server apply is  : rotatedFrameWidth  "+rotatedFrameWidth+"    rotatedFrameHeight  "+rotatedFrameHeight+"\n "
                +"container size is : containerWidth  "+ containerHeight +"    containerHeight  "+ containerWidth +"\n "
                +"real surfaceView size is : width  "+ width +"    height  "+ height);
        surfaceView.setLayoutParams(layoutParams);
    }
    /**
     * Sets the holder's buffer size from the frame size when the hardware scaler is on and all
     * sizes are known; otherwise it clears the cached size and lets the buffer follow the layout.
     * Must run on the main thread.
     */
    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        if (surfaceView == null || surfaceHolder == null) {
            return;
        }
        if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && surfaceView.getWidth() != 0 && surfaceView.getHeight() != 0) {
            final int drawnFrameWidth;
            final int drawnFrameHeight;
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            // Under Gravity.FILL, when frame and view orientation differ (a landscape frame in a
            // portrait view or the reverse), the view's sides are swapped so its ratio is compared
            // in the frame's orientation.
            if (mGravity == Gravity.FILL
                    && ((rotatedFrameWidth > rotatedFrameHeight && width < height)
                    || (rotatedFrameWidth < rotatedFrameHeight && width > height))){
                int tmp = width;
                width = height;
                height = tmp;
            }

            float layoutAspectRatio = (float) width / height;
            final float frameAspectRatio = (float) rotatedFrameWidth / rotatedFrameHeight;
            // Example: a 1280x720 frame in a 1080x1920 view under FILL swaps the view to
            // 1920x1080; both ratios are 1.778, so the else branch gives 1280 by 1280/1.778 = 720,
            // and the caps below request 1280x720.
            if (frameAspectRatio > layoutAspectRatio) {
                // Frame is taller than renders. Adjust (视频比较瘦、窄) width to match renders's aspect ratio.
                drawnFrameWidth = (int) (rotatedFrameHeight * frameAspectRatio);
                drawnFrameHeight = rotatedFrameHeight;
            } else {
                // Frame is wider than renders. Adjust (视频比较矮、阔) height to match frame's aspect ratio.
                drawnFrameWidth = rotatedFrameWidth;
                drawnFrameHeight = (int) (rotatedFrameWidth / frameAspectRatio);
            }
            // Each side is capped at the view size, taken after any swap.
            final int requestedWidth = Math.min(width, drawnFrameWidth);
            final int requestedHeight = Math.min(height, drawnFrameHeight);
            DLog.d(TAG, "updateSurfaceSize. Layout size: " + width + "x" + height + ", frame size: "
                            +  rotatedFrameWidth + "x" +  rotatedFrameHeight + ", requested surface size: " + requestedWidth + "x"
                            + requestedHeight + ", old surface size: " + width + "x" + height);
            if (requestedWidth != surfaceWidth || requestedHeight != surfaceHeight) {
                surfaceWidth = requestedWidth;
                surfaceHeight = requestedHeight;
                surfaceHolder.setFixedSize(requestedWidth, requestedHeight);
                DLog.i(TAG, requestedWidth+"*"+requestedHeight);
            }
        } else {
            // Zeroing the cache makes the next fixed-size request go through even if it equals the
            // old size.
            surfaceWidth = surfaceHeight = 0;
            surfaceHolder.setSizeFromLayout();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        // The base class handles the event before the view is updated; without a SurfaceView
        // nothing more happens.
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        if (surfaceView == null) {
            return;
        }

        // Rotations of 0 and 180 keep the frame's sides; any other value swaps them, e.g. 640x480
        // at 90 becomes 480x640.
        final int rotatedWidth = rotation == 0 || rotation == 180 ? videoWidth : videoHeight;
        final int rotatedHeight = rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
        // run immediately if possible

        postOrRun(() -> {
            // The sizes are stored inside the runnable so they change on the same thread that then
            // reads them; updateSurfaceSize throws unless that is the main thread.
            this.rotatedFrameWidth = rotatedWidth;
            this.rotatedFrameHeight = rotatedHeight;

            // adapterSurfaceView runs before updateSurfaceSize, but updateSurfaceSize still reads
            // the view's current width and height, because new layout params only apply at the
            // next layout pass.
            adapterSurfaceView();

            updateSurfaceSize();
            surfaceView.requestLayout();
        });

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        ThreadUtils.checkIsOnMainThread();
        // A new surface has no fixed size, so the cache is cleared and updateSurfaceSize applies
        // the size again.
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
    public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha) {
        // The parameters go to a static GlRectDrawer method, not to this renderer's drawer
        // instance.
        GlRectDrawer.setVideoProcessParams(enable,type, kernel1, kernel2, kernel3, low, high, alpha);
    }
}
