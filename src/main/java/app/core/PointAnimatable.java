package app.core;

import java.util.List;

public class PointAnimatable extends KeyframeAnimation2<PointValue, PointValue> {
    /**
     * Without keyframes, the value is fixed at (1, 1).
     */
    public PointAnimatable() {
        this(new PointValue(1.0F, 1.0F));
    }

    public PointAnimatable(PointValue defaultValue) {
        super(defaultValue);
    }

    public PointAnimatable(List<Keyframe<PointValue>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call returns a new animation over the same keyframes.
     */
    @Override
    public Animation2<PointValue, PointValue> createAnimatable() {
        return new PointKeyframeAnimation(keyframes);
    }
}
