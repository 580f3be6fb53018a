/*
 * Turns Lottie shape keyframes into an Android Path by interpolating the keyframe's start and end
 * shapes at the given progress. The same ShapeData and Path objects are reused on every call, so
 * the next computeValue overwrites each returned Path.
 */
package app.core;

import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends Animation2<ShapeData, Path> {
   public final ShapeData tempValue = new ShapeData();
   public final Path path = new Path();

   public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
      super(keyframes);
   }

   @Override
   public Path computeValue(Keyframe<ShapeData> keyframe, float progress) {
      ShapeData startValue = keyframe.startValue;
      ShapeData endValue = keyframe.endValue;
      this.tempValue.interpolateBetween(startValue, endValue, progress);
      MiscUtils.getPathFromData(this.tempValue, this.path);
      return this.path;
   }
}
