package com.lannevel.box.home.category.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.category.CategoryFragment;
import com.lannevel.box.home.category.VideoCategoryActcity;
import com.lannevel.box.home.discover.DiscoverFragmentTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.TabIndexManager;
import app.core.UserAccountManager;
import backend.BackendServer;

/** Video search from the category tab's search bar: suggestions while typing, results, an empty result, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchFoodActivityTest {

    @After
    public void tearDown() {
        TabIndexManager.indexItems.clear();
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    @Test
    public void typingSuggestsAndSearchShowsResults() throws Exception {
        BackendServer.start();
        AppLauncher.login();
        Activity home = DiscoverFragmentTest.homeWithTabs("key_video_page", "key_category_page", "key_my_page");
        CategoryFragment category = DiscoverFragmentTest.showTab(home, "key_category_page", CategoryFragment.class);
        category.getView().findViewById(R.id.h5_search_bar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchFoodActivity search = Robolectric.buildActivity(SearchFoodActivity.class, intent).setup().get();
        TextView box = search.findViewById(R.id.et_search_key);

        box.setText("番茄");
        AppLauncher.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.lv_search_key_list).getVisibility());
        assertTrue(search.keyWords.contains("三分钟番茄炒蛋"));

        search.findViewById(R.id.tv_search_conform).performClick();
        AppLauncher.settle();
        RecyclerView results = laidOut(search, R.id.lv_search_food_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoCategoryActcity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        box.setText("没有这个视频");
        search.findViewById(R.id.tv_search_conform).performClick();
        AppLauncher.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_empty).getVisibility());

        search.findViewById(R.id.ic_clean_search).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        assertTrue(search.suggestions.contains("番茄"));
    }
}
