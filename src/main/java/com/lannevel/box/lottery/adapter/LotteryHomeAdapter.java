/*
 * Drives the scratch-card home list, where each entry's _id chooses a row: "title" gives the
 * header, "bottom" gives the footer text, and any other value gives a card. The header bind starts
 * one shared CountDownTimer that lowers the adapter's countDown once per second and redraws the
 * list. At zero it stops and sends the local "update_home" broadcast. A card tap opens
 * LotteryScratchActivity straight away. When needVideo is set, it first plays a reward video,
 * reports it through closeVideoAndLaunch, and opens the card only if the server replies with code
 * 1. The clicking flag is shared by all card rows and ignores taps while one is still being
 * handled.
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.lannevel.box.lottery.LotteryScratchActivity;
import com.lannevel.box.lottery.entry.LotteryHomeEntry;
import com.video.msss.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.core.DataLoader;
import app.core.ImageLoader;
import app.core.LotteryDialogUtils;
import app.core.Logger;
import app.core.RewardAdManager;
import app.core.TimeUtils;
import app.core.ToastUtils;

import org.json.JSONObject;

/**
 * 刮刮乐首页列表
 */
public class LotteryHomeAdapter extends BaseRecyclerViewAdapter<LotteryHomeAdapter.ItemViewHolder> {

    /**
     * Remaining countdown, taken from the header entry and lowered by one on every one-second
     * timer tick; it lives on the adapter so it survives holder rebinds.
     */
    public long countDown = 0;
    /**
     * When true, only the next card tap goes through the reward video; that tap resets it to
     * false.
     */
    public boolean needVideo;
    /**
     * Non-null while a countdown is running; the header bind creates a timer only when this is
     * null, so repeated rebinds never stack timers.
     */
    public CountDownTimer countDownTimer;
    /**
     * Same loader passed to the base class, kept here to read items for type lookup and binding.
     */
    public final DataLoader dataSource2;
    /**
     * Shared by every card row, so one pending launch blocks taps on all cards.
     */
    public boolean clicking = false;

    public LotteryHomeAdapter(Context context, DataLoader dataSource) {
        super(context, dataSource);
        dataSource2 = dataSource;
    }

