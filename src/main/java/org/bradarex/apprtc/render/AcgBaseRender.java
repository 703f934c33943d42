/*
 * Base for AcgRender implementations that forwards listener, error-callback, mirror, frame-rate,
 * pause, clear and release calls to a wrapped EglRenderer, skipping each when that renderer is
 * null. init only checks the main thread and stores the RendererEvents; subclasses call super.init
 * and then initialise the renderer themselves. onFrame hands each frame to the renderer and then
 * notifies the pre-render listener, while first-frame and resolution events are relayed to the
 * stored events. The scaling-type and hardware-scaler setters do nothing here.
 */
package org.bradarex.apprtc.render;

import android.os.Handler;
import android.os.Looper;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;

public abstract class AcgBaseRender implements AcgRender {

  /**
   * Bound to the main looper; postOrRun uses it to move work onto the main thread.
   */
  private final Handler handler;
  private OnFramePreRenderListener onFramePreRenderListener;
  protected final EglRenderer baseEglRenderer;

  public AcgBaseRender(EglRenderer renderer) {
    this.baseEglRenderer = renderer;
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Set by init; until then the first-frame and resolution callbacks are dropped.
   */
  protected RendererCommon.RendererEvents rendererEvents;

  @Override
  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
    // Throws when called off the main thread, before anything is stored.
    ThreadUtils.checkIsOnMainThread();
    this.rendererEvents = rendererEvents;
  }

  @Override
  public void setScalingType(RendererCommon.ScalingType scalingType) {

  }

  @Override
  public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {

  }

  /**
   * The three overloads differ only in which EglRenderer.addFrameListener form they reach.
   */
  @Override
  public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
    if (baseEglRenderer != null) {
      baseEglRenderer.addFrameListener(listener, scale, drawerParam);
    }
  }

  @Override
  public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
    if (baseEglRenderer != null) {
      baseEglRenderer.addFrameListener(listener, scale);
    }
  }

  @Override
  public void addFrameListener(EglRenderer.FrameListener listener, EglRenderer.BitmapAcquirer bitmapAcquirer, float scale) {
    if (baseEglRenderer != null) {
      baseEglRenderer.addFrameListener(listener, bitmapAcquirer, scale, null, false);
    }
  }

  @Override
  public void removeFrameListener(EglRenderer.FrameListener listener) {
    if (baseEglRenderer != null) {
      baseEglRenderer.removeFrameListener(listener);
    }
  }

  @Override
  public void setErrorCallback(EglRenderer.ErrorCallback errorCallback) {
    if (baseEglRenderer != null) {
      baseEglRenderer.setErrorCallback(errorCallback);
    }
  }

  @Override
  public void setThrowableCallback(EglRenderer.ThrowableCallback throwableCallback) {
    if (baseEglRenderer != null) {
      baseEglRenderer.setThrowableCallback(throwableCallback);
    }
  }

  @Override
  public void setNoSurfaceErrorListener(EglRenderer.NoSurfaceErrorListener listener) {
    if (baseEglRenderer != null) {
      baseEglRenderer.setNoSurfaceErrorListener(listener);
    }
  }

  @Override
  public void setOnEglRenderFrameListener(EglRenderer.OnEglRenderFrameListener listener) {
    if (baseEglRenderer != null) {
      baseEglRenderer.setOnEglRenderFrameListener(listener);
    }
  }

  @Override
  public void setMirror(boolean mirror) {
    if (baseEglRenderer != null) {
      baseEglRenderer.setMirror(mirror);
    }
  }

  @Override
  public void setFpsReduction(float fps) {
    if (baseEglRenderer != null) {
      baseEglRenderer.setFpsReduction(fps);
    }
  }

  @Override
  public void disableFpsReduction() {
    if (baseEglRenderer != null) {
      baseEglRenderer.disableFpsReduction();
    }
  }

  @Override
  public void pauseVideo() {
    if (baseEglRenderer != null) {
      baseEglRenderer.pauseVideo();
    }
  }

  @Override
  public void clearImage() {
    if (baseEglRenderer != null) {
      baseEglRenderer.clearImage();
    }
  }

  @Override
  public void release() {
    if (baseEglRenderer != null) {
      baseEglRenderer.setNoSurfaceErrorListener(null);
      baseEglRenderer.release();
    }
  }

  @Override
  public void setEnableHardwareScaler(boolean enabled) {

  }

  @Override
  public void setOnFramePreRenderListener(OnFramePreRenderListener onFramePreRenderListener) {
    this.onFramePreRenderListener = onFramePreRenderListener;
  }

  @Override
  public void onFrame(VideoFrame videoFrame) {
    // The listener still runs when no renderer is wrapped, once for every incoming frame, after
    // the frame is handed on.
    if (baseEglRenderer != null) {
      baseEglRenderer.onFrame(videoFrame);
    }
    if (onFramePreRenderListener != null) {
      onFramePreRenderListener.onFramePreRender();
    }
  }

  /**
   * These two callbacks are how a subclass's renderer reports back; AcgSurfaceRender passes this
   * object to its renderer as the events.
   */
  @Override
  public void onFirstFrameRendered() {
    if (rendererEvents != null) {
      rendererEvents.onFirstFrameRendered();
    }
  }

  @Override
  public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    if (rendererEvents != null) {
      rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }
  }

  /**
   * Runs r at once when already on the main thread; otherwise it queues r on the main handler, so
   * r then runs asynchronously.
   */
  protected void postOrRun(Runnable r) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      r.run();
    } else {
      handler.post(r);
    }
  }

}
