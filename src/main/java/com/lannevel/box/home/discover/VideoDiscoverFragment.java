package com.lannevel.box.home.discover;

import android.os.Bundle;

import com.lannevel.box.home.video.SmallVideoRewardFragment;
import com.lannevel.box.home.video.bean.VideoAdEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.EventMessage;

/**
 * Full-screen player of a discover channel's grid. The grid hands its list over through
 * videoEntities; on leaving, the grid is refreshed and scrolled to the last video watched.
 */
public class VideoDiscoverFragment extends SmallVideoRewardFragment {
    public static List<VideoAdEntity> videoEntities;
    private String channelId;

    /** Copies the list, since the player clears the list it starts from. */
    public static VideoDiscoverFragment newInstance(int position, List<VideoAdEntity> list, String channelId) {
        VideoDiscoverFragment fragment = new VideoDiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", position);
        bundle.putSerializable("tempVideoList", list == null ? new ArrayList<VideoAdEntity>() : new ArrayList<>(list));
        bundle.putString("click_from", "discover");
        bundle.putString("channel", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getArguments().getString("channel");
    }

    @Override
    public String getPageName() {
        return "p_discover_video";
    }

    @Override
    public void appendTrackParams(boolean presented, HashMap<String, String> params) {
        super.appendTrackParams(presented, params);
        if (params != null) {
            params.put("channel", channelId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventMessage refresh = new EventMessage();
        refresh.type = 1;
        EventBus.getDefault().post(refresh);
        EventMessage scroll = new EventMessage();
        scroll.type = 2;
        scroll.position = currentPosition;
        EventBus.getDefault().post(scroll);
    }
}
