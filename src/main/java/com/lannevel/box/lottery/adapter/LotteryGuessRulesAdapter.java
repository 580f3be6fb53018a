/*
 * Fills a two-column prize table from rule beans, one row per bean. The bean's type chooses how
 * the row is drawn: "title" gives fixed header labels in white, "flash" shows the count and top
 * amount in coins, and any other type shows the amount in yuan. Below the header, the left column
 * holds the count of matched numbers and the right column the reward.
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.lottery.entry.LotteryGuessRulesEntry;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.List;

public class LotteryGuessRulesAdapter extends RecyclerView.Adapter<LotteryGuessRulesAdapter.LotteryRuleHolder> {

    /**
     * This empty initial list is always replaced by the constructor argument.
     */
    public List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> rules = new ArrayList<>();
    public Context context;

    public LotteryGuessRulesAdapter(Context context, List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> rules) {
        this.context = context;
        this.rules = rules;
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryRuleHolder holder, int position) {
        LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean ruleEntry = rules.get(position);
        // The literal is on the left, so a null type falls through to the yuan branch instead of
        // throwing.
        if ("title".equals(ruleEntry.getType())) {
            holder.leftText.setText("猜中数字个数");
            holder.rightText.setText("获得奖励");
            // The colour is set in every branch because recycled holders keep the previous row's
            // text colour.
            holder.rightText.setTextColor(Color.WHITE);
        } else if("flash".equals(ruleEntry.getType())){
            // Concatenating with "" turns the count into a String for display.
            holder.leftText.setText(ruleEntry.getNums() + "");
            // "最高" reads "up to", so an amount of 50 shows as "最高50金币", up to 50 coins.
            holder.rightText.setText("最高" + ruleEntry.getAmount() + "金币");
            holder.rightText.setTextColor(Color.rgb(255, 235, 69));
        }else{
            holder.leftText.setText(ruleEntry.getNums() + "");
            holder.rightText.setText("最高" + ruleEntry.getAmount() + "元");
            holder.rightText.setTextColor(Color.rgb(255, 235, 69));
        }

    }

    @NonNull
    @Override
    public LotteryRuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lottery_guess_rules_item, parent, false);
        return new LotteryRuleHolder(view);
    }

    public class LotteryRuleHolder extends RecyclerView.ViewHolder {

        public TextView leftText;
        public TextView rightText;

        public LotteryRuleHolder(@NonNull View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.tv_left);
            rightText = itemView.findViewById(R.id.tv_right);
        }
    }
}
