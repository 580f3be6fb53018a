package app.core;

/** A value handed to an Animation2 in place of its interpolated one (Lottie's LottieValueCallback for these copies). */
public class ValueCallback2<T> {
    protected T value;
    protected Animation2<?, ?> animation;

    public ValueCallback2() {
    }

    public ValueCallback2(T value) {
        this.value = value;
    }

    /** The value for the given frame span and progress; null lets the animation interpolate. */
    public T getValue(float startFrame, float endFrame, T startValue, T endValue,
                      float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return value;
    }

    public final void setAnimation(Animation2<?, ?> animation) {
        this.animation = animation;
    }
}
