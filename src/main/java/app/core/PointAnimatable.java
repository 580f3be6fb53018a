/*
 * Animatable ScaleXY value that creates a PointKeyframeAnimation from its keyframes.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;
import java.util.List;

public class PointAnimatable extends KeyframeAnimation2<ScaleXY, ScaleXY> {
    public PointAnimatable() {
        // The default scale is 1 on both axes, so a value with no animation leaves the size
        // unchanged.
        this(new ScaleXY(1.0F, 1.0F));
    }

    public PointAnimatable(ScaleXY defaultValue) {
        super(defaultValue);
    }

    public PointAnimatable(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public Animation2<ScaleXY, ScaleXY> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
