// Stand-in for the native WebRTC engine: org.webrtc.SurfaceEglRenderer, a plain stand-in that
// lets the project's code run. An EglRenderer that follows a SurfaceHolder's surface and reports
// RendererEvents (see EglRenderer).
package org.webrtc;

import android.view.SurfaceHolder;

public class SurfaceEglRenderer extends EglRenderer implements SurfaceHolder.Callback {
  private static final String TAG = "SurfaceEglRenderer";

  public SurfaceEglRenderer(String name) {
    super(name);
  }

  public void init(final EglBase.Context sharedContext,
      RendererCommon.RendererEvents rendererEvents, final int[] configAttributes,
      RendererCommon.GlDrawer drawer) {
    ThreadUtils.checkIsOnMainThread();
    setRendererEvents(rendererEvents);
    super.init(sharedContext, configAttributes, drawer);
  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    ThreadUtils.checkIsOnMainThread();
    createEglSurface(holder.getSurface());
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    ThreadUtils.checkIsOnMainThread();
    releaseEglSurface();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    ThreadUtils.checkIsOnMainThread();
    Logging.d(TAG, name + "surfaceChanged: format: " + format + " size: " + width + "x" + height);
  }
}
