package com.lannevel.box.home.video;

import android.view.View;
import android.widget.RelativeLayout;

import com.lannevel.box.fragment.BaseFragment;

import java.util.HashMap;

import app.core.CircleViewHolder;
import app.core.CircleViewManager;
import app.core.UserAccountManager;
import cn.jzvd.Jzvd;

/**
 * Base of the video pages. While a page is on screen it decides whether the activity's floating
 * reading-reward circle shows: only for a logged-in user, on a page that allows it and has not
 * turned it off. Account changes are applied the next time the page shows.
 */
public abstract class BaseVideoFloatFragment extends BaseFragment {

    public boolean floatWindowEnabled = true;
    public boolean floatViewVisible = true;
    /**
     * Whether this page set the circle last; only then does hiding the page take it away.
     */
    public boolean circleOwner = false;
    /**
     * Set by the account listeners of the subclasses; cleared by updateAccountInfo2.
     */
    public boolean accountStateChanged = false;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onPageShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!canPlayInBackground()) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onPageShown();
        } else if (!isVisibleToUser) {
            if (circleOwner) {
                circleOwner = false;
                showCircleView(false);
            }
            if (!canPlayInBackground()) {
                Jzvd.releaseAllVideos();
            }
        }
    }

    private void onPageShown() {
        refreshLoader();
        if (accountStateChanged) {
            updateAccountInfo2();
        } else {
            applyFloatView();
        }
    }

    public void setFloatWindowEnabled(boolean enabled) {
        floatWindowEnabled = enabled;
        applyFloatView();
    }

    public void setFloatViewVisible(boolean visible) {
        floatViewVisible = visible;
        applyFloatView();
    }

    /**
     * Only the page the user sees changes the shared circle; a page that hides takes it away.
     */
    public void applyFloatView() {
        if (!getUserVisibleHint() || getActivity() == null) return;
        circleOwner = true;
        showCircleView(floatViewVisible && floatWindowEnabled && isFloatWindowAllowed()
                && UserAccountManager.getInstance().isLoggedIn());
    }

    public void showCircleView(boolean show) {
        if (getActivity() == null) return;
        CircleViewHolder holder = CircleViewManager.getInstance().getHolder(getActivity());
        RelativeLayout circleView = holder == null ? null : holder.getCircleView();
        if (circleView != null) {
            // Hidden, it keeps its place: the video tab's envelopes and coins still start from it.
            circleView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isFloatWindowAllowed() {
        return true;
    }

    /**
     * False: the page's players are released when it is paused or hidden.
     */
    public boolean canPlayInBackground() {
        return true;
    }

    /**
     * Re-applies the status bar of the page when it shows.
     */
    public void refreshLoader() {
        initImmersionBar();
    }

    public void updateAccountInfo2() {
        accountStateChanged = false;
        applyFloatView();
    }

    /**
     * Extra params of the page reports that the subclasses send themselves.
     */
    public void putExtraInfo(boolean isEntryPageLog, HashMap<String, String> info) {
        appendTrackParams(isEntryPageLog, info);
    }
}
