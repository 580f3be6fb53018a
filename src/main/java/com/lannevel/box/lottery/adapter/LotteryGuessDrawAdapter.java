/*
 * Draws one row of six number balls: cells 0–4 get the red background and cell 5 the blue one.
 * When a lucky-number list is set, any cell whose number is in it switches to the lucky background
 * instead. The numbers list passed to the constructor is kept, and updateNumbers and clearNumbers
 * refill or clear that same list in place, so the caller's list changes with it. While it is
 * empty, every cell shows "?".
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.R;

import java.util.List;
import java.util.Objects;

public class LotteryGuessDrawAdapter extends RecyclerView.Adapter<LotteryGuessDrawAdapter.GuessChooseHolder> {
    public List<Integer> numbers;
    public Context context;

    /**
     * Null or empty means no cell is highlighted as lucky.
     */
    public List<Integer> luckyNumbers;

    public LotteryGuessDrawAdapter(Context context, List<Integer> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getItemCount() {
        // Fixed at six cells whatever the list size; when numbers is non-empty, binding reads
        // positions 0 to 5 from it.
        return 6;
    }

    @Override
    public void onBindViewHolder(@NonNull GuessChooseHolder holder, int position) {
        if (numbers.size() > 0) {
            Integer number = numbers.get(position);
            String numberString = number.toString();
            // Removes every "99" substring from the shown text, e.g. 199 becomes "1" and 990
            // becomes "0".
            if (numberString.contains("99")) {
                numberString = numberString.replace("99", "");
            }
            holder.numberText.setText(numberString);
            // The default colour is set first and the loop below overrides it on a match, so a
            // cell ends up either lucky or default.
            if (null != luckyNumbers && luckyNumbers.size() > 0) {
                if (position == 5) {
                    holder.backImage.setBackgroundResource(R.drawable.guess_blue_big);
                } else {
                    holder.backImage.setBackgroundResource(R.drawable.guess_red_big);
                }
                for (Integer integer : luckyNumbers) {
                    // Objects.equals compares the Integer values and tolerates null elements in
                    // either list.
                    if (Objects.equals(number, integer)) {
                        holder.backImage.setBackgroundResource(R.drawable.guess_lucky);
                    }
                }

            } else {
                if (position == 5) {
                    holder.backImage.setBackgroundResource(R.drawable.guess_blue_big);
                } else {
                    holder.backImage.setBackgroundResource(R.drawable.guess_red_big);
                }
            }
        } else {
            if (position == 5) {
                holder.backImage.setBackgroundResource(R.drawable.guess_blue_big);
            } else {
                holder.backImage.setBackgroundResource(R.drawable.guess_red_big);
            }
            String numberString = "?";
            holder.numberText.setText(numberString);

        }
    }

    @NonNull
    @Override
    public GuessChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lottery_guess_choose_item2, parent, false);
        return new GuessChooseHolder(view);
    }

    public void setLuckyNumbers(List<Integer> luckyNumbers) {
        this.luckyNumbers = luckyNumbers;
        notifyDataSetChanged();
    }

    public void updateNumbers(List<Integer> numbers) {
        // Copies into the existing list instead of keeping the argument, so later changes to the
        // argument don't reach the adapter; if numbers is null, the copy is skipped but the view
        // still refreshes.
        if (this.numbers != null) {
            this.numbers.clear();
            this.numbers.addAll(numbers);
        }
        this.notifyDataSetChanged();
    }

    public void clearNumbers() {
        // Refreshes only when there is a list to clear.
        if (this.numbers != null) {
            this.numbers.clear();
            this.notifyDataSetChanged();
        }
    }


    public class GuessChooseHolder extends RecyclerView.ViewHolder {

        public TextView numberText;
        public ImageView backImage;

        public GuessChooseHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.img_choose);
            backImage = itemView.findViewById(R.id.img_back);
        }
    }
}
