// Stand-in for the native WebRTC engine: org.webrtc.EglBase, a plain stand-in that lets the
// project's code run. No EGL display or context is made; it only keeps track of its surface.
package org.webrtc;

import android.view.Surface;

public interface EglBase {
  /** Opaque EGL context handle. */
  interface Context {
    long getNativeEglContext();
  }

  int EGL_OPENGL_ES2_BIT = 4;
  int EGL_NONE = 0x3038;

  int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, EGL_OPENGL_ES2_BIT, EGL_NONE};
  // Plain RGB config with 4x multisampling (EGL_SAMPLE_BUFFERS 1, EGL_SAMPLES 4), pixel buffers allowed.
  int[] CONFIG_PIXEL_BUFFER_MSAA = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, EGL_OPENGL_ES2_BIT,
      0x3032, 1, 0x3031, 4, 0x3033, 0x0001, EGL_NONE};

  static EglBase create() {
    return create(null, CONFIG_PLAIN);
  }

  static EglBase create(Context sharedContext, int[] configAttributes) {
    return new EglBase14Impl(sharedContext, configAttributes);
  }

  void createSurface(Surface surface);

  void release();

  int surfaceWidth();

  int surfaceHeight();

  boolean hasSurface();

  void releaseSurface();

  Context getEglBaseContext();

  void makeCurrent();

  void detachCurrent();

  void swapBuffers();
}
