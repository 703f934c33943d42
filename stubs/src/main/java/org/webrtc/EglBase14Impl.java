// Stand-in for the native WebRTC engine: org.webrtc.EglBase14Impl, the EglBase that EglBase.create
// returns, a plain stand-in that lets the project's code run. Nothing needs a GPU: it records the
// surface it is given and its size, and drawing calls do nothing.
package org.webrtc;

import android.view.Surface;

/**
 * Imitates an EGL base without EGL: the context handle is a counter, and makeCurrent and
 * swapBuffers only check for a surface.
 */
class EglBase14Impl implements EglBase {
  private static long nextContextHandle = 1;

  static class Context implements EglBase.Context {
    private final long handle;

    Context(long handle) {
      this.handle = handle;
    }

    @Override
    public long getNativeEglContext() {
      return handle;
    }
  }

  private final Context eglContext;
  private Surface surface;
  private int width;
  private int height;
  private boolean released;

  EglBase14Impl(EglBase.Context sharedContext, int[] configAttributes) {
    synchronized (EglBase14Impl.class) {
      eglContext = new Context(nextContextHandle++);
    }
  }

  private void checkIsNotReleased() {
    if (released) {
      throw new RuntimeException("This object has been released");
    }
  }

  @Override
  public void createSurface(Surface surface) {
    // The size is recorded as 0x0, unlike WebRTC, which queries the real surface.
    createSurfaceInternal(surface, 0, 0);
  }

  private synchronized void createSurfaceInternal(Surface target, int w, int h) {
    checkIsNotReleased();
    if (surface != null) {
      throw new RuntimeException("Already has an EGLSurface");
    }
    surface = target;
    width = w;
    height = h;
  }

  @Override
  public synchronized void release() {
    releaseSurface();
    released = true;
  }

  @Override
  public synchronized int surfaceWidth() {
    return width;
  }

  @Override
  public synchronized int surfaceHeight() {
    return height;
  }

  @Override
  public synchronized boolean hasSurface() {
    return surface != null;
  }

  @Override
  public synchronized void releaseSurface() {
    surface = null;
    width = 0;
    height = 0;
  }

  @Override
  public EglBase.Context getEglBaseContext() {
    return eglContext;
  }

  @Override
  public void makeCurrent() {
    checkIsNotReleased();
    if (surface == null) {
      throw new RuntimeException("No EGLSurface - can't make current");
    }
  }

  @Override
  public void detachCurrent() {
  }

  @Override
  public void swapBuffers() {
    checkIsNotReleased();
    if (surface == null) {
      throw new RuntimeException("No EGLSurface - can't swap buffers");
    }
  }
}
