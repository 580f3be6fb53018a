/*
 * Fragment base that shows a DataLoader-fed list and switches between list, empty and network
 * views as the loader reports back through LoadCallback. onCreateView builds the view tree once
 * and caches it in rootView, asking subclasses for the adapter, loader, empty view and loading
 * view. The first load is lazy: it runs once, from onResume or setUserVisibleHint, when the
 * fragment is visible, guarded by firstLoad. Pull-down goes through onRefresh. Load-more fires
 * when scrolling stops with the last item flush against the list's bottom. Loader state values
 * gate each request: 3 blocks loadData, 4 blocks load-more, and load-more needs 1.
 */
package com.lannevel.box.base.basefragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.baseloader.DefaultBottomLoadingView;
import com.lannevel.box.base.baseloader.ILoadingView;
import com.lannevel.box.home.video.BaseVideoFloatFragment;
import com.video.msss.R;

import app.core.DataLoader;
import app.core.LoadCallback;
import app.core.Logger;

/**
 * <pre>
 *     desc   : 基础的RecyclerView fragment
 * </pre>
 * 增加了 scroll listener 接口
 */

public abstract class BaseRecyclerViewFragment extends BaseVideoFloatFragment implements LoadCallback, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public View rootView;
    public ILoadingView loadingView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public DataLoader presenter;
    public boolean lazyLoadEnabled = true;
    public boolean loadMoreEnabled = false;
    public BaseRecyclerViewAdapter adapter;
    public ViewGroup noDataContainer;
    public View networkView;
    public boolean showShape = false;
    public View shapeView;
    /**
     * Cleared just before the first lazy loadData. A first load that loadData declines, for
     * example because checkPage rejects the page, is therefore not retried by visibility changes.
     */
    public boolean firstLoad = true;
    /**
     * Set when loadMore is issued and cleared in loadPullUp, so only one page request is in flight
     * at a time.
     */
    public boolean loadingMore = false;
    public OnScrollCallback scrollListener;

    public RelativeLayout topContainer;

    /**
     * Main-thread handler; onDestroy drops everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnScrollCallback {
        void onScrolled2(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged2(RecyclerView recyclerView, int newState);
    }

    @Override
    public void loadNormal(boolean success, int size, Object params) {
        // Results arriving without a loader are ignored.
        if (presenter == null) return;
        refreshLayout.setRefreshing(false);
        // Failure with no items shows the network view, and success with no items shows the empty
        // view. Anything else shows the list: success=false with size=5 keeps the list.
        if (size == 0 && !success) {
            showLoading();
        } else if (success && size == 0) {
            showNoData();
        } else {
            showList();
        }
    }

    @Override
    public void loadPullDown(boolean success, int size, Object params) {
        if (presenter == null) return;
        refreshLayout.setRefreshing(false);
        // Only a refresh that returns items switches to the list. An empty or failed refresh
        // leaves the current views as they are.
        if (size > 0) {
            showList();
        }
    }

    @Override
    public void loadPullUp(boolean success, int size, Object params) {
        if (presenter == null) return;
        refreshLayout.setRefreshing(false);
        // Clearing the flag lets the next idle scroll in checkLoadMore request another page.
        loadingMore = false;
    }

    public abstract boolean isLoadMoreEnabled();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.network_view) {
            onRetry();
        } else if (view.getId() == R.id.no_data_view) {
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is built once and reused on later calls, which keeps the adapter, loader and
        // listeners. It is inflated with a null root, so the layout's root params are not applied.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            topContainer = rootView.findViewById(R.id.top_container);
            onTopContainerCreated(topContainer);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyvlerview);
            recyclerView.setNestedScrollingEnabled(false);
            shapeView = rootView.findViewById(R.id.shape);
            TextView refreshTips = (TextView) rootView.findViewById(R.id.refresh_tips);
            if (showShape) shapeView.setVisibility(View.VISIBLE);
            // An existing loader is kept. A new one is registered with this fragment as its
            // callback before any load is started.
            if (presenter == null) {
                presenter = createPresenter();
                if (presenter != null)
                    presenter.setCallback(this);
            }
            // onResume and setUserVisibleHint read this value once the hook has set it here.
            lazyLoadEnabled = isLazyLoadEnabled();
            adapter = createAdapter();
            if (adapter != null)
                recyclerView.setAdapter(adapter);
            setupRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // refreshLayout is assigned later in this method, but this listener only runs
                    // on scroll events after onCreateView returns. When scrolling settles with the
                    // loader in state 1 and the spinner still showing, the spinner is cleared
                    // before checking for load-more.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滑动停止时重置残留的刷新状态
                        if (presenter != null && presenter.getState() == 1
                                && refreshLayout.isRefreshing()
                        ) {
                            refreshLayout.setRefreshing(false);
                            Logger.d("reset_state", "reset_state" + "----------------------");
                        }
                        checkLoadMore();
                    }
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged2(recyclerView, newState);
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Uses the top of the first attached child: 0 when flush, negative when
                    // scrolled. A top of -40 disables pull-to-refresh, and no children gives 0,
                    // which enables it. This child is not always adapter position 0, so a later
                    // row that lands exactly at the top also enables it.
                    int mScrollY = 0;
                    if (recyclerView != null && recyclerView.getChildCount() != 0) {
                        View c = recyclerView.getChildAt(0);
                        int scrollY = c.getTop();
                        mScrollY += scrollY;
                    }
                    refreshLayout.setEnabled(mScrollY >= 0 ? true : false);

                    if (scrollListener != null) {
                        scrollListener.onScrolled2(recyclerView, dx, dy);
                    }
                }
            });
            // Read once here; changes to isLoadMoreEnabled after creation have no effect.
            loadMoreEnabled = isLoadMoreEnabled();
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
            noDataContainer = (ViewGroup) rootView.findViewById(R.id.no_data_view);
            View emptyView = createEmptyView();
            // Either the subclass view or the default no-data layout fills the whole container.
            if (emptyView == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                noDataContainer.addView(LayoutInflater.from(getActivity()).inflate(R.layout.base_no_data_layout, null), layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                noDataContainer.addView(emptyView, layoutParams);
            }
            networkView = rootView.findViewById(R.id.network_view);
            networkView.setOnClickListener(this);
            loadingView = createLoadingView();
            // The default loading view is only created here, not added to the layout.
            if (loadingView == null) {
                loadingView = new DefaultBottomLoadingView(getActivity());
            }
            RelativeLayout totalContainer = (RelativeLayout) rootView.findViewById(R.id.total_container);
        }
        return rootView;
    }

    /**
     * Tap on the no-network view.
     */
    public void onRetry() {
        loadData();
    }

    /**
     * Pulls the list again as a pull-down would; nothing before the view exists.
     */
    public void refreshList() {
        // onRefresh dereferences refreshLayout, so nothing happens before the view exists.
        if (presenter != null && refreshLayout != null) {
            onRefresh();
        }
    }

    public void onTopContainerCreated(RelativeLayout topContainer) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.release();
        // Removes all pending callbacks and messages so none run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The spinner is shown only when there is a loader whose result will clear it.
        refreshLayout.setRefreshing(presenter != null);
        if (presenter != null) presenter.refresh(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint stays true unless a pager sets it false, so ordinary fragments load
        // on their first resume. Pager pages wait until they become visible.
        if (getUserVisibleHint() && firstLoad && lazyLoadEnabled) {
            firstLoad = false;
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires an existing view, so a hint that arrives before onCreateView does not load.
        // onResume handles that case later.
        if (lazyLoadEnabled && isVisibleToUser && presenter != null && (getView() != null) && firstLoad) {
            //开启懒加载
            firstLoad = false;
            loadData();
        }
    }

    /**
     * 获取布局ID
     */
    public int getLayoutId() {
        // An override must still contain the ids recyvlerview, swiperefreshlayout, no_data_view
        // and network_view, which onCreateView uses without null checks.
        return R.layout.base_recyclerview_fragment_layout;
    }

    /**
     * 创建loading view
     */
    public abstract ILoadingView createLoadingView();

    /**
     * 创建空view
     */
    public abstract View createEmptyView();

    public boolean isLazyLoadEnabled() {
        return true;
    }

    /**
     * 创建 adapter
     */
    public abstract BaseRecyclerViewAdapter createAdapter();

    /**
     * 创建 presenter
     */
    public abstract DataLoader createPresenter();

    /**
     * 初始化 recycler view
     */
    public abstract void setupRecyclerView(RecyclerView recyclerView);

    public void showNoData() {
        setViewVisible(networkView, false);
        setViewVisible(recyclerView, false);
        setViewVisible(noDataContainer, true);
        refreshLayout.setRefreshing(false);
    }

    public void showLoading() {
        // Despite the name, this shows networkView, not loadingView. loadNormal calls it for
        // failed loads with no items.
        setViewVisible(networkView, true);
        setViewVisible(recyclerView, false);
        setViewVisible(noDataContainer, false);
        refreshLayout.setRefreshing(false);
    }

    public void showList() {
        refreshLayout.setRefreshing(false);
        setViewVisible(networkView, false);
        setViewVisible(recyclerView, true);
        setViewVisible(noDataContainer, false);
    }

    /**
     * Null views are skipped, and hiding uses GONE so hidden views take no space.
     */
    public void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideAllViews() {
        refreshLayout.setRefreshing(false);
        setViewVisible(loadingView, false);
        setViewVisible(networkView, false);
        setViewVisible(recyclerView, false);
        setViewVisible(noDataContainer, false);
    }

    public void loadData() {
        // 状态 3 表示正在加载，避免重复请求
        if (presenter != null && presenter.getState() != 3 && presenter.checkPage(getPageName())) {
            presenter.setState(3);
            // Every view stays hidden with the spinner on until loadNormal chooses one.
            hideAllViews();
            refreshLayout.setRefreshing(true);
            presenter.fetchData(null);
        }
    }

    public void checkLoadMore() {
        //判断加载更多
        if (!loadMoreEnabled) {
            return;
        }
        if (loadingMore) {
            return;
        }

        if (refreshLayout.isRefreshing()) {
            return;
        }
        if (4 == presenter.getState()) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With no attached children the lookup yields null and the method returns.
        View lastVisibleChild = manager.getChildAt(manager.getChildCount() - 1);
        if ((null == lastVisibleChild)) return;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lastVisibleChild.getLayoutParams();
        int childBottom = lastVisibleChild.getBottom() + lp.bottomMargin;
        int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
        int lastVisiblePosition = manager.getPosition(lastVisibleChild);
        // The last child's bottom plus its margin must equal the list's inner bottom exactly, and
        // it must be the last adapter item. For example, bottom 1000 minus padding 20 gives 980; a
        // child at 960 with margin 20 matches. Any gap means no request.
        if (childBottom == recyclerBottom && lastVisiblePosition == manager.getItemCount() - 1
                ) {
            // loadingMore is set before loadMore so that re-entrant scroll events cannot issue a
            // second request.
            if (presenter != null && presenter.getState() == 1) {
                loadingMore = true;
                presenter.loadMore(null);
            }
        }
    }
}
