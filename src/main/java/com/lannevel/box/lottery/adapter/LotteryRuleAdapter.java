/*
 * Lists scratch-rule rows, each with a time, a description and a status badge. Status 1 hides the
 * badge, status 2 shows "当前" on the lottery_now background, and any other status shows "下一个" on
 * the lottery_next background.
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.lottery.entry.LotteryRuleEntry;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮乐规则adapter
 */
public class LotteryRuleAdapter extends RecyclerView.Adapter<LotteryRuleAdapter.LotteryRuleHolder> {

    public Context context;
    /**
     * The constructor replaces the default empty list with the caller's list, which must be
     * non-null because getItemCount calls size() on it.
     */
    public List<LotteryRuleEntry.DataBean.ItemsBean> items = new ArrayList<>();

    public LotteryRuleAdapter(Context context, List<LotteryRuleEntry.DataBean.ItemsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryRuleHolder holder, int position) {
        LotteryRuleEntry.DataBean.ItemsBean item = items.get(position);
        // A null entry is skipped, so no text or badge is set for that row.
        if (item != null) {
            holder.timeView.setText(item.getTime());
            holder.descView.setText(item.getDesc());
            // For example, statuses [1, 2, 3] give no badge, then "当前", then "下一个".
            if (item.getStatus() == 1) {
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                if (item.getStatus() == 2) {
                    holder.statusView.setBackgroundResource(R.drawable.lottery_now);
                    holder.statusView.setText("当前");
                } else {
                    holder.statusView.setBackgroundResource(R.drawable.lottery_next);
                    holder.statusView.setText("下一个");
                }
            }
        }
    }

    @NonNull
    @Override
    public LotteryRuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new LotteryRuleHolder(LayoutInflater.from(context).inflate(R.layout.lottery_rule_adapter,parent,false));
    }

    /**
     * item holder
     */
    public class LotteryRuleHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView statusView;
        public TextView descView;

        public LotteryRuleHolder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
