package app.core;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** Moves a point on the straight line between a keyframe's start and end values. */
public class StaticPointAnimation extends KeyframeAnimation<PointF> {
    public StaticPointAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        PointF start = keyframe.startValue;
        PointF end = keyframe.endValue;
        if (start == null || end == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        return new PointF(start.x + keyframeProgress * (end.x - start.x), start.y + keyframeProgress * (end.y - start.y));
    }
}
