/*
 * Builds a row of bottom tabs from the configured TabIndexManager items, or from a default set
 * when none are configured. The constructor runs initData, which fills tabs through addTab or
 * addDefaultTabs, and then inflateTabs, which inflates one equally weighted view per TabItem in
 * list order, renumbers each tab to its position and selects the first. After that, the i-th child
 * and tabs.get(i) describe the same tab. indexOfTab, hasVideoPage, selectTab and setTabDotVisible
 * rely on this by walking the children and reading tabs at the same index. A tab click either
 * opens the login dialog or selects the tab and notifies the OnTabClickListener.
 */
package com.lannevel.box.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig3;
import app.core.Logger;
import app.core.LoginHelper;
import app.core.PrefsHelper;
import app.core.TabIndexManager;
import app.core.UserAccountManager;

public class BottomNavigationView extends LinearLayout {

    public OnTabClickListener onItemClickListener;
    /**
     * Filled in order by initData; each entry gets its views and final index in inflateTabs, so
     * the list must not change without inflating again.
     */
    public List<TabItem> tabs = new ArrayList<TabItem>();
    /**
     * Reflects whether showTaskDot or hideTaskDot ran last.
     */
    public boolean taskDotVisible = false;

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int selected = getContext().getResources().getColor(R.color.appbox_main_color);
        int unSelected = getContext().getResources().getColor(R.color.grey_primary);

