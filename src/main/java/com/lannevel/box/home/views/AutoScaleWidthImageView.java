/*
 * Sizes an ImageView so that its height follows the drawable's aspect ratio at whatever width the
 * parent offers.
 */
package com.lannevel.box.home.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AutoScaleWidthImageView extends ImageView {
    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // Without a drawable the height spec passes through unchanged.
        if (d != null) {
            int width = d.getMinimumWidth();
            float scale = width;
            float scaleHeight = d.getMinimumHeight() / scale;
            // The height is the offered width times the drawable's minimum height over its minimum
            // width: a 200×100 drawable in a 400px width gives a ratio of 0.5 and a height of
            // 200px.
            int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * scaleHeight);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
