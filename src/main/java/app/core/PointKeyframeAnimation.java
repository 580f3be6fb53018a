package app.core;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

/** Interpolates a scale pair between a keyframe's start and end values. */
public class PointKeyframeAnimation extends KeyframeAnimation<ScaleXY> {
    public PointKeyframeAnimation(List<? extends Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public ScaleXY getValue(Keyframe<ScaleXY> keyframe, float keyframeProgress) {
        ScaleXY start = keyframe.startValue;
        ScaleXY end = keyframe.endValue;
        if (start == null || end == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        return new ScaleXY(MiscUtils.lerp(start.getScaleX(), end.getScaleX(), keyframeProgress),
                MiscUtils.lerp(start.getScaleY(), end.getScaleY(), keyframeProgress));
    }
}
