package com.lannevel.box.home.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.R;

import java.util.ArrayList;

import cn.jzvd.Jzvd;

/**
 * Plays the list of videos it is given, from the tapped one, in a SmallVideoRewardFragment.
 */
public class SmallVideoActivity extends AppBoxBaseActivity {

    public static void enterSmallVideoActivity(Activity activity, int position, ArrayList<VideoAdEntity> videoList, String clickFrom) {
        if (activity == null || videoList == null) return;
        Intent intent = new Intent(activity, SmallVideoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("video_list", new ArrayList<>(videoList));
        intent.putExtra("click_from", clickFrom);
        activity.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "p_small_video";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h4_activity_small_video);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            SmallVideoRewardFragment page = SmallVideoRewardFragment.newInstance(intent.getIntExtra("position", 0),
                    (ArrayList<VideoAdEntity>) intent.getSerializableExtra("video_list"), intent.getStringExtra("click_from"));
            getSupportFragmentManager().beginTransaction().add(R.id.h4_small_video_container, page).commit();
            page.setUserVisibleHint(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
