/*
 * Draws a fixed-size lottery board: a rounded frame that carries small lights, with a filled
 * center. onDraw paints the frame, lights and center, then calls advanceTick and advanceSpin,
 * which post delayed redraws and so drive the animation. When idle, a redraw every 800 ms swaps
 * the light colors; while running, each 50 ms redraw adds a step until stepCount equals
 * targetIndex. A release inside hit region 5 picks the target. After the spin stops, SpinRunnable
 * resets the state and chooses a label from labels by targetIndex modulo 9.
 */
package com.lannevel.box.home.tinyredpacket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.video.msss.R;

import java.util.ArrayList;
import java.util.Random;

public class LotteryView extends View {

    public Context context;
    public int viewWidth = 0, viewHeight = 0;
    /**
     * Number of steps a spin runs before stopping; taken modulo 9 it selects the label. It is read
     * from attribute index 1 and replaced by a random value on a start tap.
     */
    public int targetIndex = 0;
    public int outerCircleWidth;
    public int smallCircleRadius;
    public int blueColor;
    public int redColor;
    public int greenColor;
    public int yellowColor;
    public Paint circlePaint;
    public Paint outerPaint;
    public Paint backgroundPaint;
    public Paint linePaint;
    //中间区域的背景色
    public int transparentColor;
    public boolean targetReady = false;
    /**
     * SpinRunnable reads indexes up to 8, so this needs at least nine entries.
     */
    public String[] labels;
    /**
     * Each entry is ((left, right), (top, bottom)) with exclusive bounds; its list position plus
     * one is the region number hitTest returns.
     */
    public ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> hitRegions;
    public int innerCardBlank;
    public int screenWidth;
    public int screenHeight;
    public int tickCount;
    public int stepCount;
    public boolean running = false;
    public boolean finished = false;
    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
        init(context, attrs);
    }


    /**
     * This initializer runs before init and readAttributes, so index is captured as 0 here.
     * advanceSpin copies the current targetIndex into it before posting.
     */
    public SpinRunnable spinTask = new SpinRunnable(targetIndex);
    @Override
    public void onDraw(Canvas canvas) {

        drawInnerBorder(canvas);
        drawOuterBorder(canvas);
        drawCircles(canvas);
        drawBackground(canvas);

        advanceTick();
        advanceSpin();

    }

    /**
     * Each call during a spin adds a step and asks for a redraw in 50 ms, whose onDraw calls back
     * here, so a target of 89 takes about 4.5 s. On reaching the target it sets finished, so later
     * calls return at once, and it posts spinTask 300 ms later.
     */
    public final void advanceSpin() {

        if (!running || finished) return;

        //止住
        if (stepCount == targetIndex) {

            finished = true;
            postInvalidate();
            spinTask.index = targetIndex;
            postDelayed(spinTask, 300);
            return;
        }

        stepCount += 1;

        postInvalidateDelayed(50);

    }

    /**
     * While running, tickCount grows only when stepCount is a multiple of 8, so the lights swap
     * once per eight spin steps. When idle, every draw bumps it and schedules the next draw in 800
     * ms, so the blinking keeps itself going.
     */
    public final void advanceTick() {

        if (running) {

            //  八拍子跳动
            if (stepCount % 8 == 0) tickCount += 1;

        } else {

            tickCount += 1;
            postInvalidateDelayed(800);

        }

    }

    /**
     * Runs once a spin has stopped: it clears stepCount, finished and running, so the next draw
     * resumes idle blinking, then maps the stop position to a label for buildAlert.
     */
    public class SpinRunnable implements Runnable {

        public int index = 0;

        public SpinRunnable(int _index) {
            index = _index;
        }

        @Override
        public void run() {
            stepCount = 0;
            finished = false;
            running = false;
            postInvalidate();

            // Example: target 40 gives 40 % 9 = 4, which the switch maps to labels[8]. Positions
            // 3, 4, 5 and 7 go to entries 5, 8, 7 and 3; the rest keep their own entry.
            int realIndex = index % 9;
            String finalString = labels[realIndex];
            //利用switch实现分流
            switch (realIndex) {

                case 3: {
                    finalString = labels[5];
                    break;
                }
                case 4: {
                    finalString = labels[8];
                    break;
                }
                case 5: {
                    finalString = labels[7];
                    break;
                }
                case 7: {
                    finalString = labels[3];
                    break;
                }

            }

            buildAlert(context, finalString);

        }
    }


    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        running = false;
        tickCount = 0;
        stepCount = 0;
        targetReady = false;

    }

    /**
     * Ignores the specs: the size is fixed in init to the screen width and heightRatio of the
     * screen height, e.g. 1080 × 1920 gives 1080 × 768.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

    }

    public final void buildAlert(Context context, String finalString) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Returning true for ACTION_DOWN and moves keeps the gesture on this view, so the release
        // arrives here.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;

        int index = hitTest(x, y);

        switch (index) {

            //编号为5的区域触发开始
            case 5: {
                // Draws a new target if one was drawn before or none came from attributes;
                // otherwise the attribute value serves the first spin.
                if (targetReady || targetIndex == 0) {
                    // (1..9) × 9 + (0..8) yields 9 to 89, at least one full round; the second
                    // number alone sets the stop position, e.g. 4 × 9 + 2 = 38 stops at 2.
                    targetIndex = (new Random().nextInt(9) + 1) * 9 + new Random().nextInt(9);
                    targetReady = true;
                }
                onSpinStart(context);
                break;
            }

        }
        return true;
    }

    //返回命中区域的编号（从1开始），未命中返回0
    public final int hitTest(int x, int y) {
        if (hitRegions != null) {
            int index = 1;
            for (Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> r : hitRegions) {
                if (x > r.first.first && x < r.first.second && y > r.second.first && y < r.second.second) {
                    return index;
                }
                index += 1;
            }
        }
        return 0;
    }


    public final void onSpinStart(Context context) {

    }

    /**
     * Attributes are read first so the zero checks below can spot unset colors. The size comes
     * from the default display rather than the parent, and the draw methods share the paints built
     * here.
     */
    public final void init(Context context, AttributeSet attrs) {

        this.context = context;
        readAttributes(context, attrs);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        viewWidth = screenWidth;
        viewHeight = (int) (heightRatio * screenHeight);

        float innerSmallTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_size);
        float innerBigTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_big_text_size);
        outerCircleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width);
        innerCardBlank = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank);
        int innerCardWidth = (viewWidth - getPaddingLeft() - getPaddingRight() - outerCircleWidth * 2 - innerCardBlank * 4) / 3;
        smallCircleRadius = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_small_circle_radius);
        int innerTextColor = context.getResources().getColor(R.color.inner_card_text_color);
        int innerBigBackColor = context.getResources().getColor(R.color.center_card_bg_color);
        int innerStrokeColor = context.getResources().getColor(R.color.blue_btn_color);
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(20);
        outerPaint.setStyle(Paint.Style.FILL);

        // A color of 0, including transparent set in the layout, falls back to the resource. Red
        // and green are never read from attributes, so they always come from resources.
        if (blueColor == 0) blueColor = context.getResources().getColor(R.color.small_circle_color_blue);
        if (redColor == 0) redColor = context.getResources().getColor(R.color.small_circle_color_red);
        if (greenColor == 0) greenColor = context.getResources().getColor(R.color.small_circle_color_gree);
        if (yellowColor == 0) yellowColor = context.getResources().getColor(R.color.small_circle_color_yellow);

        circlePaint = new Paint();
        circlePaint.setColor(blueColor);
        circlePaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);

        transparentColor = context.getResources().getColor(R.color.trans);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(transparentColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(context.getResources().getColor(R.color.line));

        hitRegions = new ArrayList<>();

    }

    /**
     * Clipping out the inner rectangle leaves only the frame band of width outerCircleWidth, so
     * the radius-30 outline shows only along the outer edge; save and restore keep the clip off
     * later draws.
     */
    public final void drawOuterBorder(Canvas canvas) {

        //绘制外部的圆角矩形
        canvas.save();
        canvas.clipRect(outerCircleWidth + getPaddingLeft(), outerCircleWidth + getPaddingTop(), viewWidth - outerCircleWidth - getPaddingRight(), viewHeight - outerCircleWidth - getPaddingBottom(), Region.Op.DIFFERENCE);
        RectF outerRectF = new RectF(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        canvas.drawRoundRect(outerRectF, 30, 30, linePaint);
        canvas.restore();

    }

    /**
     * Fills the same frame band with outerPaint at radius 18; onDraw draws it first so the outline
     * lands on top.
     */
    public final void drawInnerBorder(Canvas canvas) {

        //绘制内部的圆角矩形
        canvas.save();
        canvas.clipRect(outerCircleWidth + getPaddingLeft(), outerCircleWidth + getPaddingTop(), viewWidth - outerCircleWidth - getPaddingRight(), viewHeight - outerCircleWidth - getPaddingBottom(), Region.Op.DIFFERENCE);
        RectF outerRectF = new RectF(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        canvas.drawRoundRect(outerRectF, 18, 18, outerPaint);
        canvas.restore();

    }


    public final void drawBackground(Canvas canvas) {

        canvas.drawRect(outerCircleWidth + getPaddingLeft(), outerCircleWidth + getPaddingTop(), viewWidth - outerCircleWidth - getPaddingRight(), viewHeight - outerCircleWidth - getPaddingBottom(), backgroundPaint);

    }

    /**
     * Reads the styleable by position: 0 a color, 1 targetIndex, 2 yellow, 3 blue, 4 innerRatio.
     * innerRatio is static, so this changes it for every instance.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.styleableAttrsThree);

        blueColor = typedArray.getColor(3, 0);
        yellowColor = typedArray.getColor(2, 0);
        targetIndex = typedArray.getInt(1, 0);
        innerRatio = typedArray.getFloat(4, innerRatio);

        int innerBigOutColor = typedArray.getColor(0, Color.parseColor("#ffffff"));

        typedArray.recycle();

    }

    /**
     * Places eight lights along the top and bottom bands and seven down each side, colored by
     * position parity against tickCount % 2. With width 1080, no padding, outerCircleWidth 40 and
     * radius 8: remainSpace is 1000, outerSpace is (1000 − 144) / 9 = 95, and the first top light
     * sits at x = 40 + 95 + 16 = 151, y = (40 − 16) / 2 + 8 = 20.
     */
    public final void drawCircles(Canvas canvas) {

        int i = 1;
        int xPos = 0;
        int yPos = 0;
        int index = tickCount % 2;
        int remainSpace = viewWidth - outerCircleWidth * 2 - getPaddingLeft() - getPaddingRight();
        int outerSpace = (remainSpace - smallCircleRadius * 2 * 9) / 9;

        for (; i < 9; i += 1) {

            circlePaint.setColor(i % 2 == index ? yellowColor : redColor);

            xPos = outerCircleWidth + outerSpace * i + smallCircleRadius * 2 * i + getPaddingLeft();
            yPos = (outerCircleWidth - smallCircleRadius * 2) / 2 + smallCircleRadius + getPaddingTop();

            canvas.drawCircle(xPos, yPos, smallCircleRadius, circlePaint);

        }

        for (i = 1; i < 9; i += 1) {

            circlePaint.setColor(i % 2 == index ? yellowColor : blueColor);

            xPos = outerCircleWidth + outerSpace * i + smallCircleRadius * 2 * i + getPaddingLeft();
            yPos = viewHeight - outerCircleWidth + (outerCircleWidth - smallCircleRadius * 2) / 2 + smallCircleRadius - getPaddingBottom();

            canvas.drawCircle(xPos, yPos, smallCircleRadius, circlePaint);

        }

        for (i = 0; i < 7; i += 1) {

            // The left column uses the opposite parity, with green as its highlight.
            circlePaint.setColor(i % 2 == (index == 0 ? 1 : 0) ? greenColor : blueColor);

            xPos = outerCircleWidth / 2 + getPaddingLeft();
            // Columns start at twice outerCircleWidth and reuse the width-based outerSpace, so
            // their spread follows the width, not the height.
            yPos = outerCircleWidth * 2 + outerSpace * i + smallCircleRadius * 2 * i + getPaddingTop();

            canvas.drawCircle(xPos, yPos, smallCircleRadius, circlePaint);

        }

        for (i = 0; i < 7; i += 1) {

            circlePaint.setColor(i % 2 == index ? redColor : blueColor);

            xPos = viewWidth - outerCircleWidth / 2 - getPaddingRight();
            yPos = outerCircleWidth * 2 + outerSpace * i + smallCircleRadius * 2 * i + getPaddingTop();

            canvas.drawCircle(xPos, yPos, smallCircleRadius, circlePaint);

        }

    }

    public static float innerRatio = 0.6f;
    //控件高度占屏幕高度的比例
    public static float heightRatio = 0.4f;

}
