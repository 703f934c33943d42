// Stand-in for the native WebRTC engine: org.webrtc.EglRenderer (with the custom build's
// additions), a plain stand-in that lets the project's code run. Nothing is drawn: each frame
// that is due is "rendered" on the renderer's own thread, which reports the frame size and the
// first frame to the RendererEvents of the subclass, and hands each frame listener a blank bitmap
// of the frame's size times the listener's scale.
package org.webrtc;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class EglRenderer implements VideoSink {
  private static final String TAG = "EglRenderer";

  /** Gets the next rendered frame once, as a bitmap. */
  public interface FrameListener {
    void onFrame(Bitmap frame);
  }

  /** Supplies the bitmap a frame listener gets (custom build). */
  public interface BitmapAcquirer {
    Bitmap acquire(int width, int height);
  }

  /** Render errors (custom build). */
  public interface ErrorCallback {
    void onThrowable(int code, Throwable throwable, String message);
  }

  /** Custom build; no members are used. */
  public interface ThrowableCallback {
  }

  /** Told when frames arrive while there is no surface to draw on (custom build). */
  public interface NoSurfaceErrorListener {
    void noSurface();
  }

  /** Custom build; no members are used. */
  public interface OnEglRenderFrameListener {
  }

  private static class FrameListenerAndParams {
    final FrameListener listener;
    final BitmapAcquirer bitmapAcquirer;
    final float scale;
    final RendererCommon.GlDrawer drawer;
    final boolean applyFpsReduction;

    FrameListenerAndParams(FrameListener listener, BitmapAcquirer bitmapAcquirer, float scale,
        RendererCommon.GlDrawer drawer, boolean applyFpsReduction) {
      this.listener = listener;
      this.bitmapAcquirer = bitmapAcquirer;
      this.scale = scale;
      this.drawer = drawer;
      this.applyFpsReduction = applyFpsReduction;
    }
  }

  protected final String name;
  private final Object handlerLock = new Object();
  private ExecutorService renderThread;
  private volatile Thread renderThreadInstance;
  private RendererCommon.GlDrawer drawer;
  private final ArrayList<FrameListenerAndParams> frameListeners = new ArrayList<>();

  private final Object frameLock = new Object();
  private VideoFrame pendingFrame;

  private final Object fpsReductionLock = new Object();
  private long nextFrameTimeNs;
  private long minRenderPeriodNs;

  private final Object layoutLock = new Object();
  private boolean mirror;
  private boolean hasSurface;

  // Events of the subclass that was initialized with RendererEvents.
  private final Object eventsLock = new Object();
  private RendererCommon.RendererEvents rendererEvents;
  private boolean isFirstFrameRendered;
  private int rotatedFrameWidth;
  private int rotatedFrameHeight;
  private int frameRotation;

  private ErrorCallback errorCallback;
  private ThrowableCallback throwableCallback;
  private NoSurfaceErrorListener noSurfaceErrorListener;
  private OnEglRenderFrameListener onEglRenderFrameListener;

  private int framesReceived;
  private int framesDropped;
  private int framesRendered;

  public EglRenderer(String name) {
    this.name = name;
  }

  // Used by the subclasses' init(sharedContext, rendererEvents, configAttributes, drawer).
  void init(EglBase.Context sharedContext, int[] configAttributes,
      RendererCommon.GlDrawer drawer) {
    synchronized (handlerLock) {
      if (renderThread != null) {
        throw new IllegalStateException(name + "Already initialized");
      }
      logD("Initializing EglRenderer");
      this.drawer = drawer;
      final String threadName = name + "EglRenderer";
      renderThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, threadName);
        t.setDaemon(true);
        renderThreadInstance = t;
        return t;
      });
    }
  }

  // Used by the subclasses' init(sharedContext, rendererEvents, configAttributes, drawer).
  void setRendererEvents(RendererCommon.RendererEvents rendererEvents) {
    synchronized (eventsLock) {
      this.rendererEvents = rendererEvents;
      isFirstFrameRendered = false;
      rotatedFrameWidth = 0;
      rotatedFrameHeight = 0;
      frameRotation = 0;
    }
  }

  public void createEglSurface(Surface surface) {
    createEglSurfaceInternal(surface);
  }

  public void createEglSurface(SurfaceTexture surfaceTexture) {
    createEglSurfaceInternal(surfaceTexture);
  }

  /**
   * Only records whether a surface was given; the real EglRenderer creates an EGL surface for it
   * on its render thread.
   */
  private void createEglSurfaceInternal(Object surface) {
    synchronized (layoutLock) {
      hasSurface = surface != null;
    }
  }

  void releaseEglSurface() {
    synchronized (layoutLock) {
      hasSurface = false;
    }
  }

  public void release() {
    logD("Releasing.");
    ExecutorService thread;
    synchronized (handlerLock) {
      thread = renderThread;
      renderThread = null;
    }
    if (thread == null) {
      logD("Already released");
      return;
    }
    thread.shutdown();
    // Lets a frame being rendered finish first, unless this is called from that rendering.
    if (Thread.currentThread() != renderThreadInstance) {
      try {
        // Waits at most two seconds; the real EglRenderer blocks until its render thread has
        // finished cleaning up.
        thread.awaitTermination(2, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    synchronized (frameLock) {
      if (pendingFrame != null) {
        pendingFrame.release();
        pendingFrame = null;
      }
    }
    if (drawer != null) {
      drawer.release();
      drawer = null;
    }
    synchronized (handlerLock) {
      frameListeners.clear();
    }
    synchronized (layoutLock) {
      hasSurface = false;
    }
    logD("Releasing done.");
  }

  public void setMirror(final boolean mirror) {
    synchronized (layoutLock) {
      this.mirror = mirror;
    }
  }

  public void setFpsReduction(float fps) {
    synchronized (fpsReductionLock) {
      final long previousRenderPeriodNs = minRenderPeriodNs;
      if (fps <= 0) {
        minRenderPeriodNs = Long.MAX_VALUE;
      } else {
        minRenderPeriodNs = (long) (TimeUnit.SECONDS.toNanos(1) / fps);
      }
      if (minRenderPeriodNs != previousRenderPeriodNs) {
        nextFrameTimeNs = System.nanoTime();
      }
    }
  }

  public void disableFpsReduction() {
    setFpsReduction(Float.POSITIVE_INFINITY);
  }

  public void pauseVideo() {
    setFpsReduction(0);
  }

  public void addFrameListener(final FrameListener listener, final float scale) {
    addFrameListener(listener, null, scale, null, false);
  }

  public void addFrameListener(
      final FrameListener listener, final float scale, final RendererCommon.GlDrawer drawerParam) {
    addFrameListener(listener, null, scale, drawerParam, false);
  }

  /**
   * Adds the listener at once, even before init, and never draws with drawerParam. The real
   * EglRenderer posts the add to its render thread, so it drops the listener when the renderer is
   * not initialized.
   */
  public void addFrameListener(final FrameListener listener, final BitmapAcquirer bitmapAcquirer,
      final float scale, final RendererCommon.GlDrawer drawerParam,
      final boolean applyFpsReduction) {
    synchronized (handlerLock) {
      frameListeners.add(new FrameListenerAndParams(
          listener, bitmapAcquirer, scale, drawerParam, applyFpsReduction));
    }
  }

  /**
   * Removes at once and may be called from the render thread. The real EglRenderer throws when
   * called there, and otherwise waits for its render thread to do the removal.
   */
  public void removeFrameListener(final FrameListener listener) {
    synchronized (handlerLock) {
      Iterator<FrameListenerAndParams> iter = frameListeners.iterator();
      while (iter.hasNext()) {
        if (iter.next().listener == listener) {
          iter.remove();
        }
      }
    }
  }

  public void setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
  }

  public void setThrowableCallback(ThrowableCallback throwableCallback) {
    this.throwableCallback = throwableCallback;
  }

  public void setNoSurfaceErrorListener(NoSurfaceErrorListener listener) {
    this.noSurfaceErrorListener = listener;
  }

  public void setOnEglRenderFrameListener(OnEglRenderFrameListener listener) {
    this.onEglRenderFrameListener = listener;
  }

  /** GPU description of the custom build; there is no GPU here. */
  public String getGpuIfo() {
    return "";
  }

  public void clearImage() {
    // Nothing is drawn, so there is nothing to clear.
  }

  @Override
  public void onFrame(VideoFrame frame) {
    final boolean dropOldFrame;
    synchronized (handlerLock) {
      if (renderThread == null) {
        logD("Dropping frame - Not initialized or already released.");
        return;
      }
      synchronized (frameLock) {
        ++framesReceived;
        dropOldFrame = (pendingFrame != null);
        if (dropOldFrame) {
          pendingFrame.release();
        }
        pendingFrame = frame;
        pendingFrame.retain();
        if (!dropOldFrame) {
          renderThread.execute(this::renderFrameOnRenderThread);
        }
      }
    }
    if (dropOldFrame) {
      synchronized (frameLock) {
        ++framesDropped;
      }
    }
  }

  /**
   * Renders even with no surface, since hasSurface is never checked; the real EglRenderer drops
   * the frame when it has no EGL surface.
   */
  private void renderFrameOnRenderThread() {
    final VideoFrame frame;
    synchronized (frameLock) {
      if (pendingFrame == null) {
        return;
      }
      frame = pendingFrame;
      pendingFrame = null;
    }
    try {
      final boolean shouldRenderFrame;
      synchronized (fpsReductionLock) {
        if (minRenderPeriodNs == Long.MAX_VALUE) {
          shouldRenderFrame = false;
        } else if (minRenderPeriodNs <= 0) {
          shouldRenderFrame = true;
        } else {
          final long currentTimeNs = System.nanoTime();
          if (currentTimeNs < nextFrameTimeNs) {
            shouldRenderFrame = false;
          } else {
            nextFrameTimeNs += minRenderPeriodNs;
            nextFrameTimeNs = Math.max(nextFrameTimeNs, currentTimeNs);
            shouldRenderFrame = true;
          }
        }
      }
      if (shouldRenderFrame) {
        reportFrameSize(frame);
        synchronized (frameLock) {
          ++framesRendered;
        }
        reportFirstFrame();
      }
      notifyCallbacks(frame, shouldRenderFrame);
    } finally {
      frame.release();
    }
  }

  private void reportFrameSize(VideoFrame frame) {
    final RendererCommon.RendererEvents events;
    synchronized (eventsLock) {
      events = rendererEvents;
      if (rotatedFrameWidth == frame.getRotatedWidth()
          && rotatedFrameHeight == frame.getRotatedHeight()
          && frameRotation == frame.getRotation()) {
        return;
      }
      logD("Reporting frame resolution changed to " + frame.getBuffer().getWidth() + "x"
          + frame.getBuffer().getHeight() + " with rotation " + frame.getRotation());
      rotatedFrameWidth = frame.getRotatedWidth();
      rotatedFrameHeight = frame.getRotatedHeight();
      frameRotation = frame.getRotation();
    }
    if (events != null) {
      events.onFrameResolutionChanged(
          frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
    }
  }

  private void reportFirstFrame() {
    final RendererCommon.RendererEvents events;
    synchronized (eventsLock) {
      if (isFirstFrameRendered) {
        return;
      }
      isFirstFrameRendered = true;
      events = rendererEvents;
    }
    logD("Reporting first rendered frame.");
    if (events != null) {
      events.onFirstFrameRendered();
    }
  }

  private void notifyCallbacks(VideoFrame frame, boolean wasRendered) {
    final ArrayList<FrameListenerAndParams> due = new ArrayList<>();
    synchronized (handlerLock) {
      Iterator<FrameListenerAndParams> it = frameListeners.iterator();
      while (it.hasNext()) {
        FrameListenerAndParams listenerAndParams = it.next();
        if (!wasRendered && listenerAndParams.applyFpsReduction) {
          continue;
        }
        it.remove();
        due.add(listenerAndParams);
      }
    }
    for (FrameListenerAndParams listenerAndParams : due) {
      final int scaledWidth = (int) (listenerAndParams.scale * frame.getRotatedWidth());
      final int scaledHeight = (int) (listenerAndParams.scale * frame.getRotatedHeight());
      if (scaledWidth == 0 || scaledHeight == 0) {
        listenerAndParams.listener.onFrame(null);
        continue;
      }
      Bitmap bitmap = null;
      if (listenerAndParams.bitmapAcquirer != null) {
        bitmap = listenerAndParams.bitmapAcquirer.acquire(scaledWidth, scaledHeight);
      }
      if (bitmap == null) {
        // The bitmap stays blank; the real EglRenderer fills it with the frame's pixels read back
        // from GL.
        bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
      }
      listenerAndParams.listener.onFrame(bitmap);
    }
  }

  private void logD(String string) {
    Logging.d(TAG, name + string);
  }
}
