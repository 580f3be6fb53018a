package com.lannevel.box.home.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.category.VideoCategoryActcity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a discover channel's videos from the tapped one (VideoDiscoverFragment).
 */
public class VideoDiscoverActcity extends AppBoxBaseActivity {

    /**
     * A null list plays VideoDiscoverFragment.videoEntities. fromSearch makes the search screen
     * search again on leaving, as VideoCategoryActcity does.
     */
    public static void enterVideoDiscoverActivity(Activity activity, int position, ArrayList<VideoAdEntity> list, boolean fromSearch, String channelId) {
        if (list != null) {
            VideoDiscoverFragment.videoEntities = list;
        }
        Intent intent = new Intent(activity, VideoDiscoverActcity.class);
        intent.putExtra("position", position);
        intent.putExtra("from_search", fromSearch);
        intent.putExtra("channel", channelId);
        activity.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "p_discover_video";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_fragment_host);
        if (savedInstanceState == null) {
            List<VideoAdEntity> list = VideoDiscoverFragment.videoEntities;
            VideoDiscoverFragment page = VideoDiscoverFragment.newInstance(getIntent().getIntExtra("position", 0), list,
                    getIntent().getStringExtra("channel"));
            getSupportFragmentManager().beginTransaction().add(R.id.h5_fragment_container, page).commit();
            page.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && getIntent().getBooleanExtra("from_search", false)) {
            VideoCategoryActcity.notifySearchChanged();
        }
    }
}
