/*
 * Adds an error page to a FrameLayout: a ViewStub is placed at construction and inflated on the
 * first set404Visiable(true). The error page's retry button calls the registered RetryListener.
 * Hiding the page after it was shown also notifies ReadRewardManager once, through the is404Shown
 * flag.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.video.msss.R;

import app.core.ReadRewardManager;
import app.core.Logger;

/**
 * 无网，404显示
 */
public class NoNetFrameLayout extends FrameLayout {

    public RetryListener refreshListener;

    /**
     * Added in initView. It is replaced in its parent when the error page is first inflated.
     */
    public ViewStub stubView;

    /**
     * 上下文
     */
    public Context context;
    /**
     * 404视图
     */
    public View net404View;

    /**
     * 404是否已经显示
     */
    public boolean is404Shown;

    public NoNetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NoNetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 显示或隐藏404视图
     *
     * @param b 是否显示
     */
    public void set404Visiable(boolean b) {
        // Showing always sets is404Shown, so the next real hide reports to ReadRewardManager.
        if (b) {
            is404Shown = true;
            // A ViewStub can be inflated only once, so the inflated page is cached, and later
            // calls only change its visibility.
            if (net404View == null) {
                net404View = stubView.inflate();
                net404View.findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRetry();
                        }
                    }
                });
            }
            net404View.setVisibility(View.VISIBLE);
            // Raises the error page above any content added to this layout afterwards.
            this.bringChildToFront(net404View);
        } else {
            // Hiding before the first show, or while already hidden, does nothing and does not
            // report.
            if (net404View == null || net404View.getVisibility() == View.GONE) {
                return;
            }
            net404View.setVisibility(View.GONE);
            // The flag is cleared after reporting, so each show leads to at most one
            // reportEntry/allowRead pair.
            if (is404Shown) {
                ReadRewardManager.reportEntry();
                ReadRewardManager.allowRead();
                is404Shown = false;
            }
        }
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshListener(RetryListener listener) {
        refreshListener = listener;
    }

    public final void initView() {
        Logger.log("devuser", "NoNetFrameLayout init");
        if (stubView == null) {
            // The inflated layout's root is cast to ViewStub, so that layout file must have a
            // ViewStub as its root.
            stubView = (ViewStub) LayoutInflater.from(context)
                    .inflate(R.layout.layout_no_net, null, false);
            addView(stubView);
        }
    }

    public interface RetryListener {
        void onRetry();
    }

}
