/*
 * Shows cash-out progress rows from MyCashInfo items, each drawn by the item's lucky type: type 1
 * is a lottery entry, type 2 counts red packets still needed, type 3 offers cash-out with a
 * deadline. Layout and buttons also depend on whether AppConfig2.getLuckyDrawLottery() equals
 * screenAdFlag. Rows that invite a tap show a hand icon that shakes through startShakeAnimation
 * until tapped. Running animations are kept in animatorSets keyed by position, and tapped rows are
 * remembered in clickedKeys, so rebinding a recycled holder neither restarts nor duplicates a
 * shake. Animations are cancelled with cancelShakeOn, removeAnimatorSet, or when the adapter is
 * detached.
 */
package com.lannevel.box.home.personal.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.base.baseadapter.BaseAdapter;
import com.lannevel.box.customview.dialog.LuckDrawDialogF;
import com.lannevel.box.entry.MyCashInfo;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.ActivityUtils;
import app.core.Analytics;
import app.core.AppConfig2;
import app.core.DensityUtils3;
import app.core.TimeUtils;
import app.core.ToastUtils;

public class MyCashInfoAdapter extends BaseAdapter<MyCashInfo> {

    /**
     * Adapter position to the infinite shake animation currently bound to it. Both children of
     * each set target the same hand icon, so the first child shows which view it animates.
     */
    public Map<Integer, AnimatorSet> animatorSets = new HashMap<>();
    /**
     * Keys are the lucky type digit followed by the position, e.g. type 3 at position 2 gives
     * "32". A key is added on each tap without a duplicate check.
     */
    public List<String> clickedKeys = new ArrayList<>();


