/*
 * Shows selectable text options in a RecyclerView and draws each background from three flags: the
 * adapter's size flag, its colour flag and the entry's own chosen state. Taps go to the one
 * registered OnItemClickListener with the row position and entry, and setClickable can block taps
 * on unchosen options. Selection state lives in the entries themselves, and setChooseAt and
 * setChooseByValue change it and redraw the list. Nothing in the adapter changes the selection
 * when an option is tapped.
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.lottery.entry.LotteryGuessChooseEnter;
import com.video.msss.R;

import java.util.List;

public class LotteryGuessChooseAdapter extends RecyclerView.Adapter<LotteryGuessChooseAdapter.GuessChooseHolder> {

    public Context context;
    public List<LotteryGuessChooseEnter> items;
    /**
     * When true, chosen options use the red drawables, otherwise the blue ones; unchosen options
     * are gray either way.
     */
    public boolean isRed;
    /**
     * Chooses the large or the small drawable set for every option in the list.
     */
    public boolean big;
    /**
     * Defaults to true; when false, only options that are already chosen still forward taps.
     */
    public boolean clickable = true;

    public OnItemClickListener listener;

    public LotteryGuessChooseAdapter(Context context, List<LotteryGuessChooseEnter> items, boolean isRed, boolean big) {
        this.context = context;
        this.items = items;
        this.isRed = isRed;
        this.big = big;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GuessChooseHolder holder, int position) {
        LotteryGuessChooseEnter entry = items.get(position);
        holder.chooseText.setText(entry.getChoose());
        // Six backgrounds come from big × chosen × isRed, and isRed is ignored for unchosen
        // entries; e.g. big=false, chosen, isRed=false gives guess_blue_small.
        if (big) {
            if (entry.isChoose()) {
                if (isRed) {
                    holder.chooseText.setBackgroundResource(R.drawable.guess_red_big);
                } else {
                    holder.chooseText.setBackgroundResource(R.drawable.guess_blue_big);
                }
            } else {
                holder.chooseText.setBackgroundResource(R.drawable.guess_gray_big);
            }
        } else {
            if (entry.isChoose()) {
                if (isRed) {
                    holder.chooseText.setBackgroundResource(R.drawable.guess_red_small);
                } else {
                    holder.chooseText.setBackgroundResource(R.drawable.guess_blue_small);
                }
            } else {
                holder.chooseText.setBackgroundResource(R.drawable.guess_gray_small);
            }
        }
        // A new click listener is set on each bind because holders are recycled and must act on
        // the entry bound to them now.
        holder.chooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads clickable when the tap happens, not at bind time, so setClickable takes
                // effect without rebinding.
                if (clickable || entry.isChoose()) {
                    if (listener != null) {
                        listener.onItemClick(position, entry);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public GuessChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lottery_guess_choose_item, parent, false);
        return new GuessChooseHolder(view);
    }


    public class GuessChooseHolder extends RecyclerView.ViewHolder {

        public TextView chooseText;

        public GuessChooseHolder(@NonNull View itemView) {
            super(itemView);
            chooseText = itemView.findViewById(R.id.img_choose);
        }
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Fails if index is outside items, and refreshes every row rather than only the changed one.
     */
    public void setChooseAt(int index, boolean choose) {
        items.get(index).setChoose(choose);
        notifyDataSetChanged();
    }

    /**
     * Matches entries by their text; every match is updated, the list refreshes once per match,
     * and nothing refreshes if no entry matches.
     */
    public void setChooseByValue(String value, boolean choose) {
        for (LotteryGuessChooseEnter enter : items) {
            if (value.equals(enter.getChoose())) {
                enter.setChoose(choose);
                notifyDataSetChanged();
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        /**
         * item 被点击
         *
         * @param position 下标
         * @param item     条目数据
         */
        void onItemClick(int position, LotteryGuessChooseEnter item);

    }
}
