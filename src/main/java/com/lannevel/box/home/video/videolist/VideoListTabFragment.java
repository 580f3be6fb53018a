/*
 * Shows the small-video list as swipeable tabs that depend on login: a recommend page always, with
 * an attention page before it when logged in. reloadPage rebuilds the titles, indicator and pages
 * together. It runs when the view is created, when a deferred reload meets visibility, and when
 * the account listener sees the login state flip while visible. Visibility hints and enter/leave
 * tracking are passed only to the page the ViewPager currently shows. reloadPage reads its views
 * from rootView, so the view must exist before any rebuild.
 */
package com.lannevel.box.home.video.videolist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.jzvd.Jzvd;

import com.lannevel.box.customview.CustomViewPager;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.video.BaseVideoFloatFragment;
import com.lannevel.box.home.video.adapter.BaseFragmentPagerAdapter;
import com.lannevel.box.home.views.WithdrawView;
import com.video.msss.R;

import java.util.ArrayList;

import app.core.DensityUtils3;
import com.gyf.immersionbar.ImmersionBar;
import app.core.LineIndicatorView;
import app.core.Logger;
import app.core.MagicIndicatorHelper;
import app.core.NavigatorAdapter;
import app.core.PagerIndicator;
import app.core.PagerTitleView;
import app.core.TextTitleView;
import app.core.UserAccountManager;
import app.core.CommonNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoListTabFragment extends BaseVideoFloatFragment implements UserAccountManager.AccountListener {
    /**
     * Login state the current pages were built for, compared on each account event to decide
     * whether a rebuild is needed.
     */
    public boolean loggedIn = false;

    @Override
    public void accountStateChange() {
        // accountStateChanged is set on every event, even when the login state has not changed.
        accountStateChanged = true;
        if (loggedIn != UserAccountManager.getInstance().isLoggedIn()) {
            loggedIn = UserAccountManager.getInstance().isLoggedIn();
            // A rebuild while hidden is deferred through pendingReload and carried out by
            // onBecomeVisible.
            if (getUserVisibleHint()) {
                reloadPage();
            } else {
                pendingReload = true;
            }
        }
    }

    public View rootView;
    public MagicIndicator magicIndicator;
    public CustomViewPager viewPager;

    public ArrayList<String> tabTitles;
    public ArrayList<BaseFragment> pageFragments;

    public boolean userVisible = false;
    public WithdrawView withdrawView;
    public SmallVideoListFragment recommendFragment;
    public SmallVideoListFragment attentionFragment;

    /**
     * Set when a login change arrives while hidden; cleared at the start of reloadPage.
     */
    public boolean pendingReload = false;

    /**
     * Passes every message straight to the default dispatch; its queue is cleared in
     * onDestroyView.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_list_fragment, container, false);
        // Recorded before initViews builds the pages, so the first account event compares against
        // the state those pages reflect.
        loggedIn = UserAccountManager.getInstance().isLoggedIn();
        initViews();
        setupListeners();
        // The listener is removed in onDestroyView, pairing each registration with one view
        // lifetime.
        UserAccountManager.getInstance().addAccountListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Jzvd playback is wound down with backPress and releaseAllVideos when the view goes away.
        Jzvd.backPress();
        super.onDestroyView();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        Jzvd.releaseAllVideos();
        UserAccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("VideoListTabFragment", "VideoListTabFragment onResume");
        // onResume refreshes only when this fragment is also marked visible to the user.
        if (getUserVisibleHint()) {
            onBecomeVisible();
        }
    }

    @Override
    public void onStart() {
        // When nested in VideoContainerFragment, the float window is switched off before
        // super.onStart runs, and again on each visibility change.
        if (getParentFragment() != null && getParentFragment() instanceof VideoContainerFragment) {
            setFloatWindowEnabled(false);
        }
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("VideoListTabFragment", "VideoListTabFragment isVisibleToUser=" + isVisibleToUser);
        if (getParentFragment() != null && getParentFragment() instanceof VideoContainerFragment) {
            setFloatWindowEnabled(false);
        }
        // Hints can arrive before onCreateView. In that case they are dropped after the float
        // window update, and userVisible keeps its old value.
        if (rootView == null) {
            return;
        }
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (firstVisit) {
                firstVisit = false;
            }
            onBecomeVisible();
        }
        // Only the selected page receives the hint; the bound check guards against a ViewPager
        // index past the end of the page list.
        if (viewPager != null && pageFragments != null && viewPager.getCurrentItem() < pageFragments.size()) {
            pageFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(userVisible);
        }
    }

    @Override
    public void updateAccountInfo() {
        updateAccountInfo2();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true);
        immersionBar.titleBar(rootView.findViewById(R.id.title_bar));
        immersionBar.init();
    }

    /**
     * Called by VideoContainerFragment when the player page is removed; it is forwarded only if
     * the current page is a SmallVideoListFragment.
     */
    public void trackEnter() {
        if (viewPager != null && pageFragments != null && viewPager.getCurrentItem() < pageFragments.size()) {
            if (pageFragments.get(viewPager.getCurrentItem()) instanceof SmallVideoListFragment) {
                ((SmallVideoListFragment) pageFragments.get(viewPager.getCurrentItem())).trackEnter();
            }
        }
    }

    /**
     * Counterpart of trackEnter, called by VideoContainerFragment when the player page covers this
     * list.
     */
    public void trackLeave() {
        if (viewPager != null && pageFragments != null && viewPager.getCurrentItem() < pageFragments.size()) {
            if (pageFragments.get(viewPager.getCurrentItem()) instanceof SmallVideoListFragment) {
                ((SmallVideoListFragment) pageFragments.get(viewPager.getCurrentItem())).trackLeave();
            }
        }
    }

    public boolean firstVisit = true;

    /**
     * A pending reload takes precedence over the attention refresh. Exceptions are logged rather
     * than thrown, so a failure here does not escape onResume or setUserVisibleHint.
     */
    public final void onBecomeVisible() {
        try {
            Logger.d("VideoListTabFragment", "userVisible:" );
            if (pendingReload) {
                reloadPage();
            } else {
                refreshAttentionList();
            }
        } catch (Exception e) {
            Logger.e("VideoListTabFragment", "onResume error:" + e.getMessage());
        }
    }

    public final void refreshAttentionList() {
        // attentionFragment stays null until the pages have been built while logged in.
        if (attentionFragment != null) {
            attentionFragment.refreshAttentionList();
        }
    }

    public final void setupPages() {
        // A new list is made on each call, so the adapter built below is handed only the fresh
        // pages.
        pageFragments = new ArrayList<>();
        pageFragments.clear();
        // Logged in, the pages are [attention (type 1), recommend (type 0)]; logged out, only
        // [recommend]. This order must match the titles reloadPage puts in tabTitles, because the
        // adapter indexes both lists with the same position.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            recommendFragment = SmallVideoListFragment.newInstance(0);
            attentionFragment = SmallVideoListFragment.newInstance(1);
            pageFragments.add(attentionFragment);
            pageFragments.add(recommendFragment);
        } else {
            recommendFragment = SmallVideoListFragment.newInstance(0);
            pageFragments.add(recommendFragment);
        }
        SmallVideoVpAdapter pageAdapter = new SmallVideoVpAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);

        // Item 1 is the recommend tab when logged in; when logged out, index 0 is the only page.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            Logger.d("reloadPage", "setCurrentItem 1");
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    public final void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows tabTitles, and a null list yields no tabs.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LineIndicatorView indicator = new LineIndicatorView(context);
                indicator.setMode(2);
                indicator.setLineWidth(DensityUtils3.dpToPx(context, 20.0F));
                indicator.setLineHeight(DensityUtils3.dpToPx(context, 3.0F));
                indicator.setColors(Color.parseColor("#fff73657"));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                TextTitleView titleView = new TextTitleView(context);
                titleView.setNormalColor(Color.parseColor("#ffa2a2a2"));
                titleView.setSelectedColor(Color.parseColor("#ff43474d"));
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(16f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured for each title, so clicking tab i selects page i.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    public final void initViews() {
        magicIndicator = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.vp_container);
        // initViews triggers the first full build of tabs and pages before the withdraw view is
        // set up.
        reloadPage();
        initWithdrawView();
    }

    public final void initWithdrawView() {
        withdrawView = rootView.findViewById(R.id.withdraw_layout);
        withdrawView.setLayoutBackground(R.drawable.title_bar_bg_2);
        withdrawView.setAmountTextColor("#ff43474d");
    }

    public final void setupListeners() {
    }

    public final void reloadPage() {
        pendingReload = false;
        // The views are looked up again here, so this method does not depend on initViews having
        // stored them.
        magicIndicator = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.vp_container);
        Logger.d("reloadPage", "reloadPage");
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.clear();
        // The tab strip stays hidden when logged out, when only the recommend tab exists.
        magicIndicator.setVisibility(View.GONE);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            tabTitles.add(getString(R.string.small_video_attention));
            magicIndicator.setVisibility(View.VISIBLE);
        }
        tabTitles.add(getString(R.string.small_video_recommend));
        // The titles are filled in before setupIndicator and setupPages, both of which read
        // tabTitles.
        setupIndicator();
        setupPages();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * The inner adapter reads the fragment's live pageFragments and tabTitles fields, so both
     * lists must stay the same length.
     */
    public class SmallVideoVpAdapter extends BaseFragmentPagerAdapter {

        public SmallVideoVpAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, pageFragments);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int i) {
            return tabTitles.get(i);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on a data-set
            // notification, so the old pages are dropped and recreated.
            return BaseFragmentPagerAdapter.POSITION_NONE;
        }
    }
}
