/*
 * Builds a new splash view on each getView() call: it inflates the layout, reports fill and show,
 * loads the image and starts a countdown on the skip button. The countdown covers the slot wait
 * time minus one second, and after it finishes a handler calls onAdSkip one second later. A tap on
 * the image or the skip button cancels both the timer and any pending skip, and then reports a
 * click or a skip. The listeners are read from fields when each event happens.
 */
package com.lannevel.adx.sdk.model;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.CountDownTimerUtils;

import java.util.concurrent.TimeUnit;

/**
 * @desc 广告接口实现类
 */
public class SplashAdImpl implements LiquidSplashAd {
    private AdItem.Bid item;
    private LiquidAdDownloadListener downloadListener;
    private InteractionListener listener;

    public SplashAdImpl(AdItem.Bid item) {
        this.item = item;
    }

    /**
     * Truncates to whole seconds, so 5500 ms gives 5, and returns "" for an empty format.
     */
    private static String formatMillseconds(String format, long millseconds) {
        if (TextUtils.isEmpty(format)) {
            return "";
        } else {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millseconds);
            return String.format(format, seconds);
        }
    }

    @Override
    public String getExtraInfo() {
        if (AdUtils.isSdkAd(item)) {
            return item.getExtraInfo();
        }
        return null;
    }

    @Override
    public int getType() {
        if (item == null || !AdUtils.isVaild(item)) {
            return 0;
        }
        return item.getAction();
    }

    @Override
    public String getUuid() {
        if (AdUtils.isSdkAd(item)) {
            return item.getUuid();
        }
        return null;
    }

    @Override
    public View getView() {
        if (item == null) {
            return null;
        }
        // Slot wait time in milliseconds, used both for the first label and for the countdown
        // length.
        final long waitTime =item.getSlotWaitTime();

        View view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_view_type_splash, null);
        final ImageView ivSplashImage = view.findViewById(R.id.splash_image);
        final TextView btnSplashJump = view.findViewById(R.id.splash_jump_button);
        //跳过文本的国际化
        final String jumpText = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
        // The first label shows the full wait, for example 5000 ms shows 5.
        btnSplashJump.setText(Html.fromHtml(formatMillseconds(jumpText, waitTime)));

        //打点：填充
        LiquidAdTracker.fill(item);
        //打点：展示、示展
        LiquidAdTracker.show(item);

        //广告素材
        AdItem.Bid.Admnative.Assets.Img img = item.getAdmnative().getAssets().get(0).getImg();
        if (img == null) {
            img = item.getAdmnative().getAssets().get(0).getImg2();
        }
        if (img != null) {
            Glide.with(ivSplashImage.getContext())
                    .load(img.getUrl())
                    .placeholder(R.drawable.ad_splash_default_bg)
                    .error(R.drawable.ad_splash_default_bg)
                    .into(ivSplashImage);
        }

        // Bound to the main looper so that the click handlers can remove the pending skip with
        // removeCallbacksAndMessages(null).
        final Handler skipHandler = new Handler(Looper.getMainLooper());
        // The timer runs one second short, and the 1000 ms delay after onFinish supplies the last
        // second, so the total is about waitTime; 5000 ms gives a 4000 ms timer.
        final CountDownTimerUtils timerUtils = new CountDownTimerUtils(waitTime - 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time and adds one for the second that the timer does not
                // cover, so a remaining 2990 ms rounds to 3 and shows 4.
                int second = (int) Math.round(millisUntilFinished / 1000.0) + 1;
                Log.d("SplashAdImpl", "waitTime:" + waitTime + " Second=" + second + "millisUntilFinished:" + millisUntilFinished);
                String txt = "";
                if (!TextUtils.isEmpty(jumpText)) {
                    txt = String.format(jumpText, second);
                }
                btnSplashJump.setText(Html.fromHtml(txt));
            }

            @Override
            public void onFinish() {
                Log.d("SplashAdImpl", "waitTime:" + waitTime + "Second=" + "1" + "CountDownTimer onFinish");
                int second = 1;
                // The label ends at 1, and the timeout is reported before the delayed skip.
                btnSplashJump.setText(Html.fromHtml(String.format(jumpText, second)));
                //超时
                LiquidAdTracker.timeover(item);
                skipHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }
                }, 1000);
            }
        };
        timerUtils.start();

        ivSplashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the timer and the pending skip so that onAdSkip does not follow a click.
                timerUtils.cancel();
                skipHandler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onAdClick(view);
                }
                //点击
                AdUtils.adClick(ivSplashImage, item, 0, downloadListener);
            }
        });

        btnSplashJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳过
                LiquidAdTracker.skip(item);
                // The skip is reported before the callbacks are cleared, and onAdSkip then fires
                // immediately instead of after the countdown.
                timerUtils.cancel();
                skipHandler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });

        // Fires before the view is returned or attached, and only if a listener was set before
        // getView().
        if (null != listener) {
            listener.onAdShow(view);
        }
        Log.d("SplashAdImpl", "Show ADX splash ad(slotId=" + item.getSlotId() + ")");
        return view;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }
}
