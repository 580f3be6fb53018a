/*
 * Shows a list of draws, and each row holds its own six-column grid of number balls built by a
 * nested LotteryGuessDrawAdapter. allDraws supplies one list of numbers per row. drawnNumbers is
 * shared by every row and is handed to each inner adapter as its lucky numbers, so matching balls
 * are highlighted. Either setter replaces its data and rebinds all rows.
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.lottery.views.GridSpacingItemDecoration;
import com.video.msss.R;

import java.util.List;

public class LotteryGuessDrawYourAdapter extends RecyclerView.Adapter<LotteryGuessDrawYourAdapter.GuessDrawYourHolder> {


    public List<List<Integer>> allDraws;
    /**
     * Null or empty leaves every ball in its red or blue default.
     */
    public List<Integer> drawnNumbers;
    public Context context;

    public LotteryGuessDrawYourAdapter(Context context, List<List<Integer>> allDraws) {
        Log.d("jdoe", "LotteryGuessDrawYourAdapter: ");
        this.context = context;
        this.allDraws = allDraws;
    }

    @Override
    public int getItemCount() {
        return allDraws.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GuessDrawYourHolder holder, int position) {
        List<Integer> draw = allDraws.get(position);
        // A fresh layout manager and inner adapter are made on each bind, so a recycled row never
        // keeps the previous draw's adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        holder.recyclerView.setLayoutManager(layoutManager);
        // The spacing decoration is added only on a holder's first bind; adding it on every rebind
        // would stack the spacing on recycled rows.
        if(holder.recyclerView.getItemDecorationCount() == 0){
            holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(6,context.getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item),true));
        }
        LotteryGuessDrawAdapter adapter = new LotteryGuessDrawAdapter(RetrofitHttpManager.getContext(), draw);
        holder.recyclerView.setAdapter(adapter);
        // Skipped when null or empty, which leaves the inner adapter without lucky numbers, the
        // same as its own empty case.
        if (drawnNumbers != null && drawnNumbers.size() > 0) {

            adapter.setLuckyNumbers(drawnNumbers);
        }
    }

    @NonNull
    @Override
    public GuessDrawYourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lottery_guess_draw_your_item, parent, false);
        return new GuessDrawYourHolder(view);
    }

    public class GuessDrawYourHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;


        public GuessDrawYourHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rlv_your);
        }
    }

    public void setDrawnNumbers(List<Integer> drawnNumbers) {
        this.drawnNumbers = drawnNumbers;
        notifyDataSetChanged();
    }

    public void setAllDraws(List<List<Integer>> allDraws) {
        this.allDraws = allDraws;
        notifyDataSetChanged();
    }
}
