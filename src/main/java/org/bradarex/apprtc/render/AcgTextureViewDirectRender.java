/*
 * Measures how often frames reach a TextureView's SurfaceTexture, without an EglRenderer of its
 * own. It installs itself as the view's SurfaceTextureListener and forwards each callback to any
 * listener set before it. When the texture becomes available, or on its first update if that event
 * was missed, it reads the texture's current frame-available listener by reflection. It then
 * replaces that listener with a wrapper that calls the old one and then onFrameAvailable.
 * onFrameAvailable counts frames and records the gaps between them in milliseconds, and the two
 * getters return those values and reset them.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Gravity;
import android.view.TextureView;

import com.jalrivio.engine.utils.DLog;

import java.lang.reflect.Field;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;

/**
 * 通过反射hook OnFrameAvailableListener，统计渲染帧率和帧间隔
 */
public class AcgTextureViewDirectRender extends AcgBaseRender implements  TextureView.SurfaceTextureListener, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "AcgTextureViewDirectRender";

    private TextureView textureView;
    /**
     * Listener that was on the view before the constructor replaced it; each callback is forwarded
     * to it first.
     */
    private TextureView.SurfaceTextureListener otherSurfaceTextureListener;
    /**
     * Set before either hook is tried, so a failed hook is not retried on later updates.
     */
    private boolean isReflected;
    /**
     * Only told about texture availability.
     */
    private AcgTextureViewRender.Callback callback;


    /**
     * Frames counted since the last getRenderFps call.
     */
    private volatile int renderFps = 0;
    /**
     * Gaps between frames in milliseconds, joined with underscores; cleared by getRenderIntervals.
     */
    private volatile StringBuilder renderIntervals;
    /**
     * 0 means no frame has been seen yet; the first frame only records its time.
     */
    private long lastRenderTimestamps;

    public AcgTextureViewDirectRender(Context ctx, TextureView textureView){
        // No EglRenderer is given to the base, and getRenderer returns null.
        super(null);
        this.textureView = textureView;
        // The existing listener must be read before setSurfaceTextureListener below replaces it.
        if (this.textureView.getSurfaceTextureListener() != null){
            otherSurfaceTextureListener = this.textureView.getSurfaceTextureListener();
        }
        this.textureView.setSurfaceTextureListener(this);

        renderIntervals = new StringBuilder();
    }
    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // Only the events listener is stored; the EGL context is not used.
        this.rendererEvents = rendererEvents;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isUseMSAA) {
        this.rendererEvents = rendererEvents;
    }

    @Override
    public EglRenderer getRenderer() {
        return null;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (otherSurfaceTextureListener != null){
            otherSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
        if (callback != null){
            callback.onSurfaceTextureAvailable(surface, width, height);
        }
        // The hook is installed after the other listeners have seen the new texture.
        reflectFrameAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
           if (otherSurfaceTextureListener != null){
                otherSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
           }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (otherSurfaceTextureListener != null){
            // The previous listener decides whether the view releases the texture; with none,
            // false is returned and the TextureView leaves the texture unreleased.
            return  otherSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (otherSurfaceTextureListener != null){
            otherSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
        // Covers a texture that was already available when this listener was installed, in which
        // case only updates arrive here.
        if (!isReflected){
            reflectFrameAvailable(surface);
        }
    }
    private void reflectFrameAvailable(SurfaceTexture surfaceTexture){
        isReflected = true;
        // The handler-based hook is tried first, and the direct listener field is the fallback.
        if (!hookListenerFromFrameHandler(surfaceTexture)){
            hookListenerField(surfaceTexture);
        }
    }
    /**
     * This reads the listener held by the texture's frame handler, then wraps it so it still runs
     * before the frame is counted. Any reflection failure returns false so that
     * hookListenerField is attempted.
     */
    private boolean hookListenerFromFrameHandler(SurfaceTexture surfaceTexture){
        try {
            Field handlerField = surfaceTexture.getClass().getDeclaredField("mOnFrameAvailableHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(surfaceTexture);

            // A null handler throws here, and the exception is caught below, which returns false.
            Class handlerClass = handler.getClass();

            // Logs the handler's field names to help diagnose a failed lookup.
            Field[] handlerFields = handlerClass.getDeclaredFields();
            for (int i = 0; i < handlerFields.length; i++) {
                DLog.e(TAG, "setMediaCodecTextureView field:" +handlerFields[i].getName());
            }
            Field listenerField = handlerClass.getDeclaredField("val$listener");// 获取Handler中保存的listener
            listenerField.setAccessible(true);
            SurfaceTexture.OnFrameAvailableListener listener = (SurfaceTexture.OnFrameAvailableListener) listenerField.get(handler);
            // The wrapper keeps the original listener's behaviour and then counts the frame.
            surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> {
                if (listener != null){
                    listener.onFrameAvailable(surfaceTexture1);
                }
                onFrameAvailable(surfaceTexture1);// 自己统计渲染帧
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    private boolean hookListenerField(SurfaceTexture surfaceTexture){
        try {
            // Unlike hookListenerFromFrameHandler, this reads the listener field stored directly on
            // the SurfaceTexture. If this also fails, frames are not counted.
            Field field = surfaceTexture.getClass().getDeclaredField("mOnFrameAvailableListener");// 获取SurfaceTexture的私有变量mOnFrameAvailableListener
            field.setAccessible(true);
            SurfaceTexture.OnFrameAvailableListener listener = (SurfaceTexture.OnFrameAvailableListener) field.get(surfaceTexture);
            surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> {
                if (listener != null){
                    listener.onFrameAvailable(surfaceTexture1);
                }
                onFrameAvailable(surfaceTexture1);// 自己统计渲染帧
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Recreated if missing, so there is always a builder to append to.
        if (renderIntervals == null){
            renderIntervals = new StringBuilder();
        }
        renderFps++;
        // Example: frames at 1000, 1033 and 1066 ms record 1000 as the start, then give an
        // intervals string of 33, then 33_33.
        if (this.lastRenderTimestamps == 0) {
            lastRenderTimestamps = System.currentTimeMillis();
        } else {
            if (renderIntervals.length() != 0){
                renderIntervals.append("_");
            }
            renderIntervals.append(System.currentTimeMillis() - this.lastRenderTimestamps);
            this.lastRenderTimestamps = System.currentTimeMillis();
        }
    }
    public int getRenderFps() {
        // Read-and-reset, so polling once a second gives frames per second.
        int tmpRenderFps = renderFps;
        renderFps = 0;
        return tmpRenderFps;
    }
    public String getRenderIntervals() {
        // Returns the intervals since the previous call and clears them; any exception from
        // clearing is ignored.
        String tmpRenderIntervalsStr = renderIntervals.toString();
        try {
            renderIntervals.delete(0, renderIntervals.length());
        } catch (Exception e) {
        }
        return tmpRenderIntervalsStr;
    }

    @Override
    public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha) {
    }

    @Override
    public int getViewGravity() {
        // Gravity is always CENTER, and setViewGravity ignores its argument.
        return Gravity.CENTER;
    }

    @Override
    public void setViewGravity(int gravity) {

    }

    public void setCallback(AcgTextureViewRender.Callback callback) {
        this.callback = callback;
    }
}
