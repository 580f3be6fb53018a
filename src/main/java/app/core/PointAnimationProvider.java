/*
 * Supplies point animations from PointF keyframes. A static first keyframe yields a
 * StaticPointAnimation, and anything else yields a KeyframePointAnimation. The no-argument form
 * holds one keyframe at (0, 0).
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class PointAnimationProvider implements AnimatableValueProvider<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public PointAnimationProvider(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    public PointAnimationProvider() {
        keyframes = Collections.singletonList(
                new Keyframe<>(new PointF(0, 0)));
    }

    @Override
    public Animation2<PointF, PointF> createAnimation() {
        // Only the first keyframe is checked, and an empty list throws here.
        if (keyframes.get(0).isStatic()) {
            return new StaticPointAnimation(keyframes);
        }
        return new KeyframePointAnimation(keyframes);
    }
}
