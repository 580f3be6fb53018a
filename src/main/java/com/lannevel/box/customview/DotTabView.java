package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.msss.R;

import app.core.DensityUtils3;

public class DotTabView extends RelativeLayout {

    public TextView titleTextView;
    public ImageView dotView;

    public DotTabView(Context context) {
        this(context, null);
    }

    public DotTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setText(String text) {
        titleTextView.setText(text);
    }

    public void hideDot() {
        dotView.setVisibility(GONE);
    }

    public final void initViews(Context context) {
        // Converts 5dp and 2dp to pixels for the current display density, for use as margins and
        // offsets.
        int dpToPx5 = DensityUtils3.dpToPx(context, 5);
        int dpToPx2 = DensityUtils3.dpToPx(context, 2);

        titleTextView = new TextView(context);
        // The title needs an id so that the dot's RIGHT_OF rule can refer to it.
        int id_title = View.generateViewId();
        titleTextView.setId(id_title);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        titleTextView.setMaxLines(1);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.bottomMargin = dpToPx5;
        layoutParams1.topMargin = dpToPx5;
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Adds the title without requesting a new layout, which is acceptable while the view is
        // still being constructed.
        addViewInLayout(titleTextView, -1, layoutParams1, true);

        dotView = new ImageView(context);
        dotView.setImageResource(R.drawable.tab_dot);
        dotView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative left margin pulls the dot 5dp back over the title's right edge, and the top
        // margin drops it 2dp.
        layoutParams2.leftMargin = -dpToPx5;
        layoutParams2.topMargin = dpToPx2;
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, id_title);
        addViewInLayout(dotView, -1, layoutParams2, false);

        dotView.setVisibility(View.GONE);
    }

    public void showDot() {
        dotView.setVisibility(View.VISIBLE);
    }
}
