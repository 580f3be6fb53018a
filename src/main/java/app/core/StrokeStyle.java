/*
 * Holds a GradientDrawable together with its stroke color and width, both 0 until set. Each setter
 * stores its value and reapplies the full stroke, so changing one keeps the other.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;

public class StrokeStyle {

  public GradientDrawable drawable;
  public int color;
  public int width;

  public StrokeStyle(GradientDrawable drawable) {
    this.drawable = drawable;
  }

  public GradientDrawable getDrawable() {
    return drawable;
  }

  public int getColor() {
    return color;
  }

  public int getWidth() {
    return width;
  }

  public void setColor(int color) {
    this.color = color;
    drawable.setStroke(getWidth(), color);
  }

  public void setWidth(int width) {
    this.width = width;
    drawable.setStroke(width, getColor());
  }
}
