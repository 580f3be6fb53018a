/*
 * Runs on every animation frame of a shown item and starts the next queued item once this one is
 * at least halfway across, at most once per item via its triggerNext flag. It also limits the
 * number of items started in one burst to the layout's maxRows. A pending current-user item is
 * queued ahead of the others before the next item is taken.
 */
package com.lannevel.box.customview;

import android.animation.ValueAnimator;

import com.lannevel.box.entry.DanMu;

/**
 * 更新行数
 */
public class DanMuUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DanMuPlacementListener placementListener;

    public DanMuUpdateListener(DanMuPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames from a detached view or a stopped loop never start new items.
        if (!placementListener.view.isAttachedToWindow()) {
            return;
        }

        if (!DanMuLayout.isRunning(placementListener.layout)) {
            return;
        }

        float animatedFraction = animation.getAnimatedFraction();
        if (animatedFraction < 0.5f) {
            return;
        }

        // 动画过半后触发下一条，每条弹幕只触发一次
        if (placementListener.mu.triggerNext) {
            return;
        }

        placementListener.mu.triggerNext = true;
        // With maxRows 2 and rowIndex 0, the first trigger raises rowIndex to 1, which is below 2,
        // so the next item is shown. The following trigger raises it to 2, so nothing is shown and
        // rowIndex is reset to 0; items then wait for a later trigger or loop tick.
        DanMuLayout.incrementRowIndex(placementListener.layout);

        if (DanMuLayout.getRowIndex(placementListener.layout) < DanMuLayout.getMaxRows(placementListener.layout)) {
            // The stored user item is moved to the head of the queue and cleared, so it is shown
            // next, only once.
            if (DanMuLayout.getCurrUserDanMu(placementListener.layout) != null) {
                DanMu danMu = DanMuLayout.getCurrUserDanMu(placementListener.layout);
                DanMuLayout.getDanMuList(placementListener.layout).addFirst(danMu);
                DanMuLayout.setCurrUserDanMu2(placementListener.layout, null);
            }

            if (DanMuLayout.getDanMuList(placementListener.layout).size() > 0) {
                DanMu remove = (DanMu) DanMuLayout.getDanMuList(placementListener.layout).removeFirst();
                placementListener.layout.showDanMu(remove);
            }
        } else {
            DanMuLayout.setRowIndex(placementListener.layout, 0);
        }
    }
}
