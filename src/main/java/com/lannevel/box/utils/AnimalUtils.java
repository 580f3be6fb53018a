package com.lannevel.box.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Fly-in animations of the video tab (red envelope, coins): an image drawn in the overlay of a
 * container moves from one view to another, or floats up from a view and fades out. The image is
 * removed from the overlay before the caller's listener hears the end.
 */
public class AnimalUtils {

    public static class EmptyAnimatorListener extends AnimatorListenerAdapter {
    }

    public static void animateImageToView(View from, View to, ViewGroup container, int res, Activity activity, Animator.AnimatorListener listener) {
        flyTo(from, to, container, res, activity, listener, false);
    }

    /** As animateImageToView, with the image growing to the size of the target on the way. */
    public static void animateImageToViewWithScale(View from, View to, ViewGroup container, int res, Activity activity, Animator.AnimatorListener listener) {
        flyTo(from, to, container, res, activity, listener, true);
    }

    public static void animateFloatingUp(View from, ViewGroup container, int res, Activity activity, Animator.AnimatorListener listener) {
        ImageView image = addImage(from, container, res, activity);
        if (image == null) return;
        float startY = image.getTranslationY();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(image, "translationY", startY, startY - image.getHeight() * 2f),
                ObjectAnimator.ofFloat(image, "alpha", 1f, 0f));
        set.setDuration(1000);
        start(set, image, container, listener);
    }

    private static void flyTo(View from, View to, ViewGroup container, int res, Activity activity, Animator.AnimatorListener listener, boolean scale) {
        ImageView image = addImage(from, container, res, activity);
        if (image == null || to == null) return;
        int[] target = centerIn(to, container);
        AnimatorSet set = new AnimatorSet();
        Animator moveX = ObjectAnimator.ofFloat(image, "translationX", image.getTranslationX(), target[0] - image.getWidth() / 2f);
        Animator moveY = ObjectAnimator.ofFloat(image, "translationY", image.getTranslationY(), target[1] - image.getHeight() / 2f);
        if (scale && image.getWidth() > 0 && image.getHeight() > 0) {
            float sx = Math.max(1f, to.getWidth() / (float) image.getWidth());
            float sy = Math.max(1f, to.getHeight() / (float) image.getHeight());
            set.playTogether(moveX, moveY, ObjectAnimator.ofFloat(image, "scaleX", 1f, sx), ObjectAnimator.ofFloat(image, "scaleY", 1f, sy));
        } else {
            set.playTogether(moveX, moveY);
        }
        set.setDuration(800);
        start(set, image, container, listener);
    }

    /** An image of res, laid out at its own size and placed over the centre of from. */
    private static ImageView addImage(View from, ViewGroup container, int res, Activity activity) {
        if (from == null || container == null || activity == null || activity.isFinishing()) return null;
        ImageView image = new ImageView(activity);
        image.setImageResource(res);
        Drawable d = image.getDrawable();
        int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : from.getWidth();
        int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : from.getHeight();
        image.layout(0, 0, w, h);
        int[] c = centerIn(from, container);
        image.setTranslationX(c[0] - w / 2f);
        image.setTranslationY(c[1] - h / 2f);
        container.getOverlay().add(image);
        return image;
    }

    /** The centre of view in the coordinates of container. */
    private static int[] centerIn(View view, ViewGroup container) {
        int[] v = new int[2];
        int[] c = new int[2];
        view.getLocationOnScreen(v);
        container.getLocationOnScreen(c);
        return new int[]{v[0] - c[0] + view.getWidth() / 2, v[1] - c[1] + view.getHeight() / 2};
    }

    private static void start(AnimatorSet set, final ImageView image, final ViewGroup container, Animator.AnimatorListener listener) {
        set.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.getOverlay().remove(image);
            }
        });
        if (listener != null) set.addListener(listener);
        set.start();
    }
}
