/*
 * Shows a centered, non-cancelable dialog with fixed text about a consecutive-reward bonus, which
 * only its single button closes. initData builds the title with two highlighted substrings and the
 * subtitle with one highlighted, resized substring. When there are no arguments it returns early,
 * and both texts keep the layout's content.
 */
package com.lannevel.box.customview.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.video.msss.R;

import app.core.ActivityUtils;

public class ContinuityRewardF extends BaseDialogFragment {

    public TextView titleView;
    public TextView subTitleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn:
                dismiss();
                break;
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_f_continuity_reward;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initData() {
        Bundle bd = getArguments();
        if (null == bd) return;
        bd.getInt("canCashRedBagCount");
        String title = "每连续领取 1个\n红包收益增加 1%";
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        String[] strs = {"1个", "1%"};
        // Every entry of strs is highlighted in the same SpannableStringBuilder, so all the spans
        // end up in one title text.
        for (String str : strs) {
            ActivityUtils.buildHighlight(ssb, title, str, Color.parseColor("#EA4036"));
        }
        titleView.setText(ssb);
        // Highlights the 50% part of the subtitle, and 18 is passed as that part's size.
        ActivityUtils.highlightInViewSized(subTitleView, "连续红包奖励最高增加 50%", "50%", Color.parseColor("#EA4036"), 18);
    }

    @Override
    public void bindDismissOnRootClick() {
        // Only this button closes the dialog; root taps are left unbound.
        rootView.findViewById(R.id.iv_btn).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        getDialog().setCancelable(false);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
    }

}