        initData();
        inflateTabs();
    }

    public List<TabItem> getDatas() {
        return tabs;
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns the position of the first tab with the given key, or 0 when none matches, so an
     * unknown key falls back to the first tab.
     */
    public int indexOfTab(String navKey) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TabItem tabItem = tabs.get(i);
            if (tabItem.key.equals(navKey)) {
                return i;
            }
        }
        return 0;
    }

    public void initData() {

        Logger.d("devlog", "initData=" + TabIndexManager.indexItems.size());

        // 遍历数据
        for (TabIndexManager.TabIndexItem item : TabIndexManager.indexItems
        ) {

            addTab(item);
        }

        // 没有首页配置时使用默认页签
        if (TabIndexManager.indexItems == null || TabIndexManager.indexItems.size() <= 0) {
            addDefaultTabs();
        }
    }

    // 根据配置项添加页签
    public final void addTab(TabIndexManager.TabIndexItem item) {
        // Keys not listed below add nothing. Each tab takes its name and key from the item; the
        // index copied here is replaced by the list position in inflateTabs.
        switch (item.navigationKey) {
            case "key_discover":
                TabItem discoverTab = new TabItem(item.navigationName, R.drawable.me, R.drawable.me_normal, item.selectedRes, item.unSelectedRes);
                discoverTab.index = item.index;
                discoverTab.key = item.navigationKey;
                tabs.add(discoverTab);
                break;
            case "key_h5_page":
                TabItem tab0 = new TabItem(item.navigationName, R.drawable.me, R.drawable.me_normal, item.selectedRes, item.unSelectedRes);
                tab0.index = item.index;
                tab0.key = item.navigationKey;
                tabs.add(tab0);
                break;
            case "key_video_page":
                TabItem tab1 = new TabItem(item.navigationName, R.drawable.tools, R.drawable.tools_narmal, item.selectedRes, item.unSelectedRes);
                tab1.index = item.index;
                tab1.key = item.navigationKey;
                tabs.add(tab1);
                break;

            case "key_category_page":
                TabItem categorTab = new TabItem(item.navigationName, R.drawable.me, R.drawable.me_normal, item.selectedRes, item.unSelectedRes);
                categorTab.index = item.index;
                categorTab.key = item.navigationKey;
                tabs.add(categorTab);
                break;
            case "key_task_page":
                TabItem tab = new TabItem(item.navigationName, R.drawable.task, R.drawable.task_narmal, item.selectedRes, item.unSelectedRes);
                tab.index = item.index;
                tab.key = item.navigationKey;
                tabs.add(tab);
                break;
            case "key_video_list":
            case "key_youku":
                TabItem videoTab = new TabItem(item.navigationName, R.drawable.tools, R.drawable.tools_narmal, item.selectedRes, item.unSelectedRes);
                videoTab.index = item.index;
                videoTab.key = item.navigationKey;
                tabs.add(videoTab);

                break;
            case "key_my_page":
                TabItem tab3 = new TabItem(item.navigationName, R.drawable.me, R.drawable.me_normal, item.selectedRes, item.unSelectedRes);
                tab3.index = item.index;
                tab3.key = item.navigationKey;
                tabs.add(tab3);
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    public void inflateTabs() {
        removeAllViews();
        int index = 0;
        for (final TabItem tabItem : tabs) {
            // Each view is inflated without a parent and added with MATCH_PARENT size and weight
            // 1, so all tabs share the bar's width equally.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);
            tabItem.indicatorView = (TextView) view.findViewById(R.id.tab_indicate);
            tabItem.textView = (TextView) view.findViewById(R.id.tab_text);
            tabItem.imageView = (ImageView) view.findViewById(R.id.tab_image);
            tabItem.textLayout = (RelativeLayout) view.findViewById(R.id.layout_text_bottom);
            tabItem.dotView = (TextView) view.findViewById(R.id.iv_dot_icon);
            // The dot is shown only on the key_h5_page tab, and only when the flag stored by
            // setTabDotVisible is true, so its state survives a rebuild.
            if ("key_h5_page".equals(tabItem.key) && PrefsHelper.getBoolean("file_user_data", "key_bottom_dot_view", false)) {
                tabItem.dotView.setVisibility(View.VISIBLE);
            } else {
                tabItem.dotView.setVisibility(View.GONE);
            }
            ColorStateList csl = getResources().getColorStateList(R.color.bottom_navigation_text_selector);
            tabItem.textView.setTextColor(csl);
            tabItem.indicatorView.setBackgroundResource(R.drawable.shape_bottom_tab_indicate);
            ((TextView) view.findViewById(R.id.tab_text)).setText(tabItem.title);
            // Replaces the index from configuration or defaults with the tab's position; with
            // lottery closed, the default indexes 0, 2, 3 become 0, 1, 2, matching child order.
            tabItem.index = index;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未登录时点击我的页面或福利页（视配置而定），则先弹出登录
                    if (!UserAccountManager.getInstance().isLoggedIn() && (tabItem.key.equals("key_h5_page") && !AppConfig3.isLotteryClosed() || tabItem.key.equals("key_my_page"))) {
                        LoginHelper.showLoginDialog(getContext());
                        return;
                    }
                    selectTab(tabItem.index);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(tabItem.index, tabItem);
                    }
                }
            });
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            addView(view, layoutParams);
            index++;
        }
        //默认index选中第一项

        selectTab(0);
    }

    // 添加默认页签
    @SuppressLint("ResourceType")
    public final void addDefaultTabs() {
        // The first default tab points to the video list when review bypass is on and to the video
        // page otherwise; hasVideoPage and the tab colours depend on this choice.
        TabItem tab0 = new TabItem(getContext().getString(R.string.bottom_tab0), R.drawable.game, R.drawable.game_narmal, null, null);
        tab0.index = 0;
        if (AppConfig3.isReviewBypassed()) {
            tab0.key = "key_video_list";
        } else {
            tab0.key = "key_video_page";
        }

        tabs.add(tab0);
        // The welfare tab is added only while lottery is open, so the defaults have three or four
        // tabs.
        if (!AppConfig3.isLotteryClosed()) {
            TabItem welfare = new TabItem(getContext().getString(R.string.bottom_tab4), R.drawable.task_red_icon_year, R.drawable.task_red_icon_year, null, null);
            welfare.index = 1;
            welfare.key = "key_h5_page";
            tabs.add(welfare);
        }
        TabItem tab1 = new TabItem(getContext().getString(R.string.bottom_tab1), R.drawable.task_red_icon_year, R.drawable.task_red_icon_year, null, null);
        tab1.index = 2;
        tab1.key = "key_task_page";
        tabs.add(tab1);
        TabItem tab3 = new TabItem(getContext().getString(R.string.bottom_tab2), R.drawable.me, R.drawable.me_normal, null, null);
        tab3.index = 3;
        tab3.key = "key_my_page";
        tabs.add(tab3);
    }

    // 是否包含视频页签
    public boolean hasVideoPage() {
        // Only inflated children are checked, so this is false before inflateTabs has run.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TabItem tabItem = tabs.get(i);
            if (tabItem.key.equals("key_video_page")) {
                return true;
            }
        }
        return false;
    }

    // 显示底部任务提醒
    public void showTaskDot() {
        for (TabItem tab : tabs
        ) {
            if ("key_task_page".equals(tab.key)) {
                // For the task tab, the reminder swaps the text block for the image, and
                // hideTaskDot swaps them back; every tab with this key is changed.
                tab.textLayout.setVisibility(GONE);
                tab.imageView.setVisibility(VISIBLE);
                taskDotVisible = true;
            }
        }
    }

    public void hideTaskDot() {
        for (TabItem tab : tabs
        ) {
            if ("key_task_page".equals(tab.key)) {
                tab.textLayout.setVisibility(VISIBLE);
                tab.imageView.setVisibility(GONE);
                taskDotVisible = false;
            }
        }
    }

    public void selectTab(int currentSelectedIndex) {
        // Does nothing before any tab is inflated.
        int countItem = getChildCount();
        if (countItem <= 0) {
            return;
        }

        for (int i = 0; i < countItem; i++) {
            TabItem tabItem = tabs.get(i);

            // The colour scheme applies to the whole bar: selecting the first tab while a
            // key_video_page tab exists gives every tab the first text selector and indicator, and
            // any other case gives every tab the second pair.
            if (currentSelectedIndex == 0 && hasVideoPage()) {
                ColorStateList csl = getResources().getColorStateList(R.color.bottom_navigation_text_selector);
                tabItem.textView.setTextColor(csl);
                tabItem.indicatorView.setBackgroundResource(R.drawable.shape_bottom_tab_indicate);
            } else {
                ColorStateList csl = getResources().getColorStateList(R.color.bottom_navigation_text_selector2);
                tabItem.textView.setTextColor(csl);
                tabItem.indicatorView.setBackgroundResource(R.drawable.shape_bottom_tab_indicate_2);
            }

            // Only the chosen tab gets selected text and a visible indicator; an index outside the
            // range leaves every tab unselected.
            if (i == currentSelectedIndex) {
                Logger.d("bottomNagvigationView", "currentSelectedIndex = " + i);

                tabItem.textView.setSelected(true);
                tabItem.indicatorView.setVisibility(VISIBLE);
            } else {
                Logger.d("bottomNagvigationView", "i = " + i);

                tabItem.textView.setSelected(false);
                tabItem.indicatorView.setVisibility(GONE);
            }
        }
    }

    public void setTabDotVisible(String navKey, boolean visible) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TabItem tabItem = tabs.get(i);
            if (tabItem.key.equals(navKey)) {
                // The flag is stored under one preference key for any matching tab, and
                // inflateTabs reads it only for the key_h5_page tab.
                PrefsHelper.putBoolean("file_user_data", "key_bottom_dot_view", visible);
                View view = getChildAt(i);
                view.findViewById(R.id.iv_dot_icon).setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }


    /**
     * Holds a tab's title, key, position and the views bound in inflateTabs; only the title is
     * kept from the constructor arguments.
     */
    public class TabItem {
        public String title;
        public TextView indicatorView;
        public TextView textView;
        public ImageView imageView;
        public int index;
        public String key;
        public TextView dotView;

        public RelativeLayout textLayout;

        public TabItem(String title, int idSeleted, int idUnselected, String selectedRes, String unSelectedRes) {
            this.title = title;
        }
    }

    /**
     * Called after the tab has been selected, with its position and item.
     */
    public interface OnTabClickListener {
        void onClick(int index, TabItem tabItem);
    }


}
