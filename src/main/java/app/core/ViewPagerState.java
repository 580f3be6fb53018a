/*
 * Turns pager scrolling into per-page selected, deselected, offset-in and offset-out callbacks.
 * The host sets the page count and scroll state and forwards onPageScrolled and onPageSelected.
 * These pick the entering and leaving pages and route through the notify methods, which call the
 * Callback and record results in pageSelected and pageOffsets. Those maps suppress repeat
 * notifications, and every loop runs over pageCount pages, so setPageCount must come first.
 */
package app.core;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class ViewPagerState {
    public SparseBooleanArray pageSelected = new SparseBooleanArray();
    /**
     * Holds the last entering offset per page; offset-out stores its complement, and pages never
     * stored read as 0.
     */
    public SparseArray<Float> pageOffsets = new SparseArray<>();
    public float lastOffset;
    public int currentPosition;
    public int lastPosition;
    public int scrollState;
    public Callback listener;
    public int pageCount;
    public boolean alwaysUpdate;

    public interface Callback {

        void onSelected(int position, int pageCount);

        void onOffsetOut(int position, int pageCount, float offset, boolean isSwipingRight);

        void onDeselected(int position, int pageCount);

        void onOffsetIn(int position, int pageCount, float offset, boolean isSwipingRight);
    }
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position plus fraction gives a continuous offset, so page 1 at 0.5 is 1.5. A value at or
        // above lastOffset counts as swiping right.
        final float virtualOffset = position + positionOffset;
        final boolean isSwipingRight = lastOffset <= virtualOffset;
        // 0: idle scroll state
        if (scrollState != 0) {
            if (virtualOffset == lastOffset) {
                // Nothing moved since the last call.
                return;
            }

            // A zero offset while moving right pairs the current page with the page before it.
            final boolean swipingRightRtl = (positionOffset == 0 && isSwipingRight);
            // Moving right onto exactly page 2 gives position 2 with offset 0, so the pair becomes
            // pages 1 and 2, and both get offset 1.
            final int leftPosition = swipingRightRtl ? position - 1 : position;
            final int rightPosition = leftPosition + 1;
            final boolean leftPageLayout = swipingRightRtl;

            // Pages outside the moving pair are forced to an entering offset of 1 unless already
            // there. They are marked immediate so the notify filters cannot drop them.
            for (int i = 0; i < pageCount; i++) {
                if ((i != leftPosition) && (i != rightPosition)
                        && (pageOffsets.get(i, 0f) != 1)) {
                    // Set all out-of-range pages enter offset to 1
                    notifyOffsetIn(i, 1f, isSwipingRight, true);
                }
            }

            if (leftPageLayout) {
                notifyOffsetIn(leftPosition, 1f - positionOffset, true, false);
                notifyOffsetOut(rightPosition, 1f - positionOffset, true, false);
            } else if (isSwipingRight) {
                // Swiping right from 1.3 to 1.5 gives page 1 offset-in 0.5 and page 2 offset-out
                // 0.5. Swiping left uses the complement for both pages.
                notifyOffsetIn(leftPosition, positionOffset, true, false);
                notifyOffsetOut(rightPosition, positionOffset, true, false);
            } else {
                notifyOffsetIn(rightPosition, 1f - positionOffset, false, false);
                notifyOffsetOut(leftPosition, 1f - positionOffset, false, false);
            }
        } else {
            // Idle state: reset every other page, then give the current position an exit offset of 1.

            for (int i = 0; i < pageCount; i++) {
                // Only unmarked pages and pages not already at 1 are notified, so repeated idle
                // calls stay quiet, though the current page is notified every time.
                if (i == currentPosition) {
                    continue;
                }
                if (!pageSelected.get(i)) {
                    notifyPageSelect(i);
                }
                if (pageOffsets.get(i, 0f) != 1) {
                    notifyOffsetIn(i, 1f, false, true);
                }
            }

            notifyOffsetOut(currentPosition, 1f, false, true);
            notifyPageDeselect(currentPosition);
        }

        // Stored even when idle, so the next scroll measures its direction against this call.
        lastOffset = virtualOffset;
    }

    /**
     * Records the previous page for notifyOffsetIn, marks the new page deselected, and marks every
     * other unmarked page selected.
     */
    public void onPageSelected(int position) {
        lastPosition = currentPosition;
        currentPosition = position;
        notifyPageDeselect(position);

        for (int i = 0; i < pageCount; i++) {
            if (i == currentPosition) {
                continue;
            }
            if (!pageSelected.get(i)) {
                notifyPageSelect(i);
            }
        }
    }

    public final void notifyPageSelect(int position) {
        if (listener != null) {
            listener.onSelected(position, pageCount);
        }
        pageSelected.put(position, true);
    }

    // scroll state 1: dragging
    public final void notifyOffsetOut(int position, float offset, boolean isSwipingRight, boolean immediate) {
        if (alwaysUpdate || position == currentPosition || scrollState == 1 || immediate) {
            if (listener != null) {
                listener.onOffsetOut(position, pageCount, offset, isSwipingRight);
            }
            pageOffsets.put(position, 1f - offset);
        }
    }

    public final void notifyOffsetIn(int position, float offset, boolean isSwipingRight, boolean immediate) {
        // Offset-in passes with alwaysUpdate, for lastPosition, while dragging, when immediate, or
        // for a neighbour of the current page not already at 1.
        if (alwaysUpdate || position == lastPosition || scrollState == 1 ||
                (position == currentPosition - 1 || position == currentPosition + 1) && pageOffsets.get(position, 0f) != 1 || immediate) {
            if (listener != null) {
                listener.onOffsetIn(position, pageCount, offset, isSwipingRight);
            }
            pageOffsets.put(position, offset);
        }
    }

    public final void notifyPageDeselect(int position) {
        if (listener != null) {
            listener.onDeselected(position, pageCount);
        }
        pageSelected.put(position, false);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setAlwaysUpdate(boolean alwaysUpdate) {
        this.alwaysUpdate = alwaysUpdate;
    }

    /**
     * Clears both maps, so every page starts unselected with offset 0.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pageSelected.clear();
        pageOffsets.clear();
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }
}
