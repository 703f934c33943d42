/*
 * Renders video frames onto a caller-supplied Surface through a SurfaceTextureEglRenderer whose
 * EGL surface is created in the constructor. The init overloads funnel into the four-argument
 * form: isMsaa picks the EGL config, and a CGConfig flag picks a timestamp drawer over the plain
 * GlRectDrawer. release destroys the surface before the base class releases the renderer.
 */
package org.bradarex.apprtc.render;

import android.content.Context;
import android.view.Surface;

import com.jalrivio.engine.config.CGConfig;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.GlTimestampsDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureEglRenderer;

public class AcgSurfaceRender extends AcgBaseRender {
  private static final String TAG = "AcgSurfaceTextureRender";
  private final SurfaceTextureEglRenderer eglRenderer;

  public AcgSurfaceRender(Context context, Surface surface) {
    super(new SurfaceTextureEglRenderer(TAG));
    // The cast holds because the constructor passed a SurfaceTextureEglRenderer to super just
    // above.
    eglRenderer = (SurfaceTextureEglRenderer) baseEglRenderer;
    eglRenderer.createEglSurface(surface);
  }

  @Override
  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    init(sharedContext, rendererEvents, false);
  }

  @Override
  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isMsaa) {
    if (CGConfig.isTimestampOpen()) {
      GlTimestampsDrawer.Property.Builder prop = new GlTimestampsDrawer.Property.Builder();
      // 0xff000000 is opaque black and 0xffffffff opaque white in ARGB.
      prop.bgColor = 0xff000000;
      prop.textColor = 0xffffffff;
      prop.textSize = 50;
      prop.viewPortX = 20;
      prop.viewPortY = 20;
      init(sharedContext, rendererEvents, isMsaa ? EglBase.CONFIG_PIXEL_BUFFER_MSAA : EglBase.CONFIG_PLAIN, new GlTimestampsDrawer(prop.build()));
    } else {
      init(sharedContext, rendererEvents, isMsaa ? EglBase.CONFIG_PIXEL_BUFFER_MSAA : EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }
  }

  @Override
  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
    super.init(sharedContext, rendererEvents, configAttributes, drawer);
    // Passes this rather than rendererEvents, so renderer callbacks go through AcgBaseRender,
    // which relays them to the events that super.init stored.
    eglRenderer.init(sharedContext, this, configAttributes, drawer);
  }

  @Override
  public void release() {
    eglRenderer.surfaceDestroyed();
    super.release();
  }

  @Override
  public void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha) {
    GlRectDrawer.setVideoProcessParams(enable, type, kernel1, kernel2, kernel3, low, high, alpha);
  }

  @Override
  public void setViewGravity(int gravity) {
    // do nothing
  }

  @Override
  public int getViewGravity() {
    return 0;
  }

  @Override
  public EglRenderer getRenderer() {
    // Returns null rather than the wrapped renderer, so callers cannot reach the renderer through
    // this method.
    return null;
  }
}
