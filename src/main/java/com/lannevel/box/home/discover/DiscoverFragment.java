/*
 * Builds the discover screen. It fetches a channel config over HTTP, shows an optional banner from
 * it, and turns the channel list into tabs, each backed by one VideoContentFragment page.
 * onCreateView registers for EventBus, finds the views, then calls loadChannels, and the retry
 * button of the no-network layout calls loadChannels again. A successful response goes through
 * updateChannels, which rebuilds the pager and tab strip only when the tab names differ. EventBus
 * messages and tab clicks reach the visible page through the adapter's fragment cache, so they act
 * only after a channel list has been applied.
 */
package com.lannevel.box.home.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.customview.NoNetFrameLayout;
import com.lannevel.box.customview.SlideViewPager;
import com.lannevel.box.customview.SlidingTabStrip;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.discover.entity.ChannelEntity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.EventMessage;
import app.core.ImageLoader;
import app.core.Logger;
import app.core.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 发现tab
 */
public class DiscoverFragment extends BaseFragment {

    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;
    private List<ChannelEntity> channels;
    /**
     * Stays null until updateChannels first applies a list, and is replaced by a new adapter each
     * time the channel names change.
     */
    private DiscoverPagerAdapter pagerAdapter;
    private NoNetFrameLayout noNetFrameLayout;
    private ImageView bannerImage;

    private View rootView;

    /**
     * Last position received in a type 2 message. It is passed to the visible page's
     * scrollToPosition.
     */
    int mCurrentPos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // The check stops a second onCreateView on the same instance from registering twice.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        loadChannels();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the pager and the page's RecyclerView. Type 1
     * re-notifies the visible page's adapter, and type 2 scrolls it to messageEvent.position.
     * Other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        Logger.d("discover", "RefreshMessage=" + messageEvent.type);

