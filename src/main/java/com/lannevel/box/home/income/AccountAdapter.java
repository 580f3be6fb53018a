package com.lannevel.box.home.income;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.R;

import java.util.List;

/**
 * Balance detail rows: title and time on the left, the signed amount on the right (income red,
 * spending grey).
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {
    public Context context;
    public List<AccountDetailData> accountList;

    public AccountAdapter(Context context, List<AccountDetailData> accountList) {
        this.context = context;
        this.accountList = accountList;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.h5_item_account_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        AccountDetailData data = accountList.get(position);
        holder.titleView.setText(data.title);
        holder.timeView.setText(data.time);
        holder.amountView.setText(data.amount);
        holder.amountView.setTextColor(data.amount != null && data.amount.startsWith("-") ? 0xFF999999 : 0xFFF5453A);
    }

    @Override
    public int getItemCount() {
        return accountList == null ? 0 : accountList.size();
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView amountView;

        public AccountViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            amountView = view.findViewById(R.id.tv_amount);
        }
    }
}
