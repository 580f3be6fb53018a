package app.core;

import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;
import java.util.List;

/** A list of keyframes that builds a new Animation2 over them on each createAnimation call. */
public abstract class KeyframeAnimation2<V, O> {
    public final List<Keyframe<V>> keyframes;

    public KeyframeAnimation2(V value) {
        this(Collections.singletonList(new Keyframe<V>(value)));
    }

    public KeyframeAnimation2(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract Animation2<V, O> createAnimation();
}
