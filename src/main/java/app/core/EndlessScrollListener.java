/*
 * Calls onLoadMore when the list comes to rest with its final adapter item on screen. On each
 * scroll-state change it caches the layout manager in a public field and reads the item count and
 * the last visible position. It fires the callback only if children are attached, the last visible
 * index equals the count minus one, and the state is idle. Linear managers, including grids that
 * extend them, are checked first; staggered grids take the highest last position across their
 * spans.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView加载更多
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager linearLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public int[] lastPositions;
    public int totalItemCount;
    public int lastVisibleItem;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Passing null makes the manager allocate an array sized to its span count.
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }

        int visibleItemCount = recyclerView.getChildCount();

        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            // The largest last visible position across all spans is checked.
            lastVisibleItem = lastPositions[0];
            for (int position : lastPositions) {
                lastVisibleItem = Math.max(lastVisibleItem, position);
            }
        }

        // Example: with 20 items, position 19 visible and the list idle, the callback fires once
        // for that stop; stopping with position 18 last does not fire it.
        if (visibleItemCount > 0
                && ((totalItemCount - 1) == lastVisibleItem)
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
