package com.lannevel.box.home.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.video.SmallVideoRewardFragment;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import app.core.IntBox;

/**
 * Plays a list of videos (the search results) from the tapped one. When opened from the search
 * screen, leaving it makes that screen search again, so like counts are fresh.
 */
public class VideoCategoryActcity extends AppBoxBaseActivity {

    public static void enterSmallVideoActivity(Activity activity, int position, ArrayList<VideoAdEntity> list, boolean fromSearch) {
        Intent intent = new Intent(activity, VideoCategoryActcity.class);
        intent.putExtra("position", position);
        intent.putExtra("video_list", new ArrayList<>(list));
        intent.putExtra("from_search", fromSearch);
        activity.startActivity(intent);
    }

    /** SearchFoodActivity reruns its search on IntBox(1). */
    public static void notifySearchChanged() {
        EventBus.getDefault().post(new IntBox(1));
    }

    @Override
    public String getPageId() {
        return "p_category_video";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_fragment_host);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            boolean fromSearch = intent.getBooleanExtra("from_search", false);
            SmallVideoRewardFragment page = SmallVideoRewardFragment.newInstance(intent.getIntExtra("position", 0),
                    (ArrayList<VideoAdEntity>) intent.getSerializableExtra("video_list"), fromSearch ? "search" : "category");
            getSupportFragmentManager().beginTransaction().add(R.id.h5_fragment_container, page).commit();
            page.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && getIntent().getBooleanExtra("from_search", false)) {
            notifySearchChanged();
        }
    }
}
