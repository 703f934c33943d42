/*
 * Draws WebRTC video frames onto either a TextureView or a SurfaceView through an
 * AcgOESRenderContext. The constructor subscribes to the surface callbacks of whichever view it
 * gets, and the init overloads build EGL config attributes and initialise the context. Each
 * surface callback then moves surfaceStatus between READY, CREATED and DESTROYED, and creates,
 * refreshes or destroys the context's EGL surface to match. Frames arrive through onFrameSink from
 * the OesSurfaceTexture wrapper that getSurfaceTexture hands out; they are counted and passed to
 * the context, whose events come back through the AcgOESREnderContextEvents callbacks. release
 * detaches every listener and tears the context down.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.jalrivio.engine.rtcstreaming.OrangeProvider;
import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.utils.DLog;

import javax.microedition.khronos.egl.EGL10;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.OesSurfaceTexture;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoRenderError;
import org.webrtc.VideoSink;

/**
 * Implements both the TextureView and the SurfaceHolder callbacks so one class serves either view,
 * but the constructor registers only the set that matches the view it receives.
 */
public class AcgOESRenderer extends AcgBaseRender implements TextureView.SurfaceTextureListener
    , OesSurfaceTexture.OnFrameSinkListener, SurfaceHolder.Callback, AcgOESRenderContext.AcgOESREnderContextEvents
    , SurfaceTexture.OnFrameAvailableListener, VideoSink {

  /**
   * Lifecycle of the display surface: NONE after release, READY after construction, CREATED while
   * the context has an EGL surface, DESTROYED once the view's surface has gone; leaving DESTROYED
   * uses refreshSurface rather than createSurface.
   */
  public static final int SURFACE_STATUS_NONE = 0;
  public static final int SURFACE_STATUS_READY = 1;
  public static final int SURFACE_STATUS_CREATED = 2;
  public static final int SURFACE_STATUS_DESTROYED = 3;
  private static final String TAG = "AcgOESRender";

  private View displayView;
  private int surfaceStatus;

  /**
   * The Surface currently bound to the context's EGL surface, or null when none is bound;
   * refreshSurface and the destroy callbacks depend on it.
   */
  private Surface displaySurface;
  private SurfaceHolder surfaceHolder;
  /**
   * Set only on the TextureView path, so setSurfaceFixedSize can resize its buffer.
   */
  private SurfaceTexture surfaceTexture;
  /**
   * Frames sunk since the last getFrameAvailableCount call; it is only read or written while
   * holding availableCountLock.
   */
  private volatile int availableCount;
  private final Object availableCountLock = new Object();
  private OesSurfaceTexture oesSurfaceTexture;

  private OrangeProvider orangeProvider;
  private EglRenderer.ErrorCallback errorCallback;
  private volatile EglRenderer.NoSurfaceErrorListener noSurfaceErrorListener;
  private AcgOESRenderContext.AcgOESREnderContextEvents acgOESREnderContextEvents;
  private OnSurfaceTextureAvailableListener onSurfaceTextureAvailableListener;

  AcgOESRenderContext oesContext;
  private VideoRenderError videoRenderError;

  /**
   * The client is used as the message sender, the connection and the EGL error callback at once,
   * and videoRenderError wraps that same callback.
   */
  public AcgOESRenderer(Context context, View view, OrangeProvider orangeProvider, RtcClient gamingMessageSender) {
    super(null);
    this.displayView = view;
    this.gamingMessageSender = gamingMessageSender;
    this.acgConnection = gamingMessageSender;
    this.orangeProvider = orangeProvider;
    this.errorCallback = gamingMessageSender;
    this.videoRenderError = new VideoRenderError(this.errorCallback);
    this.oesContext = new AcgOESRenderContext();
    this.oesContext.registerObserver(this);
    if (view instanceof TextureView) {
      ((TextureView) view).setSurfaceTextureListener(this);
    }

    if (view instanceof SurfaceView) {
      // The SurfaceView is placed on top unless a provider exists and asks to keep the default Z
      // order.
      if (orangeProvider == null || (orangeProvider != null && !orangeProvider.disableZOrder())) {
        ((SurfaceView)view).setZOrderOnTop(true);
        ((SurfaceView)view).setZOrderMediaOverlay(true);
      }
      surfaceHolder = ((SurfaceView)view).getHolder();
      surfaceHolder.addCallback(this);
    }

    // READY means the first surface callback will call createSurface, which is the only path that
    // notifies onSurfaceTextureAvailableListener.
    this.surfaceStatus = SURFACE_STATUS_READY;
    DLog.i(TAG, "constructed. ");
  }

  @Override
  public void init(EglBase.Context eglContext, RendererCommon.RendererEvents rendererEvents) {
    init(eglContext, rendererEvents, false);
  }

  public void setAcgOESREnderContextEvents(AcgOESRenderContext.AcgOESREnderContextEvents acgOESREnderContextEvents) {
    this.acgOESREnderContextEvents = acgOESREnderContextEvents;
  }

  @Override
  public void init(EglBase.Context eglContext, RendererCommon.RendererEvents rendererEvents, boolean supportsPixelBuffer) {
    // Without a provider the only choice is MSAA pixel-buffer or plain config; with a provider,
    // MSAA, the RGB buffer type and pixel-buffer support all come from it.
    if (orangeProvider == null) {
      init(eglContext, rendererEvents, supportsPixelBuffer ? EglBase.CONFIG_PIXEL_BUFFER_MSAA : EglBase.CONFIG_PLAIN, null);
    } else {
      EglBase.ConfigBuilder configBuilder = EglBase.configBuilder().setEnableMSAA(orangeProvider.optMSAA())
          .setBufferTypeRGB(orangeProvider.optRGBBufferType())
          .setSupportsPixelBuffer(orangeProvider.optPixelBuffer());
      // Versions other than 2 or 3, such as 0 or 4, are ignored and the builder's default is kept.
      if (orangeProvider.openGLESVersion() == 2 || orangeProvider.openGLESVersion() == 3) {
        configBuilder.setOpenGlesVersion(orangeProvider.openGLESVersion());
      }
      init(eglContext, rendererEvents, configBuilder.createConfigAttributes(), null);
    }
  }

  @Override
  public void init(EglBase.Context eglContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
    super.init(eglContext, rendererEvents, configAttributes, drawer);

    this.oesContext.init(eglContext, configAttributes);

    // Only a SurfaceView has a holder; a TextureView gets its surface via onSurfaceTextureAvailable
    if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
      displaySurface = surfaceHolder.getSurface();
      this.oesContext.createSurface(displaySurface);
      // Marking CREATED here makes a later surfaceCreated for the same surface log and return,
      // instead of creating a second EGL surface.
      surfaceStatus = SURFACE_STATUS_CREATED;
      DLog.i(TAG, "SurfaceView createSurface valid surface: " + displaySurface);
    }
    DLog.d(TAG,"AcgOESRenderer-inited");
  }

  @Override
  public void release() {
    super.release();

    onSurfaceTextureAvailableListener = null;
    surfaceStatus = SURFACE_STATUS_NONE;

    if (surfaceHolder != null) {
      surfaceHolder.removeCallback(this);
      surfaceHolder = null;
    }

    if (displayView instanceof TextureView) {
      ((TextureView) displayView).setSurfaceTextureListener(null);
    }

    displaySurface = null;
    surfaceTexture = null;
    displayView = null;
    errorCallback = null;
    orangeProvider = null;
    acgOESREnderContextEvents = null;
    noSurfaceErrorListener = null;
    // The EGL surface is destroyed and the observer removed before the context itself is released,
    // so no context events reach this cleared renderer.
    oesContext.destroySurface();
    oesContext.unRegisterObserver();
    oesContext.release();
    DLog.i(TAG, "release()");
  }

  @Override
  public View getView() {
    return displayView;
  }

  @Override
  boolean isEnableAdaptView() {
    return this.orangeProvider != null && this.orangeProvider.getEnableAdapterView();
  }




  @Override
  protected void setSurfaceFixedSize(int width, int height) {
    // Both branches run only when enableFixedSize is set; a TextureView resizes its SurfaceTexture
    // buffer, while a SurfaceView resizes through its holder.
    if (surfaceTexture != null && enableFixedSize) {
      DLog.i(TAG, "SurfaceTexture setFixedSize Width: " + width + " Height:" + height);
      surfaceTexture.setDefaultBufferSize(width, height);
    }
    if (surfaceHolder != null && enableFixedSize) {
      DLog.i(TAG, "SurfaceHolder setFixedSize Width: " + width + " Height:" + height);
      surfaceHolder.setFixedSize(width, height); //for adjust surface fixedsize
    }
  }

  /**
   * Render type name, depending on the kind of display view:
   * AcgOESSurfaceViewRenderer  AcgOESTextureViewRenderer
   */
  @Override
  public String getRenderType() {
    String type;
    if (displayView instanceof SurfaceView){
      type = "AcgOESSurfaceViewRenderer";
    } else if(displayView instanceof TextureView) {
      type = "AcgOESTextureViewRenderer";
    }else {
      type = "InvalidOESRender";
    }
    return type;
  }

  @Override
  public EglRenderer getRenderer() {
    return null;
  }

  @Override
  public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha) {
  }

  ///OesSurfaceTexture.OnFrameSinkListener
  public void onFrameSink(SurfaceTexture surfaceTexture, VideoFrame videoFrame) {
    // The counter goes up before drawing, so it counts frames received, not frames drawn;
    // getFrameRenderCount gives the drawn count from the context.
    synchronized (availableCountLock) {
      availableCount++;
    }
    oesContext.renderFrame(videoFrame);
  }

  public int getFrameRenderCount() {
    return oesContext != null ? oesContext.getFrameRenderCount() : 0;
  }

  /**
   * Read and reset under one lock, so each call returns the frames received since the previous
   * call: three sunk frames give 3, and an immediate second call gives 0.
   */
  public int getFrameAvailableCount() {
    synchronized (availableCountLock) {
      int count = availableCount;
      availableCount = 0;
      return count;
    }
  }

  public boolean refreshSurface() {
    if (displaySurface != null && displaySurface.isValid()) {
      DLog.e(TAG, "refresh surface " + displaySurface);
      this.oesContext.refreshSurface(displaySurface);
      return true;
    } else {
      DLog.e(TAG, "refreshSurface surface, displaySurface : " + displaySurface);
    }
    // With no valid surface, true is returned only when the view surface is gone (null and
    // DESTROYED); a surface that exists but is invalid, or one never created (READY), gives false.
    return displaySurface == null && surfaceStatus == SURFACE_STATUS_DESTROYED;
  }

  /**
   * 返回 OesSurfaceTexture
   */
  public OesSurfaceTexture getSurfaceTexture() {
    DLog.e(TAG, "getSurfaceTexture");
    // The existing wrapper is reused while it still holds a SurfaceTexture; otherwise the stale
    // one is cleared and a new one is built around the context's SurfaceTexture.
    if (oesSurfaceTexture != null && oesSurfaceTexture.getSurfaceTexture() != null) {
      return oesSurfaceTexture;
    }
    if (oesSurfaceTexture != null) {
      oesSurfaceTexture.clear();
    }

    oesSurfaceTexture = new OesSurfaceTexture(this.oesContext.getSurfaceTexture());
    // Registering as the sink is what routes every decoded frame into onFrameSink and on to the
    // context.
    oesSurfaceTexture.setOnFrameSinkListener(this);
    oesSurfaceTexture.setOnFrameAvailableListener(this);

    return oesSurfaceTexture;
  }

  /**
   * 自定义Listener，用于获得 OesSurfaceTexture
   */
  public interface OnSurfaceTextureAvailableListener {
    void OnSurfaceTextureAvailable(OesSurfaceTexture surface);
  }

  ///TextureView.SurfaceTextureListener
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    isSurfaceDestroyed = false;
    DLog.i(TAG, "TextureView onSurfaceTextureAvailable(), size : " + width + "x" + height);
    // READY creates the EGL surface and notifies the listener; DESTROYED only re-binds a new
    // Surface; CREATED returns before resizing. After release (NONE) no branch matches, so only
    // updateSurfaceSize runs.
    if (surfaceStatus == SURFACE_STATUS_READY) {
      displaySurface = new Surface(surfaceTexture);
      this.oesContext.createSurface(displaySurface);
      surfaceStatus = SURFACE_STATUS_CREATED;
      this.surfaceTexture = surfaceTexture;
      postOrRun(() -> {
        if (DLog.isDebug()) {
          DLog.i(TAG, "invoke onSurfaceTextureAvailableListener " + onSurfaceTextureAvailableListener);
        }
        // The listener is copied to a local once, so a release that nulls the field between the
        // check and the call cannot cause a null dereference.
        AcgOESRenderer.OnSurfaceTextureAvailableListener listener = onSurfaceTextureAvailableListener;
        if (listener != null) {
          listener.OnSurfaceTextureAvailable(getSurfaceTexture());
        }
      });
      DLog.i(TAG, "TextureView createSurface : " + displaySurface);

    } else if (surfaceStatus == SURFACE_STATUS_DESTROYED) {
      displaySurface = new Surface(surfaceTexture);
      this.oesContext.refreshSurface(displaySurface);
      surfaceStatus = SURFACE_STATUS_CREATED;
      this.surfaceTexture = surfaceTexture;
      DLog.i(TAG, "TextureView refreshSurface : " + displaySurface);

    } else if (surfaceStatus == SURFACE_STATUS_CREATED) {
      DLog.w(TAG, "TextureView surface already created");
      return;
    }

    // Reached after a create or a refresh, and also in the NONE state.
    updateSurfaceSize();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    isSurfaceDestroyed = false;
    Log.i(TAG, "onSurfaceTextureSizeChanged " + width + "," + height);
    this.oesContext.redrawCurrentFrame(width, height);
    this.oesContext.redrawCurrentFrame(width, height);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    isSurfaceDestroyed = true;
    DLog.i(TAG, "TextureView, onSurfaceTextureDestroyed");
    surfaceStatus = SURFACE_STATUS_DESTROYED;
    Surface surface = displaySurface;
    displaySurface = null;
    this.surfaceTexture = null;
    this.oesContext.destroySurface();
    if (surface != null) {
      surface.release();
    }
    // Returning true tells the TextureView to release the SurfaceTexture itself, which is why the
    // field is cleared above.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    isSurfaceDestroyed = false;
  }

  ///SurfaceHolder.Callback
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    isSurfaceDestroyed = false;
    DLog.i(TAG, "SurfaceView surfaceCreated() holder : " + holder);
    if (surfaceStatus == SURFACE_STATUS_READY) {
      displaySurface = holder.getSurface();
      this.oesContext.createSurface(displaySurface);
      surfaceStatus = SURFACE_STATUS_CREATED;
      DLog.i(TAG, "SurfaceView createSurface : " + displaySurface);

      // Same notification as the TextureView path; getSurfaceTexture inside the task creates the
      // wrapper on first use.
      postOrRun(() -> {
        if (DLog.isDebug()) {
          DLog.i(TAG, "invoke onSurfaceTextureAvailableListener " + onSurfaceTextureAvailableListener);
        }
        AcgOESRenderer.OnSurfaceTextureAvailableListener listener = onSurfaceTextureAvailableListener;
        if (listener != null) {
          listener.OnSurfaceTextureAvailable(getSurfaceTexture());
        }
      });
    } else if (surfaceStatus == SURFACE_STATUS_DESTROYED) {
      // The holder's Surface is re-bound as it is; unlike the TextureView path, no new Surface
      // object is built.
      displaySurface = holder.getSurface();
      this.oesContext.refreshSurface(displaySurface);
      surfaceStatus = SURFACE_STATUS_CREATED;
      DLog.i(TAG, "SurfaceView refreshSurface : " + displaySurface);

    } else if (surfaceStatus == SURFACE_STATUS_CREATED) {
      DLog.w(TAG, "SurfaceView surface already created");
      return;
    }

    updateSurfaceSize();
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int imageFormat, int width, int height) {
    isSurfaceDestroyed = false;
    DLog.i(TAG, "surfaceChanged : " + width + " x " + height);
    this.oesContext.redrawCurrentFrame(width, height);
    this.oesContext.redrawCurrentFrame(width, height);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    isSurfaceDestroyed = true;
    DLog.i(TAG, "SurfaceView surfaceDestroyed() : " + holder);
    surfaceStatus = SURFACE_STATUS_DESTROYED;
    // The Surface belongs to the holder, so it is only dropped here, not released.
    displaySurface = null;
    this.oesContext.destroySurface();
  }

  ///AcgOESRenderContext.AcgOESREnderContextEvents
  @Override
  public void setNoSurfaceErrorListener(EglRenderer.NoSurfaceErrorListener noSurfaceErrorListener) {
    this.noSurfaceErrorListener = noSurfaceErrorListener;
  }

  @Override
  public void onNoSurface() {
    if (this.noSurfaceErrorListener != null) {
      this.noSurfaceErrorListener.noSurface();
    }
  }

  @Override
  public void onRenderError(EGL10 egl, int pbufferSurface, String message) {
    if (this.videoRenderError != null) {
      // EGL errors go to the VideoRenderError built in the constructor around the client's error
      // callback.
      this.videoRenderError.callbackOrThrowException(egl, pbufferSurface, message, null);
    }
  }

  @Override
  public void onFrameRendered(VideoFrame videoFrame) {
    // Rendered-frame events are forwarded only when an outside listener was set with
    // setAcgOESREnderContextEvents; release clears it.
    if (this.acgOESREnderContextEvents != null) {
      this.acgOESREnderContextEvents.onFrameRendered(videoFrame);
    }
  }

  public void setOnSurfaceTextureAvailableListener(OnSurfaceTextureAvailableListener listener) {
    this.onSurfaceTextureAvailableListener = listener;
  }

  /**
   * Passes the handle straight to the context; the null check covers calls made before the context
   * exists.
   */
  public void forceUpdateTexImage(long handlePtr) {
    if (oesContext != null) {
      oesContext.forceUpdateTexImage(handlePtr);
    }
  }

  public void onFrameAvailable(SurfaceTexture surfaceTexture) {

  }
}
