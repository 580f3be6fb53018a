package app.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A ValueAnimator that drives its frames itself and tells its own listeners (Lottie's BaseLottieAnimator). */
public abstract class BaseAnimator extends ValueAnimator {
    private final Set<AnimatorUpdateListener> updateListeners = new CopyOnWriteArraySet<>();
    private final Set<Animator.AnimatorListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void addUpdateListener(AnimatorUpdateListener listener) { updateListeners.add(listener); }

    @Override
    public void removeUpdateListener(AnimatorUpdateListener listener) { updateListeners.remove(listener); }

    @Override
    public void removeAllUpdateListeners() { updateListeners.clear(); }

    @Override
    public void addListener(Animator.AnimatorListener listener) { listeners.add(listener); }

    @Override
    public void removeListener(Animator.AnimatorListener listener) { listeners.remove(listener); }

    @Override
    public void removeAllListeners() { listeners.clear(); }

    void notifyStart(boolean isReverse) {
        for (Animator.AnimatorListener listener : listeners) {
            if (Build.VERSION.SDK_INT >= 26) listener.onAnimationStart(this, isReverse);
            else listener.onAnimationStart(this);
        }
    }

    void notifyRepeat() {
        for (Animator.AnimatorListener listener : listeners) listener.onAnimationRepeat(this);
    }

    void notifyEnd(boolean isReverse) {
        for (Animator.AnimatorListener listener : listeners) {
            if (Build.VERSION.SDK_INT >= 26) listener.onAnimationEnd(this, isReverse);
            else listener.onAnimationEnd(this);
        }
    }

    void notifyCancel() {
        for (Animator.AnimatorListener listener : listeners) listener.onAnimationCancel(this);
    }

    void notifyUpdate() {
        for (AnimatorUpdateListener listener : updateListeners) listener.onAnimationUpdate(this);
    }
}
