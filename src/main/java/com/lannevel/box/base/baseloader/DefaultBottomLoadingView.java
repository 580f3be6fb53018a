package com.lannevel.box.base.baseloader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.video.msss.R;

import app.core.DensityUtils3;

/**
 * The load-more footer: a small spinner with a line of text, centred.
 */
public class DefaultBottomLoadingView extends ILoadingView {

    public final ProgressBar progressBar;
    public final TextView textView;

    public DefaultBottomLoadingView(Context context) {
        super(context);
        int padding = DensityUtils3.dpToPx(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        textView.setTextColor(0xff999999);
        row.addView(progressBar);
        row.addView(textView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showLoading();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.h4_loading_more);
    }

    @Override
    public void showNoMore() {
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.no_more_data);
    }

    @Override
    public void showError() {
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.h4_load_failed);
    }
}
