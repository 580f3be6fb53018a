/*
 * Runs once per shown view, after its first layout pass. It places the view at the bottom of the
 * DanMuLayout and starts a horizontal translation animation from the layout's right edge until the
 * view is fully off the left edge. The animator is reused from the layout's queue when possible
 * and wired to DanMuUpdateListener and DanMuAnimEndListener, which share this object to reach the
 * layout, the view and the item.
 */
package com.lannevel.box.customview;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.lannevel.box.entry.DanMu;

import app.core.Logger;

public class DanMuPlacementListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DanMuLayout layout;
    public final DanMuView view;
    public final DanMu mu;

    public DanMuPlacementListener(DanMuLayout layout, DanMuView view, DanMu mu) {
        this.layout = layout;
        this.view = view;
        this.mu = mu;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters at once, so later layout passes do not start a second animation for the same
        // view.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Aligns the view's bottom with the layout's bottom. For example, a layout height of 300
        // and a view height of 60 give a translationY of 240.
        view.setTranslationY(layout.getHeight() - view.getHeight());

        ObjectAnimator animator;
        // A reused animator gets new start and end values (the layout width and this view's
        // negative width) as well as a new target.
        if (DanMuLayout.getAnimatorList(layout).size() > 0) {
            animator = (ObjectAnimator) DanMuLayout.getAnimatorList(layout).removeFirst();
            animator.setFloatValues(layout.getWidth(), -view.getWidth());

            Logger.log("animatorList", "removeFirst: " + DanMuLayout.getAnimatorList(layout).size());
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", layout.getWidth(), -view.getWidth());
            animator.setDuration(8 * 1000);
            animator.setInterpolator(new LinearInterpolator());
        }


        animator.setTarget(view);

        // A recycled animator still holds the listeners from its previous view; without this, they
        // would also act on that earlier view and item.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();

        // Reset so the halfway trigger can fire once for this showing.
        mu.triggerNext = false;

        animator.addUpdateListener(new DanMuUpdateListener(this));
        animator.addListener(new DanMuAnimEndListener(this, animator));

        animator.start();

        Logger.log("animatorList", "animatorList size: " + DanMuLayout.getAnimatorList(layout).size());
        Logger.log("animatorList", "danMuViewList size: " + DanMuLayout.getDanMuViewList(layout).size());
        Logger.log("animatorList", "danMuList size: " + DanMuLayout.getDanMuList(layout).size());
    }
}
