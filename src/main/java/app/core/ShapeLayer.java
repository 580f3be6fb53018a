/*
 * Extends Lottie content with drawing onto a canvas under a matrix and alpha, and with applying a
 * transform to bounds.
 */
package app.core;

import com.airbnb.lottie.animation.content.Content;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface ShapeLayer extends Content {
   void draw(Canvas canvas, Matrix matrix, int alpha);

   void applyTransform(RectF bounds, Matrix matrix);
}
