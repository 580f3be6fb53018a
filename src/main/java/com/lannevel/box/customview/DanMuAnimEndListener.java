/*
 * When a scrolling item's animation ends, hands its animator and view back to the owning
 * DanMuLayout's reuse queues and detaches the view, so later placements can take them back.
 * Nothing is recycled if the view is no longer attached to a window.
 */
package com.lannevel.box.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.lannevel.box.utils.AnimalUtils;

import app.core.Logger;

/*
动画结束后回收动画和视图
 */
public class DanMuAnimEndListener extends AnimalUtils.EmptyAnimatorListener {

    public final DanMuPlacementListener placementListener;
    public final ObjectAnimator animator;

    public DanMuAnimEndListener(DanMuPlacementListener placementListener, ObjectAnimator animator) {
        this.placementListener = placementListener;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!placementListener.view.isAttachedToWindow()) {
            // 当view移除根布局后，后续事件不能继续
            return;
        }
        // 从布局移除，回收动画和view
        Logger.log("animatorList", "addLast: " + DanMuLayout.getAnimatorList(placementListener.layout).size());
        // Both queues are consumed with removeFirst elsewhere, so recycled animators and views are
        // reused first-in, first-out.
        DanMuLayout.getAnimatorList(placementListener.layout).addLast(animator);
        DanMuLayout.getDanMuViewList(placementListener.layout).addLast(placementListener.view);
        placementListener.layout.removeView(placementListener.view);
    }
}
