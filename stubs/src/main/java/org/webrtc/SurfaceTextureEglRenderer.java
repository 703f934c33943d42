// Stand-in for the native WebRTC engine: org.webrtc.SurfaceTextureEglRenderer (custom build), a
// plain stand-in that lets the project's code run. An EglRenderer drawing to a SurfaceTexture or
// Surface handed in by the caller; it reports RendererEvents (see EglRenderer).
package org.webrtc;

public class SurfaceTextureEglRenderer extends EglRenderer {
  public SurfaceTextureEglRenderer(String name) {
    super(name);
  }

  public void init(final EglBase.Context sharedContext,
      RendererCommon.RendererEvents rendererEvents, final int[] configAttributes,
      RendererCommon.GlDrawer drawer) {
    setRendererEvents(rendererEvents);
    super.init(sharedContext, configAttributes, drawer);
  }

  /** The caller's surface is gone: stop using it. */
  public void surfaceDestroyed() {
    releaseEglSurface();
  }
}
