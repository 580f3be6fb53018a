/*
 * Draws text with an outline by stacking two text views. The view itself paints the filled text,
 * and fillView, built from the same attributes, paints the same text underneath in stroke style.
 * onDraw, onMeasure, onLayout and setLayoutParams each copy text, size or bounds from this view to
 * fillView so the two stay aligned.
 */
package com.lannevel.box.home.tinyredpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.msss.R;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initializer that sets fillView to null runs right after super returns and
        // before this line, so the assignment here is the one that stays.
        fillView = new TextView(context, attrs);
        initStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillView = new TextView(context, attrs, defStyleAttr);
        initStroke();
    }

    // 内部用于绘制描边的TextView
    public TextView fillView = null;

    /**
     * 先绘制描边TextView，再绘制自身文本
     */
    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = fillView.getText();
        if (text == null || !text.equals(getText())) {
            fillView.setText(getText());
        }
        // The outline goes first so the filled text from super.onDraw covers the inner half of the
        // stroke.
        fillView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fillView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = fillView.getText();
        if (text == null || !text.equals(getText())) {
            fillView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fillView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        fillView.setLayoutParams(params);
    }

    /**
     * 初始化勾边TextView的参数
     * 修改setStrokeWidth()设置勾边宽度
     */
    public void initStroke() {
        TextPaint tp = fillView.getPaint();
        tp.setStrokeWidth(8); // 设置勾边宽度
        tp.setStyle(Paint.Style.STROKE); // 设置空心
        fillView.setTextColor(getResources().getColor(R.color.border_yaoyaole_text));
        // Gravity is copied only once here, so later gravity changes on this view do not reach
        // fillView.
        fillView.setGravity(getGravity());
    }

}
