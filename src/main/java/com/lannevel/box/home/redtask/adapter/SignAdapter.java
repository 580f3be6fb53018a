/*
 * Lays out a row of sign-in day cards, one per SignListBean, and marks which day is today and
 * which days are signed. The constructor fixes today's position and whether today is already
 * signed. bindSignHolder compares each position with todayIndex - 1 to decide whether the card
 * shows today's wording and reward counter or a plain day label. Separately, each item's own
 * status sets the selected state of its reward and day views.
 */
package com.lannevel.box.home.redtask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.redtask.entity.TaskEntity;
import com.video.msss.R;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter {


    public int todayIndex = 0; //当天在签到列表中的序号（从1开始）
    // 0：未签到 1：已签到
    public int signStatus = 0;
    public Context context;
    public List<TaskEntity.SignListBean> signList;

    /**
     * index and status are stored once and never read back from the list, so a change in sign
     * state shows only after these fields change and the rows are rebound.
     */
    public SignAdapter(Context context, List<TaskEntity.SignListBean> dataList,int index,int status) {
        this.context = context;
        this.signList = dataList;
        this.todayIndex = index;
        this.signStatus = status;
    }

    @Override
    public int getItemCount() {
        return signList == null ? 0 : signList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSignHolder(holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sigin,
                    parent, false);
            return new SignDayViewHolder(view);


    }

    public final void bindSignHolder(RecyclerView.ViewHolder holder, int position) {
        SignDayViewHolder dayHolder = (SignDayViewHolder) holder;
        final TaskEntity.SignListBean signListBean = signList.get(position);
        // Concatenating with an empty string turns the reward into text; passing a plain int to
        // setText would instead look it up as a string resource id.
        dayHolder.rewardView.setText(signListBean.getReward() + "");
        // Positions start at 0 and todayIndex starts at 1, so todayIndex 3 highlights position 2.
        // todayIndex 0 matches no position, so every card takes the plain branch.
        if ((todayIndex - 1) == position) {
            dayHolder.countLayout.setVisibility(View.VISIBLE);
            dayHolder.currentCashView.setText(signListBean.getReward() + "");
            dayHolder.dayView.setEnabled(true);
            // If today is not yet signed, the card shows the wait text with the reward counter
            // visible; once signed, the counter is hidden again.
            if (signStatus == 0) {
                dayHolder.dayView.setText(context.getResources().getString(R.string.sign_wait));
            } else {
                dayHolder.dayView.setText(context.getResources().getString(R.string.sign_already));
                dayHolder.countLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            // Other days show their day number counted from 1, e.g. position 4 gives "5天". They
            // are disabled, so only today's card is enabled.
            dayHolder.dayView.setText(position + 1 + "天");
            dayHolder.countLayout.setVisibility(View.INVISIBLE);
            dayHolder.dayView.setEnabled(false);
        }

        // The selected state follows the item's own status, not todayIndex: 0 leaves both views
        // unselected and any other value selects them. A past signed day and today after signing
        // therefore both look selected.
        if (signListBean.getStatus() == 0) {
            dayHolder.rewardView.setSelected(false);
            dayHolder.dayView.setSelected(false);


        } else {
            dayHolder.rewardView.setSelected(true);
            dayHolder.dayView.setSelected(true);


        }


    }


    /**
     * 签到卡片
     */
    public class SignDayViewHolder extends RecyclerView.ViewHolder {
        public TextView rewardView;
        public TextView dayView;
        public LinearLayout countLayout;
        public TextView currentCashView;


        /**
         * Resolves the four views once per inflated card; countLayout and currentCashView matter
         * only on today's card.
         */
        public SignDayViewHolder(View view) {
            super(view);
            rewardView = view.findViewById(R.id.tv_sign_reward);
            dayView = view.findViewById(R.id.tv_sign_day);
            countLayout = view.findViewById(R.id.layout_sign_count);
            currentCashView = view.findViewById(R.id.tv_current_cash);

        }
    }


}
