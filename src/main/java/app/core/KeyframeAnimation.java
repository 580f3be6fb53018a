package app.core;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** An Animation2 whose output has the keyframes' own type. */
public abstract class KeyframeAnimation<K> extends Animation2<K, K> {
    public KeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        super(keyframes);
    }

    public abstract K getValue(Keyframe<K> keyframe, float keyframeProgress);

    @Override
    public K computeValue(Keyframe<K> keyframe, float interpolatedProgress) {
        return getValue(keyframe, interpolatedProgress);
    }
}
