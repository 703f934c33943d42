/*
 * Declares the operations a video renderer offers: a VideoSink that takes frames through onFrame
 * and a RendererEvents that takes first-frame and resolution callbacks, plus init overloads,
 * renderer controls and a pre-render hook.
 */
package org.bradarex.apprtc.render;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoSink;

/**
 * 渲染视频帧的统一接口
 */
public interface AcgRender extends VideoSink, RendererCommon.RendererEvents {

  // 创建一个Render绑定到EglBase.Context
  void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents);

  /**
   * isMsaa chooses the EGL config; AcgSurfaceRender maps true to CONFIG_PIXEL_BUFFER_MSAA and
   * false to CONFIG_PLAIN.
   */
  void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, boolean isMsaa);

  /**
   * opengl渲染
   * @param configAttributes eglConfig的属性信息，如RGB、depth、alpha等、eg null、config.PLAIN
   * @param drawer 用于绘制frame到opengl绑定到surface上
   */
  void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer);

  /**
   * AcgSurfaceRender ignores the gravity and reports 0.
   */
  void setViewGravity(int gravity);

  int getViewGravity();

  /**
   * May return null, as AcgSurfaceRender does.
   */
  EglRenderer getRenderer();

  void setScalingType(RendererCommon.ScalingType scalingType);

  void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation);

  void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam);

  void addFrameListener(EglRenderer.FrameListener listener, float scale);

  void addFrameListener(EglRenderer.FrameListener listener, EglRenderer.BitmapAcquirer bitmapAcquirer, float scale);

  void removeFrameListener(EglRenderer.FrameListener listener);

  void setErrorCallback(EglRenderer.ErrorCallback errorCallback);

  void setThrowableCallback(EglRenderer.ThrowableCallback throwableCallback);

  void setNoSurfaceErrorListener(EglRenderer.NoSurfaceErrorListener listener);

  void setOnEglRenderFrameListener(EglRenderer.OnEglRenderFrameListener onEglRenderFrameListener);

  void setMirror(boolean mirror);

  void setFpsReduction(float fps);

  void disableFpsReduction();

  void pauseVideo();

  void clearImage();

  void release();

  void setEnableHardwareScaler(boolean enabled);

  void setOnFramePreRenderListener(AcgRender.OnFramePreRenderListener onFramePreRenderListener);

  /**
   * AcgSurfaceRender passes these values to a static GlRectDrawer setter, so they are not held per
   * render instance.
   */
  void setVideoProcess(boolean enable, int type, float kernel1, float kernel2, float kernel3, float low, float high, float alpha);

  /**
   * AcgBaseRender invokes this from onFrame once per incoming frame.
   */
  interface OnFramePreRenderListener {
    void onFramePreRender();
  }

}
