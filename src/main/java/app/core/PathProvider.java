/*
 * Extends Lottie's Content with one method returning the shape's Path.
 */
package app.core;

import com.airbnb.lottie.animation.content.Content;
import android.graphics.Path;

public interface PathProvider extends Content {
  Path getPath();
}
