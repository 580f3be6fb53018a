package com.lannevel.box.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.melneza.baseutils.GlobalConfig;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.SlideViewPager;
import com.lannevel.box.home.video.videolist.VideoContainerFragment;
import com.lannevel.box.home.views.BottomNavigationView;
import com.video.msss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig2;
import app.core.AppConfig3;
import app.core.EventMessage2;
import app.core.TabIndexManager;
import app.core.HomeTabNavigator;
import app.core.ReadRewardManager;
import app.core.UpdateChecker;
import app.core.UserAccountManager;

/**
 * 首页: the bottom tab bar over a pager of the tab fragments, named by HomeTabNavigator from each tab's key.
 */
public class HomeActivity extends AppBoxBaseActivity {

    /** Set by the video lists when most of their videos are nearly full-screen tall. */
    public static boolean isVideoHeightBig;

    private SlideViewPager viewPager;
    private BottomNavigationView bottomNav;
    private final List<TabIndexManager.TabIndexItem> tabItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        viewPager = findViewById(R.id.home_view_pager);
        bottomNav = findViewById(R.id.home_bottom_navigation);
        for (BottomNavigationView.TabItem tab : bottomNav.getDatas()) {
            TabIndexManager.TabIndexItem item = new TabIndexManager.TabIndexItem();
            item.navigationKey = tab.key;
            item.navigationName = tab.title;
            tabItems.add(item);
        }
        viewPager.setOffscreenPageLimit(tabItems.size());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        bottomNav.setOnItemClickListener((index, tab) -> viewPager.setCurrentItem(index, false));
        EventBus.getDefault().register(this);
        UpdateChecker.getInstance().checkUpdate(this, GlobalConfig.getInstance().getChannelName());
        // Reading rewards start on entering home; a new guest starts them when the new-user hint closes.
        if (!UserAccountManager.travelLogined) {
            ReadRewardManager.reportEntry();
            ReadRewardManager.allowRead();
        }
    }

    @Override
    public String getPageId() {
        return "p_home";
    }

    /** Shows the tab of this key, as the tab bar would on its click. */
    private void selectTab(String key) {
        int index = bottomNav.indexOfTab(key);
        viewPager.setCurrentItem(index, false);
        bottomNav.selectTab(index);
    }

    /** Restyles the bottom bar for the page shown: 0 over the full-screen video list, otherwise the plain bar. */
    public void handleViewPagerBottom(int style) {
        bottomNav.setBackgroundResource(style == 0 ? R.color.home_bottom_dark : R.color.home_bottom_light);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventMessage2 event) {
        EventBus.getDefault().removeStickyEvent(event);
        switch (event.code) {
            case 0:
            case 1:
                handleViewPagerBottom(event.code);
                break;
            case 2:
                selectTab(event.message);
                break;
            case 6:
                selectTab("key_my_page");
                break;
            case 8:
                selectTab(AppConfig3.isReviewBypassed() ? "key_video_list" : "key_video_page");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.home_view_pager + ":" + viewPager.getCurrentItem());
        if (current instanceof VideoContainerFragment && ((VideoContainerFragment) current).popSmallVideoListFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The legacy pager behaviour: the fragments get setUserVisibleHint as their page shows. */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle extras = new Bundle();
            if ("key_h5_page".equals(tabItems.get(position).navigationKey)) {
                extras.putString("url", AppConfig2.lotteryUrl);
            }
            return Fragment.instantiate(HomeActivity.this, HomeTabNavigator.getTabFragmentName(tabItems, position, extras), extras);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }
    }
}
