/*
 * Holds text and its styling as immutable values: font, size, justification, tracking, line
 * height, baseline shift, fill and stroke colours, stroke width and stroke order. hashCode mixes a
 * subset of them.
 */
package app.core;

import androidx.annotation.ColorInt;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextDocument {
  public final String text;
  public final String fontName;
  public final double fontSize;
  public final int justification;
  public final int tracking;
  public final double lineHeight;
  public final double baselineShift;
  @ColorInt public final int fillColor;
  @ColorInt public final int strokeColor;
  public final double strokeWidth;
  public final boolean strokeOverFill;

  public TextDocument(String text, String fontName, double fontSize, int justification,
      int tracking, double lineHeight, double baselineShift, @ColorInt int fillColor,
      @ColorInt int strokeColor, double strokeWidth, boolean strokeOverFill) {
    this.text = text;
    this.fontName = fontName;
    this.fontSize = fontSize;
    this.justification = justification;
    this.tracking = tracking;
    this.lineHeight = lineHeight;
    this.baselineShift = baselineShift;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.strokeOverFill = strokeOverFill;
  }

  /**
   * Only text, fontName, fontSize, justification, tracking, lineHeight and fillColor feed the
   * hash; equals is not overridden, so instances still compare by identity.
   */
  @Override public int hashCode() {
    int result = text.hashCode();
    result = 31 * result + fontName.hashCode();
    // fontSize is added as a double and the sum is truncated; with result 2 and fontSize 12.5, 62
    // + 12.5 = 74.5 becomes 74.
    result = (int) (31 * result + fontSize);
    result = 31 * result + justification;
    result = 31 * result + tracking;
    long lineHeightBits = Double.doubleToLongBits(lineHeight);
    result = (int) (31 * result + (lineHeightBits ^ (lineHeightBits >>> 32)));
    result = 31 * result + fillColor;
    return result;
  }
}
