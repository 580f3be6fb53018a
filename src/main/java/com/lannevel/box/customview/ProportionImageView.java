package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width (video covers in the grids): height = width *
 * proportion, 4:3 portrait unless set.
 */
public class ProportionImageView extends ImageView {

    public float proportion = 4f / 3f;

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * proportion), MeasureSpec.EXACTLY));
    }
}
