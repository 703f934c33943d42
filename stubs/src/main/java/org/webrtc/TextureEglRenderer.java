// Stand-in for the native WebRTC engine: org.webrtc.TextureEglRenderer (custom build), a plain
// stand-in that lets the project's code run. An EglRenderer that follows a TextureView's
// SurfaceTexture and reports RendererEvents (see EglRenderer).
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class TextureEglRenderer extends EglRenderer implements TextureView.SurfaceTextureListener {
  private static final String TAG = "TextureEglRenderer";

  public TextureEglRenderer(String name) {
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
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    Logging.d(TAG, name + "onSurfaceTextureAvailable: size: " + width + "x" + height);
    createEglSurface(surfaceTexture);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    Logging.d(TAG, name + "onSurfaceTextureSizeChanged: size: " + width + "x" + height);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    releaseEglSurface();
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }
}
