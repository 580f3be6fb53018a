/*
 * Advances a Lottie animation frame by frame on Choreographer callbacks, converting elapsed wall
 * time into fractional frames through the composition's frame rate and the signed speed. Each
 * doFrame reposts itself, moves the frame and clamps it to the min/max window. It then repeats,
 * reverses or ends according to the repeat settings. The window is stored as sentinels until a
 * composition supplies real bounds, and a composition must be set before frames move, since
 * doFrame does nothing without one.
 */
package app.core;

import com.airbnb.lottie.LottieComposition;
import android.view.Choreographer;

import androidx.annotation.FloatRange;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class LottieValueAnimator extends BaseAnimator implements Choreographer.FrameCallback {
    @Nullable
    public LottieComposition composition;
    public float frame = 0.0f;
    // Sentinel bounds meaning "use the composition's own frame range"
    public float minFrame = -2.14748365E9f;
    public float maxFrame = 2.14748365E9f;
    public float speed = 1.0f;
    /**
     * Tracks a flip made in REVERSE mode so setRepeatMode can undo it.
     */
    public boolean reversing = false;
    @VisibleForTesting
    public boolean running = false;
    /**
     * System.nanoTime of the last step; each doFrame measures elapsed time from it.
     */
    public long lastFrameTime = 0;
    /**
     * Repeats completed since startAnimation, compared against getRepeatCount.
     */
    public int currentRepeat = 0;

    @MainThread
    public void startAnimation() {
        this.running = true;
        // Listeners get the start event before the frame moves to the starting edge: the maximum
        // when speed is negative, otherwise the minimum.
        notifyStart(isReversed());
        setFrame((int) (isReversed() ? getMaxFrame() : getMinFrame()));
        // Resets the time base so the first doFrame does not count time from before the start.
        this.lastFrameTime = System.nanoTime();
        this.currentRepeat = 0;
        postFrame();
    }

    @MainThread
    public void stopAnimation() {
        stopFrameCallback(true);
    }

    @MainThread
    public void stopFrameCallback(boolean endAnimation) {
        Choreographer.getInstance().removeFrameCallback(this);
        // Passing false only detaches the callback and keeps running true, which postFrame relies
        // on when reposting.
        if (endAnimation) {
            this.running = false;
        }
    }

    @MainThread
    public void reset() {
        stopAnimation();
        notifyEnd(isReversed());
    }

    public void postFrame() {
        if (isRunning()) {
            // Removing before posting keeps at most one pending callback for this animator.
            stopFrameCallback(false);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override // android.view.Choreographer.FrameCallback
    public void doFrame(long frameTimeNanos) {
        // Posted first so the next frame is already scheduled; it does nothing once running is
        // false.
        postFrame();
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null || !isRunning()) {
            return;
        }
        long nanoTime = System.nanoTime();
        // Elapsed nanoseconds divided by nanoseconds per frame. Example: at 60 fps and speed 1 a
        // frame lasts about 16,666,667 ns, so 33 ms elapsed advances about 2 frames.
        float frameDuration = ((float) (nanoTime - this.lastFrameTime)) / getFrameDuration();
        this.frame += isReversed() ? -frameDuration : frameDuration;
        // Whether the animation has ended is judged before clamping. Example: in window 0 to 60,
        // frame 59.5 plus 1.2 gives 60.7, which is out of range, so ended is true and the frame
        // clamps to 60.
        boolean ended = !RangeUtils.inRange(this.frame, getMinFrame(), getMaxFrame());
        this.frame = RangeUtils.clamp(this.frame, getMinFrame(), getMaxFrame());
        this.lastFrameTime = nanoTime;
        notifyUpdate();
        if (ended) {
            // An INFINITE repeat count repeats without limit.
            if (getRepeatCount() == INFINITE || this.currentRepeat < getRepeatCount()) {
                notifyRepeat();
                this.currentRepeat++;
                // REVERSE mode flips the speed sign and plays back from the edge just reached; other
                // modes jump to the starting edge for the current direction.
                if (getRepeatMode() == REVERSE) {
                    this.reversing = !this.reversing;
                    reverseSpeed();
                } else {
                    this.frame = isReversed() ? getMaxFrame() : getMinFrame();
                }
                this.lastFrameTime = nanoTime;
            } else {
                // No repeats left: the frame settles on the finishing edge for the current
                // direction before listeners hear the end.
                this.frame = isReversed() ? getMinFrame() : getMaxFrame();
                stopAnimation();
                notifyEnd(isReversed());
            }
        }
        assertFrameInRange();
    }

    public void clearComposition() {
        this.composition = null;
        // Back to the sentinels, so the next composition counts as the first and its range is
        // intersected with these.
        this.minFrame = -2.14748365E9f;
        this.maxFrame = 2.14748365E9f;
    }

    @Override
    @FloatRange(from = 0.0d, to = 1.0d)
    public float getAnimatedFraction() {
        if (this.composition == null) {
            return 0.0f;
        }
        // Fraction of the current min/max window already played. Example: window 0 to 100 at frame
        // 25 gives 0.25 forward and 0.75 reversed.
        return isReversed() ? (getMaxFrame() - this.frame) / (getMaxFrame() - getMinFrame()) : (this.frame - getMinFrame()) / (getMaxFrame() - getMinFrame());
    }

    @FloatRange(from = 0.0d, to = 1.0d)
    public float getProgress() {
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 0.0f;
        }
        // Measured against the composition's full range, not the window. Example: composition 0 to
        // 60, window 30 to 60 and frame 45 give 0.75 here but 0.5 from getAnimatedFraction.
        return (this.frame - lottieComposition.getStartFrame()) / (this.composition.getEndFrame() - this.composition.getStartFrame());
    }

    @Override
    public Object getAnimatedValue() {
        return Float.valueOf(getProgress());
    }

    public float getFrame() {
        return this.frame;
    }

    public final float getFrameDuration() {
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null) {
            // With no composition, the huge duration makes any elapsed time advance almost
            // nothing.
            return Float.MAX_VALUE;
        }
        // Nanoseconds per frame, shortened by faster speed in either direction; the sign of speed
        // only picks the direction.
        return 1.0E9f / lottieComposition.getFrameRate() / Math.abs(this.speed);
    }

    public float getMaxFrame() {
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 0.0f;
        }
        float f = this.maxFrame;
        // The sentinel falls back to the composition's end frame; with no composition the window
        // collapses to 0.
        return f == 2.14748365E9f ? lottieComposition.getEndFrame() : f;
    }

    public float getMinFrame() {
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 0.0f;
        }
        float f = this.minFrame;
        return f == -2.14748365E9f ? lottieComposition.getStartFrame() : f;
    }

    public float getSpeed() {
        return this.speed;
    }

    public final boolean isReversed() {
        // Direction is carried by the sign of speed alone.
        return getSpeed() < 0.0f;
    }

    public void reverseSpeed() {
        setSpeed(-getSpeed());
    }

    @Override
    @MainThread
    public void cancel() {
        notifyCancel();
        stopAnimation();
    }

    @Override
    public long getDuration() {
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 0L;
        }
        return (long) lottieComposition.getDuration();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    public void setComposition(LottieComposition lottieComposition) {
        boolean firstComposition = this.composition == null;
        this.composition = lottieComposition;
        if (firstComposition) {
            // For the first composition, any window set earlier is kept but intersected with the
            // composition's range. Later compositions reset the window to the full range.
            setMinAndMaxFrames((int) Math.max(this.minFrame, lottieComposition.getStartFrame()), (int) Math.min(this.maxFrame, lottieComposition.getEndFrame()));
        } else {
            setMinAndMaxFrames((int) lottieComposition.getStartFrame(), (int) lottieComposition.getEndFrame());
        }
        // Re-clamps the current frame against the new window.
        setFrame((int) this.frame);
        this.lastFrameTime = System.nanoTime();
    }

    public void setFrame(int i) {
        float f = i;
        // Frames are whole numbers here, and an unchanged value skips the update notification.
        if (this.frame == f) {
            return;
        }
        this.frame = RangeUtils.clamp(f, getMinFrame(), getMaxFrame());
        this.lastFrameTime = System.nanoTime();
        notifyUpdate();
    }

    public void setMaxFrame(int i) {
        setMinAndMaxFrames((int) this.minFrame, i);
    }

    public void setMinFrame(int i) {
        setMinAndMaxFrames(i, (int) this.maxFrame);
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public void setMinAndMaxFrames(int min, int max) {
        // Without a composition the bounds span the whole float range, so any min and max are
        // stored as given.
        float lowest = this.composition == null ? -3.4028235E38f : this.composition.getStartFrame();
        float highest = this.composition == null ? Float.MAX_VALUE : this.composition.getEndFrame();
        float f = min;
        this.minFrame = RangeUtils.clamp(f, lowest, highest);
        float f2 = max;
        this.maxFrame = RangeUtils.clamp(f2, lowest, highest);
        // Clamps the frame to the requested min and max, before any composition clamping, then
        // goes through setFrame for the notification.
        setFrame((int) RangeUtils.clamp(this.frame, f, f2));
    }

    @Override
    public void setRepeatMode(int i) {
        super.setRepeatMode(i);
        // Leaving mode 2 partway through a flip clears the flag and restores the original speed
        // sign.
        if (i != 2 && this.reversing) {
            this.reversing = false;
            reverseSpeed();
        }
    }

    public final void assertFrameInRange() {
        if (this.composition == null) {
            return;
        }
        float f = this.frame;
        // Checks the stored minFrame and maxFrame fields directly rather than through the getters.
        if (f < this.minFrame || f > this.maxFrame) {
            throw new IllegalStateException(String.format("Frame must be [%f,%f]. It is %f", Float.valueOf(this.minFrame), Float.valueOf(this.maxFrame), Float.valueOf(this.frame)));
        }
    }
}
