/*
 * Evaluates a curve's x and y coordinates at parameter t.
 */
package app.core;

public interface CubicCurve {
  double evaluateX(double t, double dx, double cX, double ex);
  double evaluateY(double t, double dy, double cY, double ey);
}
