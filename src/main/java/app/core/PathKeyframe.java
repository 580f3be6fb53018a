package app.core;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

public class PathKeyframe extends Keyframe<PointF> {
    @Nullable public Path path;

    public PathKeyframe(LottieComposition composition, Keyframe<PointF> key) {
        super(composition, key.startValue, key.endValue,
                key.interpolator, key.startFrame, key.endFrame);

        // True when start and end are the same point. No path is built then, and none is built
        // when endValue is null, so path stays null.
        boolean pathExists = endValue != null && startValue != null && startValue.equals(endValue.x, endValue.y);
        if (endValue != null && !pathExists) {
            path = Utils.createPath(startValue, endValue, key.pathCp1, key.pathCp2);
        }
    }

    @Nullable
    public Path getPath() {
        return path;
    }

}
