/*
 * Queues bullet-comment items and shows them as DanMuView children that scroll right to left.
 * startDisplayLoop posts a tick on the main-thread Handler that shows one item when no child is
 * visible, then re-checks every 15 seconds while items remain. Once an item is placed,
 * DanMuPlacementListener starts its animation. DanMuUpdateListener starts the next item at the
 * halfway point, and DanMuAnimEndListener recycles the animator and view. All of these share this
 * layout's queues, rowIndex and running flag through the static accessors below.
 */
package com.lannevel.box.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lannevel.box.entry.DanMu;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.core.Logger;

public class DanMuLayout extends RelativeLayout {

    /**
     * Counts the items started in the current burst; it is reset to 0 on every loop tick and
     * whenever it reaches maxRows.
     */
    public int rowIndex;

    // 回收的动画、视图，以及待显示的弹幕
    public LinkedList<ObjectAnimator> animatorList = new LinkedList<>();
    public LinkedList<DanMuView> danMuViewList = new LinkedList<>();
    public LinkedList<DanMu> danMuList = new LinkedList<>();
    public Handler handler = new Handler();

    // 支持最大行数
    public int maxRows = 2;
    public boolean running = false;
    public DanMu currUserDanMu;

    public DanMuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanMuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public synchronized void setCurrUserDanMu(DanMu currUserDanMu) {
        this.currUserDanMu = currUserDanMu;
    }

    /**
     * User messages go to the front of the queue and others to the back. If the loop is not
     * running it is restarted.
     */
    public synchronized void addDanMuList(List<DanMu> danMuList, boolean isUserMsg) {
        // 超过200条时，从尾部丢弃多余的
        if (this.danMuList.size() > 200) {
            int size = this.danMuList.size() - 200;
            for (int i = 0; i < size; i++) {
                this.danMuList.removeLast();
            }
        }
        int count = this.danMuList.size();

        if (isUserMsg) {
            // Reversing the list and then calling addFirst keeps the batch in its own order at the
            // head: [a, b] becomes [b, a], and pushing b then a leaves a, b at the front. The
            // caller's list is reordered in place.
            Collections.reverse(danMuList);

            for (DanMu danMu : danMuList) {
                this.danMuList.addFirst(danMu);
            }
        } else {
            for (DanMu danMu : danMuList) {
                this.danMuList.addLast(danMu);
            }
        }

        if (!running) {
            startDisplayLoop();
        }
    }

    /**
     * Does nothing until the layout has been measured (zero width or height) or when the item is
     * null, and that item is then lost from the queue.
     */
    public void showDanMu(DanMu danMu) {
        if (getWidth() == 0 || getHeight() == 0 || danMu == null) {
            return;
        }

        DanMuView view;
        // Reuses a view recycled by DanMuAnimEndListener when one exists.
        if (danMuViewList.size() > 0) {
            view = danMuViewList.removeFirst();
            Logger.log("animatorList", "removeFirst: " + this.animatorList.size());
        } else {
            view = new DanMuView(getContext());
        }
        view.setDanMu(danMu);

        // 添加到根布局
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(view, lp);

        // 当layout发生变化触发该方法
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DanMuPlacementListener(this, view, danMu));
    }

    /**
     * 开始轮询显示弹幕，队列不为空时每15秒检查一次
     */
    public final void startDisplayLoop() {
        if (handler == null) return;
        // 先停止循环，移除其他消息
        stopDisplayLoop(false);
        running = true;


        handler.post(new Runnable() {
            @Override
            public void run() {
                // 跑下一个轮询
                rowIndex = 0;
                if (getDanMuList(DanMuLayout.this).size() > 0) {
                    // A tick only starts an item when the layout has no children; otherwise the
                    // halfway trigger in DanMuUpdateListener drives the display.
                    if (getChildCount() < 1) {
                        DanMu remove = (DanMu) getDanMuList(DanMuLayout.this).removeFirst();
                        showDanMu(remove);
                    }
                    if (getDanMuList(DanMuLayout.this).size() > 0) {
                        // 15秒后再次轮询
                        handler.postDelayed(this, 15 * 1000);
                    } else {
                        setRunning(DanMuLayout.this, false);
                    }
                } else {
                    setRunning(DanMuLayout.this, false);
                }

            }
        });
    }

    /**
     * 停止轮询
     *
     * @param clear 是否同时移除所有弹幕视图
     */
    public void stopDisplayLoop(boolean clear) {
        // With clear set, every child is removed as well. A view that leaves its window is skipped
        // by the update and end listeners.
        if (handler == null) return;
        if (clear) {
            this.removeAllViews();
        }
        // 停止轮询
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

    public static LinkedList getAnimatorList(DanMuLayout layout) {
        return layout.animatorList;
    }

    public static boolean isRunning(DanMuLayout layout) {
        return layout.running;
    }

    public static boolean setRunning(DanMuLayout layout, boolean running) {
        return layout.running = running;
    }

    public static int getRowIndex(DanMuLayout layout) {
        return layout.rowIndex;
    }

    public static int setRowIndex(DanMuLayout layout, int rowIndex) {
        return layout.rowIndex = rowIndex;
    }

    /**
     * Post-increment: the old value is returned, and callers read the new value separately.
     */
    public static int incrementRowIndex(DanMuLayout layout) {
        return layout.rowIndex++;
    }

    public static LinkedList getDanMuViewList(DanMuLayout layout) {
        return layout.danMuViewList;
    }

    public static int getMaxRows(DanMuLayout layout) {
        return layout.maxRows;
    }

    public static DanMu getCurrUserDanMu(DanMuLayout layout) {
        return layout.currUserDanMu;
    }

    public static DanMu setCurrUserDanMu2(DanMuLayout layout, DanMu currUserDanMu) {
        return layout.currUserDanMu = currUserDanMu;
    }

    public static LinkedList getDanMuList(DanMuLayout layout) {
        return layout.danMuList;
    }

    public static Handler getHandler(DanMuLayout layout) {
        return layout.handler;
    }
}
