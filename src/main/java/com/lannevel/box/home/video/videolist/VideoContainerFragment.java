/*
 * Stacks two child fragments in one container: a tabbed small-video list added when the view is
 * created, and a small-video player page that addSmallVideoListFragment lays over it and
 * popSmallVideoListFragment removes again. Visibility hints from the parent reach only the top
 * child. The list is told when it is covered or uncovered, so its current page can track leaving
 * and entering.
 */
package com.lannevel.box.home.video.videolist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lannevel.box.customview.SmallVideoPlayer;
import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.BaseVideoFloatFragment;
import com.lannevel.box.home.video.VideoTabFragment;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

import app.core.Logger;

public class VideoContainerFragment extends BaseVideoFloatFragment {
    public View containerView;

    public VideoListTabFragment listTabFragment;
    public VideoTabFragment smallVideoFragment;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.layout_container, container, false);
        // A new list fragment is created on each view creation and sits at the bottom of the
        // container underneath any player page.
        listTabFragment = new VideoListTabFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, listTabFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().addToBackStack(VideoListTabFragment.class.getName());
        return containerView;
    }

    /**
     * The pages inside report themselves.
     */
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean isFloatWindowAllowed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("bobge", "VideoContainerFragment setUserVisibleHint=" + isVisibleToUser);
        // The flag is static, so this container's visibility switches it for every
        // SmallVideoPlayer at once.
        SmallVideoPlayer.startAllowed = isVisibleToUser;
        // Only the top child gets the hint: the player page when present, otherwise the list
        // underneath.
        if (smallVideoFragment != null) {
            smallVideoFragment.setUserVisibleHint(isVisibleToUser);
        } else if (listTabFragment != null) {
            listTabFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void addSmallVideoListFragment(ArrayList videoList, String defaultVideoId) {
        // A second call while the player page is showing is ignored, so at most one player page
        // exists at a time.
        if (smallVideoFragment != null) {
            return;
        }
        Logger.d("bobge", "addSmallVideoListFragment");
        smallVideoFragment = VideoTabFragment.newInstance(0, videoList, defaultVideoId);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, smallVideoFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().addToBackStack(VideoTabFragment.class.getName());
        ((HomeActivity) getActivity()).handleViewPagerBottom(0);
        // Needs onCreateView to have run, since listTabFragment is used without a null check; the
        // host activity must also be a HomeActivity for the cast above.
        listTabFragment.trackLeave();
    }

    public boolean popSmallVideoListFragment() {
        Logger.d("bobge", "getChildFragmentManager().getFragments().size()=" + getChildFragmentManager().getFragments().size());
        // Fewer than two children means only the list is present, so nothing is popped and false
        // is returned.
        if (getChildFragmentManager().getFragments() == null ||  getChildFragmentManager().getFragments().size() <= 1) {
            return false;
        }
        if (smallVideoFragment == null) {
            return false;
        }
        getChildFragmentManager().beginTransaction().remove(smallVideoFragment).commitAllowingStateLoss();
        getChildFragmentManager().popBackStack();
        // Clearing the field lets addSmallVideoListFragment add a new player page and sends later
        // visibility hints back to the list.
        smallVideoFragment = null;
        listTabFragment.trackEnter();
        return true;
    }

    public boolean hasChildFragments() {
        // A null fragment list counts as no children; otherwise any child at all gives true.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments == null) {
            return false;
        } else {
            Logger.d("handleViewPagerBottom", "getChildFragmentManager().getFragments().size()=" + getChildFragmentManager().getFragments().size());
            return getChildFragmentManager().getFragments().size() > 0;
        }
    }
}
