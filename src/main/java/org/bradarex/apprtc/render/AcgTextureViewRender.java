/*
 * Renders WebRTC video into an Android TextureView by forwarding each of the view's SurfaceTexture
 * callbacks to a TextureEglRenderer, whose renderer events come back to this class. When the
 * renderer reports a new frame resolution, the rotated size is stored. If the hardware scaler is
 * on, the texture's default buffer size is then shrunk to fit both the frame and the view. The
 * init overloads chain down to one that picks the EGL config and drawer. Size and scaling state is
 * checked to be touched only on the main thread.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.utils.DLog;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.GlTimestampsDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.TextureEglRenderer;
import org.webrtc.ThreadUtils;

public class AcgTextureViewRender extends AcgBaseRender implements TextureView.SurfaceTextureListener {
    private static final String TAG = "AcgTextureViewRender";
    /**
     * TextureView
     */
    private TextureView textureView;
    /**
     * SurfaceTexture类
     */
    private SurfaceTexture surfaceTexture;
    /**
     * 帧分辨率
     */
    private int rotatedFrameWidth;
    /**
     * Frame size after rotation is applied. It is 0 until a resolution is reported, and while it
     * is 0 updateSurfaceSize sets no buffer size.
     */
    private int rotatedFrameHeight;
    /**
     * 表面分辨率
     */
    private int surfaceWidth;
    /**
     * The size last passed to setDefaultBufferSize, or 0 when none is in force. It is compared
     * against so a repeated size is not applied twice.
     */
    private int surfaceHeight;
    /**
     * Set by setEnableHardwareScaler; when false, updateSurfaceSize never sets a buffer size.
     */
    private boolean enableFixedSize;
    /**
     * Holds the scaling types; each setScalingType updates it and then requests a new layout.
     */
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure;
    private final TextureEglRenderer eglRenderer;
    /**
     * Optional listener, told that the texture is ready after the renderer has received it.
     */
    private Callback callback;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.surfaceTexture = texture;
        ThreadUtils.checkIsOnMainThread();
        // Clearing the stored size makes the comparison in updateSurfaceSize differ, so a fixed
        // size is applied to this new texture.
        this.surfaceHeight = 0;
        this.surfaceWidth = 0;
        this.updateSurfaceSize();
        this.eglRenderer.onSurfaceTextureAvailable(texture, width, height);
        if (callback != null) {
            callback.onSurfaceTextureAvailable(texture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        this.eglRenderer.onSurfaceTextureSizeChanged(texture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        this.eglRenderer.onSurfaceTextureDestroyed(texture);
        // Returning false tells TextureView not to release the texture itself, leaving the release
        // to whoever holds it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        this.eglRenderer.onSurfaceTextureUpdated(texture);
    }

    public AcgTextureViewRender(Context context, TextureView textureView) {
        super(new TextureEglRenderer("AcgTextureViewRender"));
        this.textureView = textureView;
        this.videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
        // Taken from the inherited baseEglRenderer as a TextureEglRenderer; the surface callbacks
        // and init all forward to it.
        this.eglRenderer = (TextureEglRenderer) this.baseEglRenderer;
        // A null view is allowed; every method here that uses textureView checks it first.
        if (this.textureView != null) {
            this.textureView.setSurfaceTextureListener(this);
        }

    }

    /**
     * Defaults to the non-multisampled config.
     */
    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.init(sharedContext, rendererEvents, false);
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents
            , boolean isMSAA) {
        // With timestamps on, frames go through a GlTimestampsDrawer with white size-50 text on
        // black, viewPortX 400 and viewPortY 300; otherwise a plain GlRectDrawer is used.
        if (CGConfig.isTimestampOpen()) {
            GlTimestampsDrawer.Property.Builder builder = new GlTimestampsDrawer.Property.Builder();
            builder.bgColor = Color.BLACK;
            builder.textColor = Color.WHITE;
            builder.textSize = 50;
            builder.viewPortX = 400;
            builder.viewPortY = 300;
            this.init(sharedContext, rendererEvents, isMSAA ? EglBase.CONFIG_PIXEL_BUFFER_MSAA
                            : EglBase.CONFIG_PLAIN,
                    new GlTimestampsDrawer(builder.build()));
        } else {
            this.init(sharedContext, rendererEvents, isMSAA ? EglBase.CONFIG_PIXEL_BUFFER_MSAA
                            : EglBase.CONFIG_PLAIN,
                    new GlRectDrawer());
        }
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents
            , int[] configAttributes, RendererCommon.GlDrawer drawer) {
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
        // The frame size is reset, so no buffer size is applied until onFrameResolutionChanged
        // reports a frame.
        this.rotatedFrameWidth = 0;
        this.rotatedFrameHeight = 0;
        // This object, not rendererEvents, is handed to the renderer, so its events reach
        // overrides such as onFrameResolutionChanged; rendererEvents went to super.init above.
        this.eglRenderer.init(sharedContext, this, configAttributes, drawer);
    }

    @Override
    public void setEnableHardwareScaler(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        this.enableFixedSize = enabled;
        // The setting takes effect at once. Turning it off zeroes the stored size, so turning it
        // on again resizes the buffer.
        this.updateSurfaceSize();
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingType);
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation
            , RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        if (textureView == null) {
            return;
        }
        // Any rotation other than 0 or 180 swaps the sides: 1280x720 at 90 becomes 720x1280.
        int rotatedWidth = rotation != 0 && rotation != 180 ? videoHeight : videoWidth;
        int rotatedHeight = rotation != 0 && rotation != 180 ? videoWidth : videoHeight;
        // The update is handed to postOrRun because updateSurfaceSize asserts that it runs on the
        // main thread.
        this.postOrRun(() -> {
            this.rotatedFrameWidth = rotatedWidth;
            this.rotatedFrameHeight = rotatedHeight;
            this.updateSurfaceSize();
            this.textureView.requestLayout();
        });
    }

    @Override
    public EglRenderer getRenderer() {
        return this.eglRenderer;
    }

    /**
     * Sets a fixed size only when the scaler is on and both the frame and view sizes are known.
     * Height is the smaller of the frame and view heights. Width is that height times the frame
     * aspect, capped by the view width. For example, a 1920x1080 frame in a 1000x800 view gives
     * height 800 and width 1422, capped to 1000, so 1000x800.
     */
    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        if (textureView == null || surfaceTexture == null) {
            return;
        }
        int scaledWidth;
        int scaledHeight;
        if (this.enableFixedSize && this.rotatedFrameWidth != 0 && this.rotatedFrameHeight != 0 && this.textureView.getWidth() != 0 && this.textureView.getHeight() != 0) {
            float frameAspectRatio = (float) this.rotatedFrameWidth / (float) this.rotatedFrameHeight;
            int maxDisplayHeight = this.rotatedFrameHeight < textureView.getHeight() ?
                    this.rotatedFrameHeight : textureView.getHeight();
            int maxDisplayWidth = (int) ((float) maxDisplayHeight * frameAspectRatio);
            scaledWidth = Math.min(this.textureView.getWidth(), maxDisplayWidth);
            scaledHeight = Math.min(this.textureView.getHeight(), maxDisplayHeight);
            DLog.i(TAG, "updateSurfaceSize. Layout size: " + this.textureView.getWidth() + "x" + this.textureView.getHeight() + ", frame size: " + this.rotatedFrameWidth + "x" + this.rotatedFrameHeight + ", requested surface size: " + scaledWidth + "x" + scaledHeight + ", old surface size: " + this.surfaceWidth + "x" + this.surfaceHeight);
            // setDefaultBufferSize is called only when the size differs from the one last applied.
            if (scaledWidth != this.surfaceWidth || scaledHeight != this.surfaceHeight) {
                this.surfaceWidth = scaledWidth;
                this.surfaceHeight = scaledHeight;
                this.surfaceTexture.setDefaultBufferSize(scaledWidth, scaledHeight);
            }
        } else {
            // No buffer size is set here; zeroing makes the next qualifying call apply its size.
            this.surfaceHeight = 0;
            this.surfaceWidth = 0;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);
    }

    @Override
    public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3
            , float low, float high, float alpha) {
        // This is a static method of GlRectDrawer, so the call is not bound to this instance's
        // drawer.
        GlRectDrawer.setVideoProcessParams(enable, type, kernel1, kernel2, kernel3, low
                , high, alpha);
    }

    @Override
    public int getViewGravity() {
        // Gravity is not tracked: this getter returns 0 and the setter ignores its value.
        return 0;
    }

    @Override
    public void setViewGravity(int viewGravity) {

    }
}
