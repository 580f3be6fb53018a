/*
 * Shows a full-screen, non-cancelable dialog telling a new user how many draw chances they have,
 * passed in through the arguments and written into the count view. Both the close and start
 * buttons only dismiss the dialog.
 */
package com.lannevel.box.customview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.video.msss.R;

import app.core.ActivityUtils;

public class NewUserCircleRewardHintF extends BaseDialogFragment {

    public TextView countView;

    /**
     * Returns null without showing when the activity is destroyed. The count is stored in the
     * arguments under "canCashRedBagCount".
     */
    public static NewUserCircleRewardHintF showNewUserReward(FragmentActivity activity, int canDrawTimes) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return null;
        }
        NewUserCircleRewardHintF dialog = new NewUserCircleRewardHintF();
        Bundle args = new Bundle();
        args.putInt("canCashRedBagCount", canDrawTimes);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), NewUserCircleRewardHintF.class.getSimpleName());
        return dialog;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_f_new_user_circle_reward_hint;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.tv_start) {
            dismiss();
        }
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as 0, so the view then shows a count of 0. Writing the text
            // needs countView already set by initViews.
            int canCashRedBagCount = args.getInt("canCashRedBagCount");
            countView.setText(canCashRedBagCount+"个");
        }
    }

    @Override
    public void bindDismissOnRootClick() {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Back press and outside touches are ignored, so only the close and start buttons close
        // the dialog.
        getDialog().setCancelable(false);
        countView = rootView.findViewById(R.id.tv_count);
    }
}
