/*
 * Shows the logged-in account's liked videos in a three-column grid, nine per page.
 * RewardListAdapter is wrapped in AutoLoadMoreAdapter, whose footer triggers load-more and retry.
 * getLikeUsers requests a page, and handleVideoList reads the "data" array through Gson, replaces
 * or appends videos, and ends paging on an empty or short page. Tapping a cell wraps every loaded
 * video in a VideoAdEntity and opens SmallVideoActivity at that position. Each onResume reloads
 * from page 1, and a logged-out account gets the list cleared instead of a request.
 */
package com.lannevel.box.home.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.customview.SpaceItemDecoration;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.personal.adapter.RewardListAdapter;
import com.lannevel.box.home.video.SmallVideoActivity;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.loadmore.AutoLoadMoreAdapter;
import com.video.msss.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.UserAccountManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public List<SmallVideoEntity> videoList;
    public RewardListAdapter adapter;

    public AutoLoadMoreAdapter loadMoreAdapter;

    public int page = 1;
    /**
     * Nine fills three rows of the three-column grid, and a page with fewer than 9 items ends
     * paging.
     */
    public int pageSize = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_reward_list_fragment,container,false);
        // Creates the list and both adapters, which bindListeners and getLikeUsers rely on.
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("RewardListFragment","RewardListFragment onResume");
        // Each resume refreshes from page 1, so likes added elsewhere appear on return.
        getLikeUsers(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    public final void bindListeners() {
        loadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onRetry() {
                Logger.i("RewardListFragment", "onRetry ");
                // Retry and load-more both pass true and reuse the current page, which advances
                // only after a full page.
                getLikeUsers(true);
            }

            @Override
            public void onLoadMore() {
                Logger.i("devtag", "onLoadMore ");
                getLikeUsers(true);
            }
        });

        adapter.setItemClickListener(new RewardListAdapter.RewardClickListener() {
            @Override
            public void onItemClick(int itemPoisition) {

                // Wraps every loaded video in the same order, so the tapped grid position indexes
                // the matching entry in ads.
                ArrayList<VideoAdEntity> ads = new ArrayList<>();
                for(int i=0;i<videoList.size();i++){
                    ads.add(new VideoAdEntity(videoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
                }

                // "reward_list" is passed with the list and the tapped position to the player
                // screen.
                SmallVideoActivity.enterSmallVideoActivity(RewardListFragment.this.getActivity(),itemPoisition,
                        ads, "reward_list");
            }
        });
    }

    public boolean isStatisticsEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    public final void handleVideoList(String result,boolean loadMore) {
        try {
            Logger.d("RewardListFragment","doSuccess result="+result+"page="+page);
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            // A nonzero code skips everything, leaving the list and footer untouched.
            if (code == 0) {
                // Cleared before parsing, so an empty first page ends with an empty grid and a
                // no-more footer.
                if (!loadMore) {
                    videoList.clear();
                }
                JSONArray array = new JSONObject(result).getJSONArray("data");

                // The anonymous TypeToken subclass keeps the generic List type for Gson's
                // fromJson.
                Type listType = new TypeToken<List<SmallVideoEntity>>() {
                }.getType();
                Gson gson = new Gson();
                List<SmallVideoEntity> list = gson.fromJson(array.toString(), listType);

                if (null == list || list.size() == 0) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    loadMoreAdapter.showNoMore();
                    return;
                }
                videoList.addAll(list);
                Logger.d("RewardListFragment","mVideoList.size="+videoList.size());
                recyclerView.getAdapter().notifyDataSetChanged();

                // With pageSize 9, a full page of 9 moves page to 2 and shows the loading footer.
                // A page of 4 shows no more and leaves page unchanged.
                if (list.size() < pageSize) {
                    loadMoreAdapter.showNoMore();
                    return;
                }
                page ++;
                loadMoreAdapter.showLoading();
            }
        } catch (Exception e) {
            Logger.e("RewardListFragment","doSuccess parser data error:" + e.getMessage());
        }
    }

    public final void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.reward_recyler);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // The grid_space dimension in pixels sets the SpaceItemDecoration spacing between cells.
        int margin = getResources().getDimensionPixelOffset(R.dimen.grid_space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin));

        videoList = new ArrayList<>();
        adapter = new RewardListAdapter(getContext(),videoList);
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(),this.adapter);

        // The wrapper is set as the RecyclerView's adapter, so getAdapter() elsewhere returns it.
        recyclerView.setAdapter(loadMoreAdapter);
    }

    public final void getLikeUsers(boolean loadMore) {
        // When logged out and the list exists, the grid is emptied and the footer hidden, with no
        // request sent.
        if(!UserAccountManager.getInstance().isLoggedIn()){
            if (null != videoList) {
                videoList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                loadMoreAdapter.showNoMore();
                loadMoreAdapter.hideFooter();
                return;
            }
        }

        if (!loadMore) {
            page = 1;
        }

        // The loading footer is shown only when fetching a page beyond the first.
        if(page>1) {
            loadMoreAdapter.showLoading();
        }

        RetrofitHttpManager.post("http://api.example/content/video/like/list")
                .params("page",""+page)
                .params("count",""+pageSize)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("RewardListFragment","getLikeUsers error:"+e.getMessage());
                        // Checked before use because this callback runs when the response arrives.
                        if(loadMoreAdapter!=null) {
                            loadMoreAdapter.showError();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        // loadMore, captured from this call, decides whether handleVideoList
                        // appends or replaces.
                        handleVideoList(s,loadMore);
                    }
                });
    }
}
