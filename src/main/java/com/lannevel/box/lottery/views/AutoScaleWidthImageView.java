/*
 * Sizes the view to the width it is given and sets the height from the drawable's minimum
 * height-to-width ratio. Without a drawable, normal ImageView measuring applies.
 */
package com.lannevel.box.lottery.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度自适应的ImageView，高度根据图片资源的比例自动适配
 *
 */
public class AutoScaleWidthImageView extends ImageView {

    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int minWidth=d.getMinimumWidth();
            int minHeight=d.getMinimumHeight();
            // For example, a 200x100 drawable gives a ratio of 0.5, so a width of 400 gets an
            // exact height of 200.
            float radio=minHeight/(minWidth*1.0f);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * radio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