        // 1: 刷新当前列表；2: 滚动到指定位置
        if (messageEvent.type == 1) {
            // getItem returns the cached instance for that index, which is the fragment the pager
            // shows, so the call reaches the live page.
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof VideoContentFragment) {
                ((VideoContentFragment) fragment).notifyAdapterChanged();
            }
        } else if (messageEvent.type == 2) {
            mCurrentPos = messageEvent.position;
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof VideoContentFragment) {
                ((VideoContentFragment) fragment).scrollToPosition(mCurrentPos);
            }
            Logger.d("discover", "mCurrentPos="+messageEvent.position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets up the status bar only while this page is marked visible to the user.
        if (getUserVisibleHint()) {
            initImmersionBar();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public String getPageName() {
        return "p_discover";
    }

    /**
     * Compares tab names only, in order. A different size, or any differing name at the same
     * index, counts as a change. A null list counts as no change, and so does an empty list while
     * none is shown. Example: shown [A, B] and new [A, C] gives true at index 1, while new [A, B]
     * gives false whatever the tab ids are.
     */
    private boolean isChannelListChanged(List<ChannelEntity> newList) {
        if (newList != null) {
            int newSize = newList.size();
            if (newSize != channels.size()) {
                return true;
            } else {
                // 如果全部匹配，则表示没有变化，不需要刷新UI。否则需要刷新UI
                for (int i = 0; i < newSize; i++) {
                    if (!channels.get(i).getName().equals(newList.get(i).getName())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    private void initViews() {
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_header);
        noNetFrameLayout = (NoNetFrameLayout) rootView.findViewById(R.id.net_frame_layout);
        tabStrip = (SlidingTabStrip) rootView.findViewById(R.id.tabLayout);
        viewPager = (SlideViewPager) rootView.findViewById(R.id.vp_container);
        noNetFrameLayout.setRefreshListener(new NoNetFrameLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadChannels();
            }
        });
    }

    private void loadChannels() {
        // Replaces the listener on every call. Tapping the tab that is already selected makes its
        // page reload from the start.
        tabStrip.setTabClickListener(new SlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (viewPager.getCurrentItem() == position) {
                    try {
                        Fragment fragment = pagerAdapter.getItem(position);
                        if (fragment instanceof VideoContentFragment) {
                            ((VideoContentFragment) fragment).onRefresh();
                        }
                    } catch (Exception e) {}
                }
            }
        });
        // Shows the error layout up front when there is no connection. The request below is still
        // sent, and only its error callback changes the flag afterwards.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            noNetFrameLayout.set404Visiable(true);
        } else {
            noNetFrameLayout.set404Visiable(false);
        }

        RetrofitHttpManager.post("https://api.example/user/explore_config")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("loadChannels", "data=" + e.getMessage());
                        noNetFrameLayout.set404Visiable(true);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.d("loadChannels", "data=" + data);
                        try {
                            if (channels == null) {
                                channels = new ArrayList<>();
                            }

                            // Banner fields are read from the "data" object, while
                            // ChannelEntity.parser gets the whole response string. Any exception,
                            // including a missing data object, is swallowed and leaves the screen
                            // unchanged.
                            final JSONObject data1 = new JSONObject(data).optJSONObject("data");
                            // An empty or absent banner_pic hides the banner. Otherwise the image
                            // is cropped to the item corner radius, and a tap opens banner_url in
                            // the web view activity.
                            if (TextUtils.isEmpty(data1.optString("banner_pic"))) {
                                bannerImage.setVisibility(View.GONE);
                            } else {
                                bannerImage.setVisibility(View.VISIBLE);
                                ImageLoader.loadCropRounded(bannerImage, data1.optString("banner_pic"),
                                        getActivity().getResources().getDimensionPixelOffset(R.dimen.video_item_radius), R.drawable.shape_video_list_item_bg);
                                bannerImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        X5WebViewActivity.startWebViewActivity(getActivity(), data1.optString("banner_url"));
                                    }
                                });
                            }

                            List<ChannelEntity> newChannels = ChannelEntity.parser(data);
                            updateChannels(newChannels);
                        } catch (Exception e) {}
                    }
                });
    }

    /**
     * Returns early when the names match, so a retry that returns the same tabs keeps the existing
     * pages and their loaded videos.
     */
    private void updateChannels(List<ChannelEntity> newChannels) {
        if (!isChannelListChanged(newChannels)) {
            return;
        }

        // The list is refilled in place because this same object is handed to the adapter.
        channels.clear();
        channels.addAll(newChannels);

        for (int i=0; i < channels.size();i++){
            Logger.d("loadChannels", "tabModels.name=" + channels.get(i).getName());
        }

        // Builds a new adapter with an empty cache, so every page is recreated for the new channel
        // set.
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), channels);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setTabs(channels);

        // Keeps every page but the current one alive off screen. With 4 channels the limit is 3,
        // so switching tabs does not reload a page.
        viewPager.setOffscreenPageLimit(channels.size() - 1);
    }


    /**
     * Creates one VideoContentFragment per channel, passes the channel's tab id as the "channel"
     * argument, and keeps each instance by position.
     */
    public class DiscoverPagerAdapter extends FragmentStatePagerAdapter {
        private List<? extends SlidingTabStrip.TabItem> channels;
        private Map<Integer, Fragment> fragmentCache;

        public DiscoverPagerAdapter(FragmentManager fm, List<? extends SlidingTabStrip.TabItem> channels) {
            super(fm);
            this.channels = channels;
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        /**
         * The first call for a position creates and caches a page with
         * channels.get(position).getTab_id(), and later calls return that same instance.
         */
        @Override
        public Fragment getItem(int position) {
            if (fragmentCache.containsKey(position) ) {
                return fragmentCache.get(position);
            }

            Fragment contentFragment = new VideoContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("channel", channels.get(position).getTab_id());
            contentFragment.setArguments(bundle);
            fragmentCache.put(position, contentFragment);
            return contentFragment;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
