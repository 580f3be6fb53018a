package app.core;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** Moves a point along the curved path of each PathKeyframe. */
public class KeyframePointAnimation extends KeyframeAnimation<PointF> {
    private final PathMeasure pathMeasure = new PathMeasure();
    private final float[] pos = new float[2];

    public KeyframePointAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        Path path = keyframe instanceof PathKeyframe ? ((PathKeyframe) keyframe).getPath() : null;
        if (path == null) {
            return keyframe.startValue;
        }
        pathMeasure.setPath(path, false);
        pathMeasure.getPosTan(keyframeProgress * pathMeasure.getLength(), pos, null);
        return new PointF(pos[0], pos[1]);
    }
}
