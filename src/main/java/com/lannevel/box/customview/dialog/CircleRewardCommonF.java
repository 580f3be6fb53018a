/*
 * Shows a centered, non-cancelable reward dialog with a title, an optional description, up to two
 * buttons and an optional close icon. Builder writes the texts into an arguments Bundle under
 * fixed keys. initData reads the same keys back after the views exist and decides each part's
 * visibility. Button taps request dismissal first and then call the listener set through the
 * chained setters. The listeners live in fields, not in the arguments, so a recreated fragment has
 * none.
 */
package com.lannevel.box.customview.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.video.msss.R;

import app.core.ActivityUtils;

public class CircleRewardCommonF extends BaseDialogFragment {

    /**
     * Copies of the argument values, filled in by initData.
     */
    public String titleText;
    public String redTitleText;
    public String descText;
    public String htmlDescText;
    public String redDescText;
    public String leftButtonText;
    public String rightButtonText;
    public boolean showCloseIcon;
    public int topIconResId;

    public TextView titleView;
    public TextView descView;
    public TextView btnLeftView;
    public TextView btnRightView;
    public ImageView closeIconView;
    public ImageView topImageView;

    public LeftClickListener leftClickListener;
    public RightClickListener rightClickListener;

    @Override
    public void onClick(View v) {
        // Each button requests dismissal before its listener runs.
        switch (v.getId()) {
            case R.id.tv_btn_right:
                dismiss();
                if (rightClickListener != null) {
                    rightClickListener.onClicked();
                }
                break;
            case R.id.tv_btn_left:
                dismiss();
                if (leftClickListener != null) {
                    leftClickListener.onClicked();
                }
            case R.id.iv_close:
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
        return R.layout.dialog_f_circle_reward_common;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initData() {
        Bundle bd = getArguments();
        if (null == bd) return;
        titleText = bd.getString("title");
        redTitleText = bd.getString("title_red");
        descText = bd.getString("desc");
        htmlDescText = bd.getString("html_desc");
        redDescText = bd.getString("desc_red");
        leftButtonText = bd.getString("btn_left");
        rightButtonText = bd.getString("btn_right");
        // A resource id of 0 means no icon, and the layout's own image stays.
        topIconResId = bd.getInt("iv_top_res_id", 0);
        // The fallback of true applies only when the key is missing. build() always writes the
        // key, so a builder-made dialog shows the close icon only after setShowCloseIcon(true).
        showCloseIcon = bd.getBoolean("show_close_icon", true);

        titleView.setText(titleText);
        // Recolors the redTitleText part inside titleText; the step is skipped when redTitleText
        // is empty.
        if (!TextUtils.isEmpty(redTitleText)) {
            ActivityUtils.highlightInView(titleView, titleText, redTitleText, Color.parseColor("#ED4446"));
        }

        // An HTML description wins over plain desc, and with neither the view is hidden. The HTML
        // branch applies no highlight and leaves visibility as the layout sets it.
        if (!TextUtils.isEmpty(htmlDescText)) {
            descView.setText(Html.fromHtml(htmlDescText));
        } else if (!TextUtils.isEmpty(descText)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descText);
            if (!TextUtils.isEmpty(redDescText)) {
                ActivityUtils.highlightInView(descView, descText, redDescText, Color.parseColor("#ED4446"));
            }
        } else {
            descView.setVisibility(View.GONE);
        }

        // The left button appears only with text. The right button always stays visible and keeps
        // the layout's text when none is given.
        if (!TextUtils.isEmpty(leftButtonText)) {
            btnLeftView.setVisibility(View.VISIBLE);
            btnLeftView.setText(leftButtonText);
        } else {
            btnLeftView.setVisibility(View.GONE);
        }
        if (topIconResId != 0) {
            topImageView.setImageResource(topIconResId);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            btnRightView.setText(rightButtonText);
        }

        closeIconView.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindDismissOnRootClick() {
        btnLeftView.setOnClickListener(this);
        btnRightView.setOnClickListener(this);
        closeIconView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Cancel is disabled on the dialog itself, so back press and outside touches don't close
        // it.
        getDialog().setCancelable(false);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        btnLeftView = rootView.findViewById(R.id.tv_btn_left);
        btnRightView = rootView.findViewById(R.id.tv_btn_right);
        closeIconView = rootView.findViewById(R.id.iv_close);
        topImageView = rootView.findViewById(R.id.iv_top);
    }

    public CircleRewardCommonF setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public CircleRewardCommonF setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public CircleRewardCommonF showIn(FragmentActivity activity) {
        // Tags with the simple class name; showWithTag removes this instance before adding it, so
        // calling showIn again does not stack copies.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        return this;
    }

    /**
     * Unset strings go into the Bundle as null, which the isEmpty checks in initData treat as
     * absent.
     */
    public static class Builder {
        public String title;
        public String titleRed;
        public String desc;
        public String htmlDesc;
        public String descRed;
        public String btnLeft;
        public String btnRight;
        public boolean showCloseIcon;
        public int iconResId;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRed(String titleRed) {
            this.titleRed = titleRed;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setDescRed(String descRed) {
            this.descRed = descRed;
            return this;
        }

        public Builder setBtnLeft(String text) {
            btnLeft = text;
            return this;
        }

        public Builder setBtnRight(String text) {
            btnRight = text;
            return this;
        }

        public Builder setIconResId(int icon) {
            iconResId = icon;
            return this;
        }

        public Builder setShowCloseIcon(boolean show) {
            this.showCloseIcon = show;
            return this;
        }

        public CircleRewardCommonF build(){
            // Each call makes a new fragment, so one Builder can produce several independent
            // dialogs.
            CircleRewardCommonF f = new CircleRewardCommonF();
            Bundle bd = new Bundle();
            bd.putString("title",title);
            bd.putString("title_red",titleRed);
            bd.putString("desc",desc);
            bd.putString("html_desc",htmlDesc);
            bd.putString("desc_red",descRed);
            bd.putString("btn_left",btnLeft);
            bd.putString("btn_right",btnRight);
            bd.putInt("iv_top_res_id",iconResId);
            bd.putBoolean("show_close_icon",showCloseIcon);
            f.setArguments(bd);
            return f;
        }
    }

    public interface LeftClickListener {
        void onClicked();
    }

    public interface RightClickListener {
        void onClicked();
    }

}
