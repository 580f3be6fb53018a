package com.lannevel.box.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lannevel.box.base.baseloader.DefaultBottomLoadingView;

import java.util.List;

/**
 * Wraps a list adapter and adds a footer row after its items. When the user scrolls the footer
 * into view while it shows "loading", onLoadMore is called once; the caller ends the round with
 * finishLoading, showNoMore or showError. A tap on the failed footer calls onRetry.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        void onLoadMore();

        void onRetry();
    }

    public static final int TYPE_FOOTER = -1000;
    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;

    public final Context context;
    public final RecyclerView.Adapter inner;
    public LoadMoreListener loadMoreListener;
    public int state = STATE_LOADING;
    public boolean loading = false;
    public boolean footerHidden = false;
    public RecyclerView recyclerView;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) checkLoadMore(rv);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy > 0 || dx > 0) checkLoadMore(rv);
        }
    };

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * A request has ended; the footer may ask for the next page again.
     */
    public void finishLoading() {
        loading = false;
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    /**
     * A load-more request has started: the footer shows loading and asks for nothing more.
     */
    public void showLoadingMore() {
        loading = true;
        setState(STATE_LOADING);
    }

    public void showNoMore() {
        loading = false;
        setState(STATE_NO_MORE);
    }

    public void showError() {
        loading = false;
        setState(STATE_ERROR);
    }

    public void hideFooter() {
        if (footerHidden) return;
        footerHidden = true;
        notifyItemRemoved(inner.getItemCount());
    }

    public void setState(int newState) {
        state = newState;
        if (footerHidden) {
            footerHidden = false;
            notifyItemInserted(inner.getItemCount());
        } else {
            notifyItemChanged(inner.getItemCount());
        }
    }

    public void checkLoadMore(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager == null || footerHidden || loading || state != STATE_LOADING || loadMoreListener == null) return;
        View last = manager.getChildAt(manager.getChildCount() - 1);
        if (last != null && manager.getPosition(last) == getItemCount() - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (footerHidden ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        DefaultBottomLoadingView footer = new DefaultBottomLoadingView(context);
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            footer.setLayoutParams(lp);
        } else {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_ERROR && loadMoreListener != null) {
                    loading = true;
                    setState(STATE_LOADING);
                    loadMoreListener.onRetry();
                }
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position, payloads);
            return;
        }
        DefaultBottomLoadingView footer = (DefaultBottomLoadingView) holder.itemView;
        if (state == STATE_NO_MORE) {
            footer.showNoMore();
        } else if (state == STATE_ERROR) {
            footer.showError();
        } else {
            footer.showLoading();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
        rv.addOnScrollListener(scrollListener);
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
        inner.onAttachedToRecyclerView(rv);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        rv.removeOnScrollListener(scrollListener);
        recyclerView = null;
        inner.onDetachedFromRecyclerView(rv);
    }
}
