/*
 * Adds a white-styled error page to a FrameLayout through a ViewStub that is inflated on the first
 * set404Visiable(true). The page has a retry button and a back button, which call RefreshListener
 * and BackListener. setMarginTopDimen and setbackVisiable act only on views that exist after that
 * first inflation; before it, they do nothing.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.msss.R;

import app.core.Logger;

/**
 * 无网，404显示
 */
public class NoNetWitheFrameLayout extends FrameLayout {

    public RefreshListener refreshListener;
    public BackListener backListener;
    public ViewStub stubView;
    /**
     * Null until the error page has been shown once.
     */
    public LinearLayout emptyLayout;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 404视图
     */
    public View net404View;
    public TextView retryButton;
    public ImageView backButton;

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NoNetWitheFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        if (b) {
            // Inflates and wires the page only once, because a ViewStub can be inflated a single
            // time.
            if (net404View == null) {
                net404View = stubView.inflate();
                emptyLayout = net404View.findViewById(R.id.layout_net_empty);
                //重试的按钮
                retryButton = net404View.findViewById(R.id.btn_try);
                TextView errorTextTip = net404View.findViewById(R.id.tv_load_error);
                backButton = net404View.findViewById(R.id.net_error_back);
                //点击返回
                backButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backListener != null) {
                            backListener.onBack();
                        }
                    }
                });
                //点击重试
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
            net404View.setVisibility(View.VISIBLE);
            // Brings the error page above any other children of this layout.
            this.bringChildToFront(net404View);
        } else {
            // Hiding before the first show, or while the page is already hidden, is a no-op.
            if (net404View == null || net404View.getVisibility() == View.GONE) {
                return;
            }
            net404View.setVisibility(View.GONE);
        }
    }

    /**
     * 设置空布局的顶部margin
     *
     * @param topDimen 顶部margin
     */
    public void setMarginTopDimen(int topDimen) {
        // Does nothing if the page has not been shown yet, so a call made earlier is not applied
        // later.
        if (emptyLayout == null) {
            return;
        }
        // Replaces the empty layout's params with RelativeLayout params, centred horizontally with
        // only a top margin. topDimen is in pixels, as setMargins expects.
        RelativeLayout.LayoutParams layoutText404Para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutText404Para.setMargins(0, topDimen, 0, 0);
        layoutText404Para.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyLayout.setLayoutParams(layoutText404Para);

    }

    /**
     * 设置刷新监听
     */

    public void setRefreshListener(RefreshListener listener) {

        refreshListener = listener;
    }

    public void setbackListener(BackListener listener) {
        backListener = listener;
    }

    public final void initView() {
        Logger.log("devuser", "NoNetFrameLayout init");
        // Runs only from the constructors, so exactly one stub is added per instance.
        stubView = (ViewStub) LayoutInflater.from(context).inflate(R.layout.layout_no_net_white, null, false);
        addView(stubView);
    }

    public void setbackVisiable(boolean show) {
        // Before the first show there is no back button, and the call is ignored.
        if (backButton == null) {
            return;
        }
        if (show) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface BackListener {
        void onBack();
    }

}
