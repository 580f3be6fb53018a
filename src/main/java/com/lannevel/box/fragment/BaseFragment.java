/*
 * Base fragment that reports page enter and leave events, with time spent, to Analytics for
 * subclasses whose getPageName() is non-empty. Entry is tracked in onResume or when the visible
 * hint turns true; leaving in onPause or when the hint turns false, with the lifecycle callbacks
 * acting only while the hint is true. enterTime is the shared state: trackEnter stamps it,
 * trackLeave computes the duration from it and resets it to 0, so a leave with no open entry is
 * skipped. Subclasses add parameters through getExtraParams and appendTrackParams, and the status
 * bar gets default ImmersionBar settings.
 */
package com.lannevel.box.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.lannevel.box.x5Webview.X5BaseWebView;

import java.util.HashMap;

import app.core.Analytics;
import com.gyf.immersionbar.ImmersionBar;
import app.core.Logger;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends SimpleImmersionFragment {

    public String pageName = "";
    public FragmentActivity activity;
    public X5BaseWebView webView;

    public String pageTag;

    public boolean firstResume = true;
    public long enterTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // pageName is taken from the subclass only here, so setUserVisibleHint calls arriving
        // before onCreate see the empty default and track nothing.
        pageName = getPageName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment marked visible is tracked, so a page hidden behind another does not log
        // when the activity pauses.
        if (getUserVisibleHint()) {
            if (!TextUtils.isEmpty(pageName)) {
                trackLeave();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstResume = false;
        if (getUserVisibleHint()) {
            if (!TextUtils.isEmpty(pageName)) {
                trackEnter();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!TextUtils.isEmpty(pageName)) {
            if (isVisibleToUser) {
                trackEnter();
            } else {
                trackLeave();
            }
        }
    }


    private void trackEnter() {
        enterTime = System.currentTimeMillis();
        Logger.log("BaseFragment", "enterPage:" + pageName);
        HashMap<String, String> params = new HashMap<>();
        if (getExtraParams() != null) {
            // Entries are copied into a fresh map, so keys added later go into params and not into
            // the map the subclass returned.
            params.putAll(getExtraParams());
        }
        appendTrackParams(true, params);
        Analytics.pageEnter(pageName, params);
    }

    private void trackLeave() {
        // 0 means no visit is open, e.g. a pause after the hint already went false; without this
        // the duration would be measured from the epoch.
        if (enterTime == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (getExtraParams() != null) {
            params.putAll(getExtraParams());
        }
        appendTrackParams(false, params);
        // Example: entry stamped at 1000 ms and leave at 4500 ms gives duration 3500, sent as the
        // string "3500".
        long duration = System.currentTimeMillis() - enterTime;
        Logger.log("BaseFragment", "leavePage:" + pageName + "===duration==" + duration + "======key_extra_scene_info===" + params.get("local_click_from"));
        // Put after the extra and appended params, so it replaces any "duration" key they
        // supplied.
        params.put("duration", String.valueOf(duration));
        Analytics.pageLeave(pageName, params);
        enterTime = 0;
    }

    public abstract String getPageName();

    public HashMap<String, String> getExtraParams() {
        return null;
    }

    /**
     * Hook called after the extra params are copied, with enter true on entry and false on leave;
     * keys it puts replace same-named getExtraParams values.
     */
    public void appendTrackParams(boolean enter, HashMap<String, String> baseParams) {

    }


    @Override
    public void initImmersionBar() {
        // Applies default ImmersionBar settings; override this to change them for a page.
        ImmersionBar.with(this).init();
    }


}
