// Stand-in for the native WebRTC engine: org.webrtc.GlTimestampsDrawer (custom build), a plain
// stand-in that lets the project's code run. It would draw frames with a timestamp overlay; there
// is no GPU here, so it keeps its overlay settings and draws nothing.
package org.webrtc;

public class GlTimestampsDrawer extends GlRectDrawer {
  /** Overlay settings: colours, text size and where the overlay sits. */
  public static class Property {
    public final int bgColor;
    public final int textColor;
    public final int textSize;
    public final int viewPortX;
    public final int viewPortY;

    private Property(Builder builder) {
      this.bgColor = builder.bgColor;
      this.textColor = builder.textColor;
      this.textSize = builder.textSize;
      this.viewPortX = builder.viewPortX;
      this.viewPortY = builder.viewPortY;
    }

    public static class Builder {
      public int bgColor;
      public int textColor;
      public int textSize;
      public int viewPortX;
      public int viewPortY;

      public Builder() {
      }

      public Property build() {
        return new Property(this);
      }
    }
  }

  private final Property property;

  public GlTimestampsDrawer(Property property) {
    super();
    this.property = property;
  }
}
