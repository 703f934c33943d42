// Stand-in for the native WebRTC engine: org.webrtc.GlRectDrawer, a plain stand-in that lets the
// project's code run. There is no GPU here, so drawing does nothing.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
  // Video post-processing settings shared by all drawers (custom build).
  private static volatile boolean videoProcessEnabled;
  private static volatile int videoProcessType;
  private static volatile float[] videoProcessParams = new float[6];

  public GlRectDrawer() {
  }

  public static void setVideoProcessParams(boolean enable, int type, float param1, float param2,
      float param3, float param4, float param5, float param6) {
    videoProcessEnabled = enable;
    videoProcessType = type;
    videoProcessParams = new float[] {param1, param2, param3, param4, param5, param6};
  }

  @Override
  public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
  }

  @Override
  public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
  }

  @Override
  public void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
  }

  @Override
  public void release() {
  }
}
