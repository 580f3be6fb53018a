/*
 * Keyframe-based animated value. Progress is clamped to the span from the first keyframe's start
 * to the last keyframe's end, and it selects the current keyframe. That progress becomes a 0-to-1
 * fraction inside the keyframe, is passed through the keyframe's interpolator, and is handed with
 * the keyframe to the subclass's computeValue. setProgress notifies registered listeners only when
 * the clamped value actually changes, and an optional value callback is linked back to this
 * animation.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class Animation2<K, A> {

  public interface ValueChangedListener {
    void onValueChanged();
  }

  public final List<ValueChangedListener> listeners = new ArrayList<>();
  public final List<? extends Keyframe<K>> keyframes;
  public boolean isDiscrete = false;
  public float progress = 0.0F;

  public Animation2(List<? extends Keyframe<K>> keyframes) {
    this.keyframes = keyframes;
  }

  public void addUpdateListener(ValueChangedListener listener) {
    listeners.add(listener);
  }

  /**
   * Reuses the last keyframe found while it still contains progress. Otherwise it starts from the
   * last keyframe and, if progress lies before it, scans backward, settling on index 0 when none
   * matches. The list must not be empty, because get(size - 1) would throw.
   */
  public final Keyframe<K> getCurrentKeyframe() {
    if (cachedKeyframe != null && cachedKeyframe.containsProgress(progress)) {
      return cachedKeyframe;
    }

    Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
    if (progress < keyframe.getStartProgress()) {
      for (int i = keyframes.size() - 1; i >= 0; i--) {
        keyframe = keyframes.get(i);
        if (keyframe.containsProgress(progress)) {
          break;
        }
      }
    }
    cachedKeyframe = keyframe;
    return keyframe;
  }

  @FloatRange(from = 0.0, to = 1.0)
  public float getEndProgress() {
    if (keyframes.isEmpty()) {
      return 1f;
    }
    return keyframes.get(keyframes.size() - 1).getEndProgress();
  }

  @FloatRange(from = 0.0, to = 1.0)
  public final float getStartProgress() {
    if (keyframes.isEmpty()) {
      return 0f;
    }
    return keyframes.get(0).getStartProgress();
  }

  public final float getInterpolatedProgress() {
    Keyframe<K> keyframe = getCurrentKeyframe();
    if (keyframe.isStatic()) {
      return 0;
    }
    return keyframe.interpolator.getInterpolation(getLinearProgress());
  }

  public float getLinearProgress() {
    if (isDiscrete) {
      return 0;
    }
    Keyframe<K> keyframe = getCurrentKeyframe();
    if (keyframe.isStatic()) {
      return 0;
    }
    // Example: a keyframe spanning 0.2 to 0.6 at progress 0.3 gives (0.3 - 0.2) / 0.4 = 0.25.
    return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
  }

  public float getProgress() {
    return progress;
  }

  public A getValue() {
    return computeValue(getCurrentKeyframe(), getInterpolatedProgress());
  }

  public abstract A computeValue(Keyframe<K> keyframe, float interpolatedProgress);


  public void notifyListeners() {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  @Nullable
  public Keyframe<K> cachedKeyframe;

  public void markDiscrete() {
    isDiscrete = true;
  }

  public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
    // Example: with keyframes covering 0.1 to 0.9, a request of 0.95 is stored as 0.9, and
    // repeating it then returns early without notifying.
    if (progress < getStartProgress()) {
      progress = getStartProgress();
    } else if (progress > getEndProgress()) {
      progress = getEndProgress();
    }
    if (progress == this.progress) {
      return;
    }
    this.progress = progress;
    notifyListeners();
  }


  @Nullable
  public ValueCallback2<A> valueCallback;

  public void setValueCallback(@Nullable ValueCallback2<A> valueCallback) {
    // The previous callback is unlinked before the new one is linked, so only the current callback
    // points back to this animation.
    if (this.valueCallback != null) {
      this.valueCallback.setAnimation(null);
    }
    this.valueCallback = valueCallback;
    if (valueCallback != null) {
      valueCallback.setAnimation(this);
    }
  }
}
