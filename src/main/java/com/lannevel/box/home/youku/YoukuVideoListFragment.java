/*
 * Shows a paged, vertically scrolling list of short videos under a header with the user's cash and
 * coin balances. createPresenter builds the YoukuDataLoader, which posts page requests and parses
 * each reply into YoukuData items. createAdapter then hands that loader to YoukuVideoListAdapter,
 * so the loader must exist before the adapter is made. setupRecyclerView installs a
 * LinearLayoutManager and a ScrollAutoPlayListener that starts the first fully visible player when
 * scrolling stops, and onPause releases all players. The account listener is added in onCreateView
 * and removed in onDestroyView, and updateAccountInfo reloads both the list and the balances.
 */
package com.lannevel.box.home.youku;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.request.PostRequest;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.account.WithDrawActivity;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.basefragment.BaseRecyclerViewFragment;
import com.lannevel.box.base.baseloader.ILoadingView;
import com.lannevel.box.home.income.IncomeActivity;
import com.video.msss.R;

import java.util.List;

import app.core.ContextHolder2;
import app.core.DataLoader;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.PagedDataLoader;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YoukuVideoListFragment extends BaseRecyclerViewFragment implements UserAccountManager.AccountListener {

    public YoukuDataLoader loader;

    public LinearLayout withdrawLayout;
    public TextView tvGoWithdraw, tvCashNum, tvCoinNum;

    /**
     * Row to refresh on the next resume while the fragment is visible; -1 means nothing is
     * pending.
     */
    public int pendingRefreshPosition = -1;

    /**
     * Passed to YoukuDataLoader as the page size, so each request asks for 20 items.
     */
    public int pageSize = 20;

    /**
     * Lets YoukuDataLoader.onLoadSuccess reach the adapter field so it can refresh the whole list.
     */
    public static BaseRecyclerViewAdapter getAdapter(YoukuVideoListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void accountStateChange() {
        // Only sets the inherited flag; no reload happens in this method.
        accountStateChanged = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with removeAccountListener in onDestroyView, so a recreated view registers again
        // after the old registration was removed.
        UserAccountManager.getInstance().addAccountListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserAccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public ILoadingView createLoadingView() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player on pause, so no video keeps playing while the fragment is not in
        // front.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending row is refreshed only while the fragment is visible to the user, and the
        // marker is cleared after a single refresh.
        if (getUserVisibleHint()) {
            if (pendingRefreshPosition != -1 && adapter != null) {
                adapter.notifyItemChanged(pendingRefreshPosition);
                pendingRefreshPosition = -1;
            }
        }
    }

    @Override
    public void updateAccountInfo() {
        refreshList();
        refreshBalance();
    }


    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * Handles auto-play on scroll. onScrolled keeps the visible adapter position range up to date,
     * and when scrolling settles, autoPlayVideo picks a fully visible player and handleVideo acts
     * on it according to the tag.
     */
    public static class ScrollAutoPlayListener extends RecyclerView.OnScrollListener {

        /**
         * The enum Auto play tag. 只有两个状态
         */
        public enum AutoPlayTag {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }

        /***
         * 当前可见的第一个条目的position
         */
        public int firstVisible = 0;

        /***
         * 当前可见的最后一个条目的position
         */
        public int lastVisible = 0;
        /***
         * 可见的条目的数量
         */
        public int visibleCount = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state triggers playback, so no video starts while the list is still
            // being dragged or flung.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.d("YoukuVideoListFragment", " SCROLL_STATE_IDLE");
                autoPlayVideo(recyclerView,AutoPlayTag.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //拿到当前屏幕可见条目的第一个和最后一个条目的position
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With any other layout manager the range stays unchanged; setupRecyclerView installs
            // a LinearLayoutManager.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                firstVisible = manager.findFirstVisibleItemPosition();
                lastVisible = manager.findLastVisibleItemPosition();
                // The number of rows shown: rows 3 to 5 give 3. It stays 0 until the first scroll,
                // so an idle event before that does nothing.
                visibleCount = lastVisible - firstVisible + 1;
            }
        }

        public final void autoPlayVideo(RecyclerView view, AutoPlayTag tag) {
            Log.d("YoukuVideoListFragment", " autoPlayVideo");
            // The loop indexes attached child views from the top, not adapter positions, and
            // counts up to visibleCount; a child without a player view is skipped.
            for (int i = 0; i < visibleCount; i++) {
                Log.d("YoukuVideoListFragment", " autoPlayVideo" + i);
                if (view == null ||
                        view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.JZVideoPlayerStandard) == null) {
                    continue;
                }
                YoukuVideoPlayer mCurrentVideoPlayer = view.getChildAt(i).findViewById(R.id.JZVideoPlayerStandard);
                Rect r = new Rect();
                // The local visible rect matches the full player only when it is entirely on
                // screen: a 600-pixel-high player with its top 100 pixels scrolled off gives top
                // 100 and is skipped.
                mCurrentVideoPlayer.getLocalVisibleRect(r);
                int videoheight = mCurrentVideoPlayer.getHeight();
                //只处理完整显示在屏幕内的第一个视频

                if (r.top == 0 && r.bottom == videoheight) {
                    Log.d("YoukuVideoListFragment", " autoPlayVideo rect");
                    handleVideo(tag, mCurrentVideoPlayer);
                    // Stops at the first match, so at most one player is handled per idle event.
                    break;
                }
            }
        }

        public final void handleVideo(AutoPlayTag tag, YoukuVideoPlayer player) {
            Log.d("YoukuVideoListFragment", "handleVideo: ");
            switch (tag) {
                case TAG_AUTO_PLAY_VIDEO:
                    // A playing or preparing player is left alone so it is not restarted.
                    if (player.state != Jzvd.STATE_PLAYING && player.state != Jzvd.STATE_PREPARING) {
                        player.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    // Pausing is done by simulating a tap on the start button, except when the
                    // player is already paused.
                    if (player.state != Jzvd.STATE_PAUSE) {
                        player.startButton.performClick();
                    }
                    break;
            }
        }
    }

    /**
     * Pages data from the server. createRequest builds each page's POST, parseResponse turns the
     * JSON reply into items, and the success and failure callbacks refresh the adapter or show a
     * toast.
     */
    public class YoukuDataLoader extends PagedDataLoader<YoukuData> {
        public YoukuDataLoader(boolean enableRefresh, boolean autoRefreshWhenFirstAttach, int pageSize) {
            super(enableRefresh, autoRefreshWhenFirstAttach, pageSize);
        }

        @Override
        public void onLoadSuccess(int loadType, int count, int totalCount) {
            // Refreshes the whole list whatever the loadType or counts are.
            getAdapter(YoukuVideoListFragment.this).notifyDataSetChanged();
        }

        @Override
        public PostRequest createRequest(int pageIndex, int pageSize) {
            Logger.d("YoukuVideoListFragment", "getResponseBodyCall page=" + pageIndex + "   count=" + pageSize);
            String baseURL = "https://api.example/short_video/list";
            JSONObject jsonObject = new JSONObject();
            try {
                // The body carries the page index and the page size as JSON, sent as
                // application/json in UTF-8; for page 2 with a size of 20 it holds page 2 and
                // count 20.
                jsonObject.put("page", pageIndex);
                jsonObject.put("count", pageSize);
                String json = jsonObject.toString();
                Log.d("YoukuVideoListFragment", "getResponseBodyCall: " + json);
                MediaType JSON = MediaType.parse("application/json;charset=utf-8");
                RequestBody requestBody = RequestBody.create(JSON, json);
                return RetrofitHttpManager.post(baseURL).requestBody(requestBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when building the JSON fails, in which case no request is returned.
            return null;
        }

        @Override
        public void onLoadFailed(int pageIndex, String message) {
            ToastUtils.showToast(ContextHolder2.getInstance().getAppContext(), "请重试!", Toast.LENGTH_SHORT);
        }

        @Override
        public List<YoukuData> parseResponse(JSONObject result) {
            Logger.d("JSONObject", result.toString());
            List<YoukuData> youkuDataList = null;
            // A missing code reads as 0 and a missing msg as an empty string, so such a reply
            // takes the failure branch and shows that message.
            int code = result.optInt("code");
            String msg = result.optString("msg");
            // Code 1 marks success; the item list is read from data, which is parsed from its
            // string form.
            if (code == 1) {
                String jsonData = result.optString("data");
                Logger.d("parseData", jsonData);
                youkuDataList = GsonUtils.fromJson(jsonData, new TypeToken<List<YoukuData>>() {
                }.getType());
                // A null or empty list shows the no-more-data toast and is still returned to the
                // loader as it is.
                if (youkuDataList == null || youkuDataList.size() == 0) {
                    ToastUtils.showToastRes(ContextHolder2.getInstance().getAppContext(), R.string.no_more_data, Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(ContextHolder2.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT);
            }
            // Null is returned for any code other than 1, and also when parsing yields null.
            return youkuDataList;
        }
    }

    public final void addRecyclerListeners(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new ScrollAutoPlayListener());
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    public final void initHeader(View view) {
        tvGoWithdraw = view.findViewById(R.id.tv_go_withdraw);
        withdrawLayout = view.findViewById(R.id.layout_withdraw);
        tvCashNum = view.findViewById(R.id.tv_cash_num);
        tvCoinNum = view.findViewById(R.id.tv_coin_num);
        // Both header actions require login; without it the login dialog is shown instead of
        // opening the screen.
        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    IncomeActivity.enterIncomeActivity();
                } else {
                    LoginHelper.showLoginDialog(getActivity());
                }
            }
        });
        tvGoWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), WithDrawActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    LoginHelper.showLoginDialog(getActivity());
                }
            }
        });

        // Fills the labels as soon as they exist, since refreshBalance does nothing while they are
        // null.
        refreshBalance();
    }


    public final void refreshBalance() {
        // Guards against calls made before initHeader has found the labels, such as a call from
        // updateAccountInfo.
        if (tvCashNum != null && tvCoinNum != null) {
            // Cash is shown with the 元 suffix; the coin count becomes text by concatenation with
            // an empty string.
            tvCashNum.setText(UserAccountManager.getInstance().getCashBalance() + "元");
            tvCoinNum.setText(UserAccountManager.getInstance().getGoldCoinBalance() + "");
        }
    }


    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // ScrollAutoPlayListener reads the visible range only from a LinearLayoutManager, so
        // auto-play depends on this choice.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        addRecyclerListeners(recyclerView);
    }

    @Override
    public void onTopContainerCreated(RelativeLayout topContainer) {
        super.onTopContainerCreated(topContainer);
        showShape = true;
        // The header is inflated without a parent and then added to the top container. initHeader
        // runs afterwards so its views can be found and the balances filled in.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yk_fragment_top_header, null, false);
        topContainer.addView(headerView);
        initHeader(headerView);
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        // Relies on createPresenter having already assigned loader; otherwise the adapter would
        // hold null and bindItem would fail on getItem.
        return new YoukuVideoListAdapter(getContext(), loader);
    }

    @Override
    public DataLoader createPresenter() {
        // Assigns the field as well as returning it, so the adapter shares this loader. Refresh is
        // disabled, the first attach loads automatically, and each page holds pageSize items.
        return loader = new YoukuDataLoader(false, true, pageSize);
    }
}
