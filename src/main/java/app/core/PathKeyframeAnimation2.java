package app.core;

import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation2 extends KeyframeAnimation2<ShapeData, Path> {
    public PathKeyframeAnimation2(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Animation2<ShapeData, Path> createAnimation() {
        // Each call builds a new animation over the same keyframes list.
        return new PathKeyframeAnimation(keyframes);
    }
}
