/*
 * Renders video frames into a SurfaceTexture through a SurfaceTextureEglRenderer that the
 * constructor hands to the base class and binds to the texture. init picks a drawer, which is a
 * timestamp overlay when CGConfig enables it and an auto-fit drawer otherwise, and then starts the
 * EGL renderer with this object as its event callback. Resolution changes reported back are stored
 * as rotated frame sizes on the main thread. When hardware scaling is on, they become a texture
 * buffer size capped by the frame height and the display. onFrame periodically logs the applied
 * size.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.jalrivio.engine.config.CGConfig;
import com.jalrivio.engine.utils.DLog;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlAutoFitDrawer;
import org.webrtc.GlRectDrawer;
import org.webrtc.GlTimestampsDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureEglRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;

public class AcgSurfaceTextureRender extends AcgBaseRender {
    private static final String TAG = "AcgSurfaceTextureRender";
    private final Context context;
    /**
     * Same object as baseEglRenderer, kept with its concrete type so the SurfaceTexture-specific
     * calls createEglSurface and surfaceDestroyed can be made.
     */
    private final SurfaceTextureEglRenderer eglRenderer;
    private final SurfaceTexture surfaceTexture;

    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    /**
     * Set by setEnableHardwareScaler; while false, updateSurfaceSize zeroes the stored size and
     * leaves the texture buffer alone.
     */
    private boolean enableFixedSize;

    /**
     * Last size passed to setDefaultBufferSize, or 0x0 when fixed sizing is off or a size is
     * unknown; it is compared against so an unchanged size is not set again.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Frame counter for the throttled size log in onFrame.
     */
    private int invokedCount;

    private GlAutoFitDrawer.OnFitSizeListener mOnFitSizeListener;

    public AcgSurfaceTextureRender(Context context, SurfaceTexture surface) {
        this(context, surface, null);
    }

    public AcgSurfaceTextureRender(Context context, SurfaceTexture surface,
                            GlAutoFitDrawer.OnFitSizeListener listener) {
        super(new SurfaceTextureEglRenderer(TAG));
        this.context = context;
        this.surfaceTexture = surface;
        // The cast holds because the renderer given to super above is a SurfaceTextureEglRenderer;
        // the EGL surface for the texture is requested here, before any init call.
        this.eglRenderer = (SurfaceTextureEglRenderer) this.baseEglRenderer;
        eglRenderer.createEglSurface(surfaceTexture);
        mOnFitSizeListener = listener;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, false);
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isMsaa) {
        // The fit-size listener is passed on only on the auto-fit path; with timestamps on, it is
        // never used. isMsaa selects the MSAA pixel-buffer EGL config.
        if (CGConfig.isTimestampOpen()) {
            final GlTimestampsDrawer.Property.Builder builder = new GlTimestampsDrawer.Property.Builder();
            builder.bgColor = Color.BLACK;
            builder.textColor = Color.WHITE;
            builder.textSize = 50;
            builder.viewPortX = 20;
            builder.viewPortY = 20;
            init(sharedContext, rendererEvents, isMsaa ? EglBase.CONFIG_PIXEL_BUFFER_MSAA : EglBase.CONFIG_PLAIN,
                    new GlTimestampsDrawer(builder.build()));
        }else{
            init(sharedContext, rendererEvents, isMsaa ? EglBase.CONFIG_PIXEL_BUFFER_MSAA : EglBase.CONFIG_PLAIN,
                new GlAutoFitDrawer(mOnFitSizeListener));
        }
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
        // Passing this as the events callback routes resolution changes from the EGL renderer into
        // onFrameResolutionChanged below.
        eglRenderer.init(sharedContext, this, configAttributes, drawer);
    }

    public void setEnableHardwareScaler(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        enableFixedSize = enabled;
        updateSurfaceSize();
    }

    public void release() {
        // The EGL surface is torn down before the base class releases the renderer.
        eglRenderer.surfaceDestroyed();
        super.release();
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        // Any rotation other than 0 or 180 swaps the sides, e.g. 1280x720 at rotation 90 gives
        // 720x1280.
        int rotatedWidth = rotation != 0 && rotation != 180 ? videoHeight : videoWidth;
        int rotatedHeight = rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
        // updateSurfaceSize asserts the main thread, so the sizes are stored and applied inside
        // postOrRun rather than on the calling thread.
        postOrRun(() -> {
            rotatedFrameWidth = rotatedWidth;
            rotatedFrameHeight = rotatedHeight;
            updateSurfaceSize();
        });
    }

    private void updateSurfaceSize() {
        ThreadUtils.checkIsOnMainThread();
        if (surfaceTexture == null || context == null) {
            return;
        }

        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        // displayWidth holds the short side, displayHeight the long side
        if (displayWidth >= displayHeight) {
            int temp = displayWidth;
            displayWidth = displayHeight;
            displayHeight = temp;
        }
        // Any missing input turns fixed sizing off by zeroing the stored size, without changing
        // the texture's current buffer size.
        if (!this.enableFixedSize || this.rotatedFrameWidth == 0 || this.rotatedFrameHeight == 0 || displayHeight == 0
                || displayWidth == 0) {
            this.surfaceWidth = 0;
            this.surfaceHeight = 0;
            return;
        }
        float frameAspectRatio = (float) this.rotatedFrameWidth / (float) this.rotatedFrameHeight;
        // Height is capped at the frame height and the display's short side, and width follows the
        // frame aspect, capped at the long side; on a 1080x2340 display a 3840x2160 frame gives
        // 1080 times about 1.78, roughly 1920x1080, while 1280x720 stays 1280x720.
        int frameMaxSize = this.rotatedFrameHeight < displayWidth ? this.rotatedFrameHeight : displayWidth;
        int frameWidth = Math.min(displayHeight, (int) ((float) frameMaxSize * frameAspectRatio));
        int frameHeight = Math.min(displayWidth, frameMaxSize);
        DLog.d(TAG, "updateSurfaceSize. screen size: " + displayHeight + "x" + displayWidth
                + ", frame size: " + this.rotatedFrameWidth + "x" + this.rotatedFrameHeight
                + ", requested surface size: " + frameWidth + "x" + frameHeight + ", old surface size: " + this.surfaceWidth + "x"
                + this.surfaceHeight);
        if (frameWidth != this.surfaceWidth || frameHeight != this.surfaceHeight) {
            this.surfaceWidth = frameWidth;
            this.surfaceHeight = frameHeight;
            surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight);
        }
    }

    @Override
    public EglRenderer getRenderer() {
        return this.eglRenderer;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
        invokedCount++;
        // Logs on every 31st frame: the count reaches 31, triggers the log and restarts at 0.
        if (invokedCount > 30) {
            DLog.w(TAG, TAG + " surfaceWidth: " + surfaceWidth + "  surfaceHeight: " + surfaceHeight);
            invokedCount = 0;
        }
    }

    @Override
    public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha) {
        // A static call, so the parameters are not tied to this renderer instance.
        GlRectDrawer.setVideoProcessParams(enable, type, kernel1, kernel2, kernel3, low, high, alpha);
    }

    @Override
    public int getViewGravity() {
        // Gravity is not stored here; setViewGravity ignores its argument and this always reports
        // NO_GRAVITY.
        return Gravity.NO_GRAVITY;
    }

    @Override
    public void setViewGravity(int gravity) {

    }
}
