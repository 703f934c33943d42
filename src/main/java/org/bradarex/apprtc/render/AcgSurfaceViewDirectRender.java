/*
 * Sizes a SurfaceView to match incoming video but draws no frames itself: no EGL renderer is
 * created, getRenderer returns null, and clearImage and setVideoProcess do nothing. The
 * constructor registers for the view's SurfaceHolder callbacks. Resolution changes reported
 * through onFrameResolutionChanged become rotated frame sizes that drive two adjustments on the
 * main thread. adapterSurfaceView rewrites the view's layout params to fit the frame inside its
 * parent when gravity is FILL. updateSurfaceSize sets a fixed holder buffer size when hardware
 * scaling is enabled and otherwise returns the holder to layout sizing, and surfaceCreated
 * re-applies that size for each new surface.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrivio.engine.utils.DLog;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoSink;

public class AcgSurfaceViewDirectRender extends AcgBaseRender implements SurfaceHolder.Callback, VideoSink {
    private static final String TAG = "AcgSurfaceViewRender2";
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Frame size after rotation; it is 0 until the first resolution change and again after init,
     * which makes updateSurfaceSize fall back to layout sizing.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    /**
     * Last size given to setFixedSize, or 0 after layout sizing or a newly created surface.
     */
    private int surfaceHeight;
    private int surfaceWidth;
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure;
    private boolean enableFixedSize;
    /**
     * Defaults to CENTER; only FILL enables the parent-fitting layout and the landscape-frame swap
     * in updateSurfaceSize.
     */
    private int mGravity;

    public AcgSurfaceViewDirectRender(Context context, SurfaceView surfaceView) {
        // No renderer is handed to the base class.
        super(null);
        this.surfaceView = surfaceView;
        this.videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
        this.mGravity = Gravity.CENTER;
        // Without a view there is no holder, and every later updateSurfaceSize call returns early.
        if (this.surfaceView != null) {
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(this);
        }
    }

    public void setViewGravity(int gravity) {
        mGravity = gravity;
    }

    public int getViewGravity() {
        return mGravity;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isMsaa) {
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        // Only the events callback is kept; the shared context, config and drawer are not read
        // here, and the frame size is reset so sizing waits for a fresh resolution report.
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        this.rotatedFrameWidth = 0;
        this.rotatedFrameHeight = 0;
    }

    public void release() {
        super.release();
        // The holder callback is removed after the base release, so surface events stop reaching
        // this object.
        if (this.surfaceHolder != null)
            this.surfaceHolder.removeCallback(this);
    }

    public void setEnableHardwareScaler(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        this.enableFixedSize = enabled;
        updateSurfaceSize();
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingType);
        this.surfaceView.requestLayout();
    }

    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        this.surfaceView.requestLayout();
    }

    private void adapterSurfaceView() {
        DLog.i(TAG, "adapterSurfaceView mGravity:" + mGravity);
        if (mGravity != Gravity.FILL) return;
        // The parent's current size is used, so before the parent has been laid out its size is 0
        // and the method returns without changes.
        View containerLayout = (View) surfaceView.getParent();
        if (containerLayout == null) {
            DLog.e(TAG, "containerLayout == null");
            return;
        }
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        if (rotatedFrameWidth <= 0 || rotatedFrameHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            DLog.e(TAG, "adapterSurfaceView   faild \n"
                    + "server apply is  : rotatedFrameWidth  " + rotatedFrameWidth + "    rotatedFrameHeight  " + rotatedFrameHeight + "\n"
                    + "container size is : containerWidth  " + containerWidth + "    containerHeight  " + containerHeight);
            return;
        }

        // Afterwards containerWidth holds the container height and containerHeight its width.
        int temp;
        temp = containerWidth;
        containerWidth = containerHeight;
        containerHeight = temp;

        // heightRatio is the container's width-to-height ratio and widthRatio the frame's;
        // comparing them decides which side of the container is filled.
        final float heightRatio = containerHeight * 1f / containerWidth;
        float widthRatio = rotatedFrameWidth * 1f / rotatedFrameHeight;

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // Without existing params, a FrameLayout parent gets centred MATCH_PARENT params and any
        // other parent plain MATCH_PARENT params; both get the fitted width and height below.
        if (null == layoutParams) {
            if (surfaceView.getParent() instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            } else {
                DLog.e(TAG, "adapterSurfaceView not find LayoutParams, parent is " + surfaceView.getParent());
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // Example: a 1920x1080 frame in a 1080x2340 container gives 1080x607, inside the container.
        if (widthRatio <= heightRatio) {
            // A frame narrower than the container takes the full container height with scaled
            // width, e.g. a 1080x2400 frame in a 1080x2340 container gives about 1053x2340.
            layoutParams.width = (int) (widthRatio * containerWidth);
            layoutParams.height = containerWidth;
        } else {
            layoutParams.width = containerHeight;
            layoutParams.height = (int) (containerHeight / widthRatio);
        }
        DLog.e(TAG, "adapterSurfaceView   realResolution \n"
                + "server apply is  : rotatedFrameWidth  " + rotatedFrameWidth + "    rotatedFrameHeight  " + rotatedFrameHeight + "\n"
                + "container size is : containerWidth  " + containerHeight + "    containerHeight  " + containerWidth + "\n"
                + "real surfaceView size is : width  " + layoutParams.width + "    height  " + layoutParams.height);
        surfaceView.setLayoutParams(layoutParams);
    }

    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        if (surfaceView == null || surfaceHolder == null) {
            return;
        }
        // With fixed sizing off or any size unknown, the stored size is cleared and the holder
        // goes back to the view's layout size.
        if (!enableFixedSize || rotatedFrameWidth == 0 || rotatedFrameHeight == 0
                || surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
            surfaceHeight = 0;
            surfaceWidth = 0;
            surfaceHolder.setSizeFromLayout();
            return;
        }
        // These are the view's sizes from its last layout pass, not the params that
        // adapterSurfaceView may just have set.
        int layoutWidth = surfaceView.getWidth();
        int layoutHeight = surfaceView.getHeight();
        // Sides are swapped for a landscape frame in a portrait view only under FILL, and for a
        // portrait frame in a landscape view under any gravity.
        if ((mGravity == Gravity.FILL && rotatedFrameWidth > rotatedFrameHeight && layoutWidth < layoutHeight)
                || (rotatedFrameWidth < rotatedFrameHeight && layoutWidth > layoutHeight)) {
            int temp;
            temp = layoutWidth;
            layoutWidth = layoutHeight;
            layoutHeight = temp;
        }
        float layoutAspectRatio = (float) layoutWidth / (float) layoutHeight;
        float frameAspectRatio = (float) rotatedFrameWidth / (float) rotatedFrameHeight;
        int maxDrawWidth = rotatedFrameWidth;
        int maxDrawHeight = rotatedFrameHeight;
        // Each side is capped by the view and by the frame; a 1920x1080 frame in a 1080x2340 view
        // gives 1080x1080 under CENTER, while under FILL the swapped 2340x1080 view gives roughly
        // 1920x1080.
        if (frameAspectRatio > layoutAspectRatio) {
            maxDrawWidth = (int) ((float) rotatedFrameHeight * frameAspectRatio);
        } else {
            maxDrawHeight = (int) ((float) rotatedFrameWidth / frameAspectRatio);
        }
        int frameWidth = Math.min(layoutWidth, maxDrawWidth);
        int frameHeight = Math.min(layoutHeight, maxDrawHeight);
        DLog.d(TAG, "updateSurfaceSize. Layout size: " + layoutWidth + "x" + layoutHeight + ", frame size: "
                + rotatedFrameWidth + "x" + rotatedFrameHeight + ", requested surface size: " + frameWidth + "x" + frameHeight
                + ", old surface size: " + layoutWidth + "x" + layoutHeight);
        // Compared against the stored surface size. When they match, the holder keeps its
        // previous sizing.
        if (frameWidth != surfaceWidth || frameHeight != surfaceHeight) {
            surfaceWidth = frameWidth;
            surfaceHeight = frameHeight;
            surfaceHolder.setFixedSize(frameWidth, frameHeight);
            Log.i(TAG, frameWidth + "*" + frameHeight);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ThreadUtils.checkIsOnMainThread();
        // Zeroing the stored size makes the next comparison differ, so a new surface receives
        // setFixedSize again when fixed sizing is on.
        this.surfaceHeight = 0;
        this.surfaceWidth = 0;
        updateSurfaceSize();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        // Without a view nothing is resized, though the base class has already been notified.
        if (surfaceView == null) {
            return;
        }
        int rotatedWidth = rotation != 0 && rotation != 180 ? videoHeight : videoWidth;
        int rotatedHeight = rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
        // Both sizing methods touch the view and updateSurfaceSize asserts the main thread, hence
        // the post; params are set first, then the buffer size, then a layout pass is requested.
        postOrRun(() -> {
            rotatedFrameWidth = rotatedWidth;
            rotatedFrameHeight = rotatedHeight;
            adapterSurfaceView();
            updateSurfaceSize();
            surfaceView.requestLayout();
        });
    }

    @Override
    public EglRenderer getRenderer() {
        // There is no EGL renderer behind this view, so null is returned.
        return null;
    }

    @Override
    public void clearImage() {

    }

    @Override
    public void onFirstFrameRendered() {

    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha) {

    }
}
