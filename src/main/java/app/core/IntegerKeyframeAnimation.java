/*
 * KeyframeAnimation2 over integer keyframes whose createAnimation wraps the same keyframe list in
 * a new IntegerAnimation.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation2<Integer, Integer> {

  public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override
  public Animation2<Integer, Integer> createAnimation() {
    return new IntegerAnimation(keyframes);
  }
}
