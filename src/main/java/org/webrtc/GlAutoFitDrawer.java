/*
 * Draws OES textures like GlRectDrawer, but first reshapes the viewport so the frame fills its
 * height at its own aspect ratio, centred horizontally. Both the given and the adjusted viewport
 * are reported to an optional listener.
 */
package org.webrtc;

public class GlAutoFitDrawer extends GlRectDrawer {
    private OnFitSizeListener onFitSizeListener;

    public GlAutoFitDrawer() {
        super();
    }

    public GlAutoFitDrawer(OnFitSizeListener onFitSizeListener) {
        super();
        this.onFitSizeListener = onFitSizeListener;
    }

    @Override
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
                        int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        float vWidth = viewportWidth;
        float fittedWidth;
        if (viewportHeight > 0) {
            // For a 640x480 frame in a 1920x1080 viewport, width is 640 / (480/1080) = 1440 and
            // the x offset is (1920-1440)/2 = 240. A wider fit gives a negative offset, so the
            // frame spills past both sides.
            fittedWidth = (float) frameWidth / ((float) frameHeight / viewportHeight);
        } else {
            // A zero or negative viewport height keeps the given width unchanged.
            fittedWidth = vWidth;
        }
        int modifyViewportX = viewportX + (int) ((vWidth - fittedWidth) / 2.0f);
        int modifyViewportY = viewportY;
        int modifyViewportWidth = (int) fittedWidth;
        int modifyViewportHeight = viewportHeight;
        if (onFitSizeListener != null) {
            onFitSizeListener.onSize(frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight,
                    modifyViewportX, modifyViewportY, modifyViewportWidth, modifyViewportHeight);
        }
        super.drawOes(oesTextureId, texMatrix, frameWidth, frameHeight, modifyViewportX, modifyViewportY,
                modifyViewportWidth, modifyViewportHeight);
    }

    public interface OnFitSizeListener {
        void onSize(int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth,
                    int viewportHeight, int modifyViewportX, int modifyViewportY, int modifyViewportWidth,
                    int modifyViewportHeight);
    }

}