    /**
     * The draw dialog opened from a type 1 row. It is null before a tap and again after the dialog
     * is dismissed, so rebinds only update an open dialog.
     */
    public LuckDrawDialogF luckDrawDialog;



    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The shakes repeat forever, so they must be cancelled here or they keep running after the
        // list is gone.
        for (AnimatorSet set : animatorSets.values()) {
            set.cancel();
        }
        animatorSets.clear();
    }

    public LuckDrawDialogF getLuckDrawDialog() {
        return luckDrawDialog;
    }

    public void setLuckDrawDialog(LuckDrawDialogF luckDrawDialog) {
        this.luckDrawDialog = luckDrawDialog;
    }

    public MyCashInfoAdapter(Context context, List<MyCashInfo> list) {
        super(context, list);
    }

    public class MyViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ProgressBar progressBar;
        public TextView descView;
        public TextView cashOutButton;
        public ImageView handIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView) findView(R.id.tv_title);
            progressBar = (ProgressBar) findView(R.id.pb_progess);
            descView = (TextView) findView(R.id.tv_desc);
            cashOutButton = (TextView) findView(R.id.tv_cash_out);
            handIcon = (ImageView) findView(R.id.iv_small_hand);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_my_cashinfo, parent);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        MyCashInfo info = getItem(position);
        if (info == null) {
            return;
        }

        // Both branches set the background and both margins, because holders are recycled between
        // positions. In lottery mode each row is a separate card with 5 dp above and below.
        // Otherwise the first row takes the top background and the rest the center background,
        // with no gaps.
        if (AppConfig2.getLuckyDrawLottery() == AppConfig2.screenAdFlag) {
            holder.itemView.setBackgroundResource(R.drawable.bg_36363e_7_stroke_45454e);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.topMargin = DensityUtils3.dpToPx(5.0F);
            lp.bottomMargin = DensityUtils3.dpToPx(5.0F);

            holder.itemView.setLayoutParams(lp);
        } else {
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_my_cash_info_item_top);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_my_cash_info_item_center);
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = 0;

            holder.itemView.setLayoutParams(lp);
        }


        // Types other than 1, 2 and 3 change nothing below, so such a row keeps the texts, button
        // and hand from whatever the recycled holder showed before.
        switch (info.getLucky_type()) {
            case 1://"本次提现机会即将失效, 剩余XX" or "已领取XX个红包，可以抽奖提现了哦！"
                if (AppConfig2.getLuckyDrawLottery() == AppConfig2.screenAdFlag) {
                    String readableTime = TimeUtils.formatDuration(info.getRemain_time());
                    String _message = "本次提现机会即将失效, 剩余" + readableTime;
                    viewHolder.titleView.setText(_message);
                    ActivityUtils.highlightInView(viewHolder.titleView, _message, "剩余" + readableTime, Color.parseColor("#FFDD33"));
                    final String remainLabel = "剩余" + readableTime;

                    // Each rebind of this row pushes the new remaining time into the open dialog,
                    // so its hint follows the countdown shown in the list.
                    if (getLuckDrawDialog() != null) {
                        getLuckDrawDialog().setHintText(remainLabel);
                    }

                    viewHolder.cashOutButton.setVisibility(View.VISIBLE);
                    viewHolder.cashOutButton.setBackgroundResource(R.drawable.bg_fa6400_90);
                    viewHolder.cashOutButton.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.cashOutButton.setText("抽取金额");
                    viewHolder.descView.setVisibility(View.GONE);
                    viewHolder.progressBar.setMax(1);
                    viewHolder.progressBar.setProgress(1);

                    viewHolder.cashOutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording the tap keeps the hand hidden on later binds of this
                            // position.
                            clickedKeys.add(String.valueOf(1) + position);
                            cancelShakeOn(viewHolder.handIcon);
                            viewHolder.handIcon.setVisibility(View.GONE);
                            Analytics.report("e_my_turnplate_cash_click", new HashMap<>());
                            // The dialog gets the item's level and the remaining-time label; its
                            // reference is kept only while it is showing.
                            setLuckDrawDialog(LuckDrawDialogF.showLuckDraw((FragmentActivity) context, info.getLevel(), remainLabel));
                            if (getLuckDrawDialog() != null) {
                                Analytics.report("e_turnplate_explosure", new HashMap<>());
                                getLuckDrawDialog().setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        setLuckDrawDialog(null);
                                    }
                                });
                            }
                        }
                    });

                    // The shake starts only until the row has been tapped. After that, any set on
                    // this icon is cancelled so a recycled holder stops shaking.
                    if (!clickedKeys.contains(String.valueOf(1) + position)) {
                        startShakeAnimation(position, viewHolder.handIcon);
                    } else {
                        cancelShakeOn(viewHolder.handIcon);
                        viewHolder.handIcon.setVisibility(View.GONE);
                    }
                } else {
                    String message = "已领取" + info.getCurrent_level() + "个红包，可以抽奖提现了哦！";
                    viewHolder.titleView.setText(message);
                    ActivityUtils.highlightInView(viewHolder.titleView, message, "" + info.getCurrent_level(), Color.parseColor("#FFDD33"));
                    viewHolder.cashOutButton.setVisibility(View.GONE);
                    viewHolder.descView.setVisibility(View.GONE);
                    viewHolder.progressBar.setMax(1);
                    viewHolder.progressBar.setProgress(1);

                    // Cancelling is needed because this holder may have shaken for another
                    // position. INVISIBLE keeps the icon's space, whereas GONE after a tap frees
                    // it.
                    cancelShakeOn(viewHolder.handIcon);
                    viewHolder.handIcon.setVisibility(View.INVISIBLE);
                }

                break;
            case 2://"距离下次提现机会，还差XXX个红包"
                // For example, level 10 with current level 7 gives 3 packets still needed.
                int diffNum = info.getLevel() - info.getCurrent_level();
                String message = "距离下次提现机会，还差" + diffNum + "个红包";
                viewHolder.titleView.setText(message);
                ActivityUtils.highlightInView(viewHolder.titleView, message, diffNum + "", Color.parseColor("#FFDD33"));
                if (AppConfig2.getLuckyDrawLottery() == AppConfig2.screenAdFlag) {
                    viewHolder.cashOutButton.setVisibility(View.VISIBLE);
                    viewHolder.cashOutButton.setBackgroundResource(R.drawable.bg_btn_main_color_90);
                    viewHolder.cashOutButton.setTextColor(context.getResources().getColor(R.color.my_cash_info_item_btn_text_color));
                    viewHolder.cashOutButton.setText("提现");
                    viewHolder.cashOutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.report("e_my_turnplate_extract_click", new HashMap<>());
                            ToastUtils.show(context, "还差" + diffNum + "个红包即可提现哦！");
                        }
                    });
                } else {
                    viewHolder.cashOutButton.setVisibility(View.GONE);
                }
                viewHolder.descView.setVisibility(View.VISIBLE);


                // Below lucky_gaps the bar counts from zero up to lucky_gaps. Above it the bar
                // spans two gaps and shows the last stretch before the level. For example, level
                // 30, lucky_gaps 10 and current 25 give diff 20 and progress 25 - 20 + 10 = 15 out
                // of 20.
                if (info.getCurrent_level() < info.getLucky_gaps()) {
                    viewHolder.progressBar.setMax(info.getLucky_gaps());
                    viewHolder.progressBar.setProgress(info.getCurrent_level());
                } else {
                    viewHolder.progressBar.setMax(info.getLucky_gaps() * 2);
                    int diff = info.getLevel() - info.getLucky_gaps();
                    viewHolder.progressBar.setProgress(info.getCurrent_level() - diff + info.getLucky_gaps());
                }


                viewHolder.descView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        X5WebViewActivity.startWebViewActivity(
                                context,
                                "http://static-video.example/msss/index.html#/luckyDrawRule?package_name=com.video.msss"
                        );
                    }
                });

                // Type 2 rows never shake, but a recycled holder may carry a shake from another
                // position, so it is cancelled here.
                cancelShakeOn(viewHolder.handIcon);
                viewHolder.handIcon.setVisibility(View.INVISIBLE);

                break;
            case 3://"可提现XX元，XX后失效"
                String readableTime = TimeUtils.formatDuration(info.getRemain_time());
                String _message = "可提现" + info.getNeed_cash() + "元，" + readableTime + "后失效";
                viewHolder.titleView.setText(_message);
                ActivityUtils.highlightInView(viewHolder.titleView, _message, readableTime, Color.parseColor("#FFDD33"));

                viewHolder.cashOutButton.setVisibility(View.VISIBLE);
                viewHolder.cashOutButton.setBackgroundResource(R.drawable.bg_btn_main_color_90);
                viewHolder.cashOutButton.setTextColor(context.getResources().getColor(R.color.my_cash_info_item_btn_text_color));
                viewHolder.cashOutButton.setText("立即提现");
                viewHolder.descView.setVisibility(View.GONE);
                // The maximum truncates need_cash, while the balance is rounded by adding 0.5
                // before the cast. For example, need 5.8 and balance 2.6 give progress 3 out of 5.
                viewHolder.progressBar.setMax((int) info.getNeed_cash());
                viewHolder.progressBar.setProgress((int) (info.getCurrent_cash_balance() + 0.5));
                viewHolder.cashOutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored with the type 3 prefix, so the same position keeps separate tap
                        // records for types 1 and 3.
                        clickedKeys.add(String.valueOf(3) + position);
                        cancelShakeOn(viewHolder.handIcon);
                        viewHolder.handIcon.setVisibility(View.GONE);
                        Analytics.report("e_my_turnplate_extract_immediately_click", new HashMap<>());
                        ToastUtils.show(context, "余额不足，快去看视频领红包吧");
                        viewHolder.handIcon.setVisibility(View.GONE);
                    }
                });

                if (!clickedKeys.contains(String.valueOf(3) + position)) {
                    startShakeAnimation(position, viewHolder.handIcon);
                } else {
                    cancelShakeOn(viewHolder.handIcon);
                    viewHolder.handIcon.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }


    /**
     * The key is the adapter position, so each row has at most one set in the map.
     */
    public final void startShakeAnimation(int key, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);

        // 同一个视图已在执行动画时不重复创建
        if (animatorSets.get(key) != null) {
            // A set already mapped for this key that moves this same icon means the row is
            // rebinding onto the view it already shakes, so nothing is restarted.
            AnimatorSet animatorSet = animatorSets.get(key);
            ObjectAnimator first = (ObjectAnimator) animatorSet.getChildAnimations().get(0);
            if (imageView.equals(first.getTarget())) {
                return;
            }
        }

        // Otherwise this icon may still be shaking for another position after recycling, and this
        // key's old set may move a different view. Both are stopped before a new set is built, so
        // each icon and each key has at most one running set.
        cancelShakeOn(imageView);
        if (animatorSets.get(key) != null) {
            animatorSets.get(key).cancel();
        }

        // Each axis moves 25 px toward the top left and back in 300 ms, repeating forever, so the
        // icon moves diagonally.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -25f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -25f);
        translationX.setRepeatCount(ValueAnimator.INFINITE);
        translationX.setInterpolator(new LinearInterpolator());
        translationX.setRepeatMode(ValueAnimator.REVERSE);
        translationX.setDuration(300L);

        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.setRepeatMode(ValueAnimator.REVERSE);
        translationY.setDuration(300L);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(translationX).with(translationY);
        animatorSet2.start();
        // This replaces any earlier set for the key, which was cancelled above.
        animatorSets.put(key, animatorSet2);
    }

    private void cancelShakeOn(ImageView imageView) {
        // The loop walks every entry because a recycled view may be mapped under any position. It
        // uses the iterator's remove so the map can change during the walk.
        Iterator<Map.Entry<Integer, AnimatorSet>> it = animatorSets.entrySet().iterator();
        while (it.hasNext()) {
            AnimatorSet set = it.next().getValue();
            ObjectAnimator first = (ObjectAnimator) set.getChildAnimations().get(0);
            if (imageView.equals(first.getTarget())) {
                set.cancel();
                it.remove();
            }
        }
    }

    /**
     * Drops the map entry, so the next call for this position builds a fresh set. The set
     * itself is cancelled here.
     */
    public void removeAnimatorSet(int key) {
        if (animatorSets != null) {
            AnimatorSet removed = animatorSets.remove(key);
            if (removed != null) {
                removed.cancel();
            }
        }
    }

    /**
     * List.remove drops only the first matching entry. A key added by two taps stays present after
     * one call, and the hand stays hidden.
     */
    public void removeClickedKey(String key) {
        clickedKeys.remove(key);
    }
}