    /**
     * Returns 0 for every position; the row layout is actually chosen in getItemViewType.
     */
    @Override
    public int getViewKind(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps _id to a row type that createItemHolder must match, e.g. ids [title, x, y, bottom]
        // give types 0, 1, 1, 2.
        List<LotteryHomeEntry.DataBean.ScratchCardInfoBean> items = (List<LotteryHomeEntry.DataBean.ScratchCardInfoBean>) dataSource2.getItems();
        LotteryHomeEntry.DataBean.ScratchCardInfoBean infoBean = items.get(position);
        if (Objects.equals(infoBean.get_id(),"title")) {
            return 0;
        } else if (Objects.equals(infoBean.get_id(),"bottom")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // If the loader or its item list is null, nothing is bound and the row keeps its inflated
        // defaults.
        if (dataSource2 != null) {
            List<LotteryHomeEntry.DataBean.ScratchCardInfoBean> lotteryItems = (List<LotteryHomeEntry.DataBean.ScratchCardInfoBean>) dataSource2.getItems();
            if (lotteryItems != null) {
                holder.bind(lotteryItems.get(position),position,this);
            }
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        // Type 0 builds the header, 2 the footer and any other value a card row.
        if (type == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_top_adapter,parent,false);
            return new TitleViewHolder(itemView);
        } else if(type == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_bottom_adapter,parent,false);
            return new BottomViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_item_adapter,parent,false);
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * 刮刮乐子item
     */
    public class ItemViewHolder extends BaseViewHolder<LotteryHomeEntry.DataBean.ScratchCardInfoBean> {

        public ImageView cardImage;

        public ItemViewHolder(@NonNull View v) {
            super(v, 0);
            cardImage = (ImageView) v.findViewById(R.id.img_lottery);
        }

        @Override
        public void bind(LotteryHomeEntry.DataBean.ScratchCardInfoBean bean, int pos, RecyclerView.Adapter adapter) {

            if (bean != null) {
                String cardUrl = bean.getCard_url();
                // No image load is issued for an empty URL.
                if (!TextUtils.isEmpty(cardUrl)) {
                    ImageLoader.loadRounded(cardImage, cardUrl, 10, R.drawable.lottery_back_normal);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ignores taps while an earlier tap is still being handled.
                        if (clicking) {
                            return;
                        }
                        clicking = true;
                        if (needVideo) {

                            // Cleared before the ad starts, so after a failed ad the next tap
                            // opens the card directly.
                            needVideo = false;
                            ToastUtils.show(BaseApplication.getHostContext(),"看完视频后即可进行刮卡",1);
                            // onError and onClose unlock taps; onReward reports the video and
                            // launches through closeVideoAndLaunch.
                            RewardAdManager.getInstance().gotoRewardVideoWithCallback(new RewardAdManager.RewardAdCallback() {
                                @Override
                                public void onError(String msg) {
                                    ToastUtils.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", 1);
                                    clicking = false;
                                }

                                @Override
                                public void onReward(String scene) {
                                    closeVideoAndLaunch(bean);
                                }

                                @Override
                                public void onClose(String scene) {
                                    clicking = false;
                                }
                            },RewardAdManager.getRewardSlotId(),null);
                        } else {

                            // Nothing is pending on the direct path, so taps are unlocked before
                            // launching.
                            clicking = false;
                            LotteryScratchActivity.startLotteryActivity(context,bean.getCard_num(),bean.getAmount(),bean.getAward_type());
                        }

                    }
                });
            }
        }
    }


    /**
     * 刮刮乐顶部描述item
     */
    public class TitleViewHolder extends BaseViewHolder<LotteryHomeEntry.DataBean.ScratchCardInfoBean> {

        public TextView descView;
        public TextView timeView;
        public ImageView hintImage;

        public TitleViewHolder(@NonNull View v) {
            super(v, 0);
            descView = (TextView) v.findViewById(R.id.tv_desc);
            hintImage = (ImageView) v.findViewById(R.id.img_hint);
            timeView = (TextView) v.findViewById(R.id.tv_time);
        }

        @Override
        public void bind(LotteryHomeEntry.DataBean.ScratchCardInfoBean bean, int pos, RecyclerView.Adapter adapter) {
            if (bean != null) {
                String description = bean.getDesc();
                if (bean.getCountDown() > 0) {
                    if (countDownTimer == null) {
                        // Copies the server value into the adapter field that the timer lowers.
                        LotteryHomeAdapter.this.countDown = bean.getCountDown();
                        timeView.setText(TimeUtils.formatDuration(LotteryHomeAdapter.this.countDown));
                        Logger.log("countDown",LotteryHomeAdapter.this.countDown + "  " + TimeUtils.formatDuration(LotteryHomeAdapter.this.countDown));
                        // A total length of Integer.MAX_VALUE ms keeps the timer ticking until it
                        // cancels itself at zero, which is why onFinish is empty.
                        countDownTimer = new CountDownTimer(Integer.MAX_VALUE,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Lowered before the checks: from 3, the ticks show 2, then 1,
                                // then reach 0 and stop the countdown.
                                countDown--;
                                // Skips UI work once the counter has gone below zero, for example
                                // after setCountDown set it to 0 between ticks.
                                if (countDown < 0) {
                                    return;
                                }
                                timeView.setText(TimeUtils.formatDuration(countDown));
                                Logger.log("countDown",countDown + "" + TimeUtils.formatDuration(countDown));
                                if (countDown > 0) {
                                    timeView.setVisibility(View.VISIBLE);
                                    descView.setText("后刷新新的刮刮卡");
                                } else {
                                    cancel();
                                    // Cleared so a later header bind with a new positive countdown
                                    // can start a fresh timer.
                                    countDownTimer = null;
                                    timeView.setVisibility(View.GONE);
                                    // Tells any local receiver of "update_home" that the card set
                                    // should be refreshed.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_home"));
                                }
                                // Rebinds every row each second; the header bind does not start a
                                // second timer because countDownTimer is still set.
                                LotteryHomeAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                } else {
                    // With no countdown, the time is hidden and the server description is shown,
                    // or a fixed default text when it is empty.
                    timeView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(description)) {
                        descView.setText("免费刮卡19张，赢取万元现金奖励");
                    } else {
                        descView.setText(description);
                    }
                }
                // The hint icon is hidden, yet it still gets a listener that opens the scratch
                // rules.
                hintImage.setVisibility(View.GONE);
                hintImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LotteryDialogUtils.fetchScratchRules(context);
                    }
                });
            }
        }
    }

    /**
     * 刮刮乐靠底部描述item
     */
    public class BottomViewHolder extends BaseViewHolder<LotteryHomeEntry.DataBean.ScratchCardInfoBean> {

        public TextView descView;
        public BottomViewHolder(@NonNull View v) {
            super(v, 0);
            descView = (TextView) v.findViewById(R.id.tv_desc);
        }

        @Override
        public void bind(LotteryHomeEntry.DataBean.ScratchCardInfoBean bean, int pos, RecyclerView.Adapter adapter) {
            if (bean != null) {
                String description = bean.getDesc();
                // An empty description leaves the layout's own text in place.
                if (!TextUtils.isEmpty(description)) {
                    descView.setText(description);
                }
            }
        }
    }

    /**
     * 上报激励视频关闭，成功后进入刮卡页
     */
    public final void closeVideoAndLaunch(LotteryHomeEntry.DataBean.ScratchCardInfoBean bean) {
        // Reports the finished reward video with lottery_type card_double_video. The card opens
        // only when the JSON "code" is 1; a missing code counts as 0 and shows the network toast.
        // A parse failure is only logged. The clicking flag is not touched here; the ad callback's
        // onClose resets it.
        HashMap<String,String> map = new HashMap<>();
        map.put("lottery_type","card_double_video");
        RetrofitHttpManager.post("http://api.service.example/lottery/behaviors/close_video")
                .params(map)
                .execute(new SimpleCallBack<String>() {


                    @Override
                    public void onError(ApiException e) {

                        ToastUtils.show(BaseApplication.getHostContext(),"网络异常，请稍后再试",1);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Logger.log("LotteryHomeAdapter",s);
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.optInt("code",0);
                            if (code == 1) {
                                LotteryScratchActivity.startLotteryActivity(context,bean.getCard_num(),bean.getAmount(),bean.getAward_type());
                            } else {
                                ToastUtils.show(BaseApplication.getHostContext(),"网络异常，请稍后再试",1);
                            }

                        } catch (Exception exception) {
                            Logger.log("LotteryHomeAdapter",exception.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Only delegates to the base class; any running countdown timer is left untouched.
        super.onViewRecycled(holder);
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    /**
     * Changes the value that a running timer keeps lowering, but it does not start a timer.
     */
    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }
}
