package com.lannevel.box.home.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.video.msss.R;

/**
 * 九宫格抽奖盘: 8 cells around a start button in the middle. Cells are numbered clockwise from the
 * top left, 0 to 7; startAnim() runs several rounds and stops on the cell given by setmLuckNum.
 */
public class NineLuckPan extends View {
    /* cell index (0..7) -> grid slot (row * 3 + column), clockwise from the top left */
    private static final int[] SLOTS = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final int ROUNDS = 4;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] labels;
    private int position = -1;
    private int mLuckNum;
    private boolean canLuckDraw;
    private ValueAnimator animator;
    private OnLuckPanAnimEndListener animEndListener;
    private OnClickStartListener clickStartListener;

    public NineLuckPan(Context context) {
        this(context, null);
    }

    public NineLuckPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = context.getResources().getStringArray(R.array.h5_luck_pan_items);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setOnLuckPanAnimEndListener(OnLuckPanAnimEndListener listener) {
        animEndListener = listener;
    }

    public void setOnClickStartListener(OnClickStartListener listener) {
        clickStartListener = listener;
    }

    /** Highlighted cell, -1 for none. */
    public void setPosition(int position) {
        this.position = position;
    }

    /** Only changes how the start button looks; taps are passed on either way. */
    public void setCanLuckDraw(boolean canLuckDraw) {
        this.canLuckDraw = canLuckDraw;
    }

    /** The cell the next animation stops on (0..7). */
    public void setmLuckNum(int luckNum) {
        mLuckNum = ((luckNum % SLOTS.length) + SLOTS.length) % SLOTS.length;
    }

    public void startAnim() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofInt(0, ROUNDS * SLOTS.length + mLuckNum);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int step = (int) animation.getAnimatedValue() % SLOTS.length;
                if (step != position) {
                    position = step;
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                position = mLuckNum;
                invalidate();
                if (animEndListener != null) {
                    animEndListener.onLuckPanAnimEnd(mLuckNum, labels[mLuckNum % labels.length]);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    private void cellRect(int slot) {
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float gap = size * 0.04f;
        float left = (slot % 3) * size, top = (slot / 3) * size;
        rect.set(left + gap, top + gap, left + size - gap, top + size - gap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float radius = size * 0.12f;
        textPaint.setTextSize(size * 0.17f);
        for (int i = 0; i < SLOTS.length; i++) {
            cellRect(SLOTS[i]);
            cellPaint.setColor(i == position ? Color.parseColor("#FFD33F") : Color.parseColor("#FFF4E0"));
            canvas.drawRoundRect(rect, radius, radius, cellPaint);
            textPaint.setColor(Color.parseColor("#E5352B"));
            canvas.drawText(labels[i % labels.length], rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        cellRect(4);
        cellPaint.setColor(canLuckDraw ? Color.parseColor("#F5453A") : Color.parseColor("#B5B5B5"));
        canvas.drawRoundRect(rect, radius, radius, cellPaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(size * 0.22f);
        canvas.drawText(getResources().getString(R.string.h5_luck_pan_start), rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cellRect(4);
            return rect.contains(event.getX(), event.getY());
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cellRect(4);
            boolean running = animator != null && animator.isRunning();
            if (!running && rect.contains(event.getX(), event.getY()) && clickStartListener != null) {
                clickStartListener.onClickStart();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnLuckPanAnimEndListener {
        void onLuckPanAnimEnd(int position, String msg);
    }

    public interface OnClickStartListener {
        void onClickStart();
    }
}
