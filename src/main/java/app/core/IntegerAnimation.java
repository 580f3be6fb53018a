/*
 * Interpolates integer keyframes. For each keyframe it first asks the inherited valueCallback, if
 * set, for an override, and otherwise falls back to linear interpolation between the start and end
 * values.
 */
package app.core;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class IntegerAnimation extends KeyframeAnimation<Integer> {
    public IntegerAnimation(List<Keyframe<Integer>> keyFrames) {
        super(keyFrames);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both ends are required even when a callback would supply the value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        ValueCallback2 valueCallback = this.valueCallback;
        if (valueCallback != null) {
            Integer value = (Integer) valueCallback.getValue(keyframe.startFrame,
                    keyframe.endFrame,
                    keyframe.startValue,
                    keyframe.endValue,
                    keyframeProgress,
                    getLinearProgress(),
                    getProgress());
            // A callback that returns null defers to the interpolation, e.g. 10 to 20 at progress
            // 0.5 gives 15.
            if (value != null) {
                return value;
            }
        }
        return MiscUtils.lerp(keyframe.startValue.intValue(), keyframe.endValue.intValue(), keyframeProgress);
    }
}
