/*
 * Shows a list of cash-out records in a RecyclerView. onCreateViewHolder inflates one card layout
 * per row into a CashoutViewHolder, and onBindViewHolder passes each row to bindRecordHolder. That
 * method copies the record's type, time, amount and status text into the card and picks a status
 * background colour. The list is kept by reference as passed in, so callers change it and notify
 * the adapter themselves; a null list gives zero rows.
 */
package com.lannevel.box.home.redtask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.redtask.entity.CashRecord;
import com.video.msss.R;

import java.util.List;

import app.core.Logger;

public class CashoutRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<CashRecord> records;

    public Context context;
    private static final String TAG = "AttentionListAdapter";

    public CashoutRecordAdapter(Context context, List<CashRecord> dataList) {
        records = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows nothing instead of
        // throwing.
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRecordHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cash_out_record,
                parent, false);
        return new CashoutViewHolder(view);
    }

    public final void bindRecordHolder(RecyclerView.ViewHolder holder, int dataIndex) {
        Logger.info(TAG, "handleAttentionHolder position=" + dataIndex);
        // The cast holds because onCreateViewHolder only ever returns a CashoutViewHolder.
        final CashoutViewHolder    cashoutViewHolder = (CashoutViewHolder) holder;
        final  CashRecord entity = records.get(dataIndex);
        cashoutViewHolder.titleView.setText(entity.extract_type);
        cashoutViewHolder.timeView.setText(entity.time);
        // The amount is shown as it is with the 元 unit appended, e.g. an amount of 10.5 gives
        // "10.5元".
        cashoutViewHolder.amountView.setText(entity.amount+"元");
        cashoutViewHolder.statusView.setText(entity.status_message);

        // The status code picks the badge background: 5 is green, 1 is yellow, and 6 or any other
        // value is red, so unknown codes fall back to red.
        switch (entity.status){
            case 5:
                cashoutViewHolder.statusView.setBackgroundResource(R.drawable.bg_green_lb6_tr6);
                break;
            case 1:
                cashoutViewHolder.statusView.setBackgroundResource(R.drawable.bg_yellow_lb6_tr6);
                break;
            case 6:
                cashoutViewHolder.statusView.setBackgroundResource(R.drawable.bg_red_lb6_tr6);
                break;
                default:
                    cashoutViewHolder.statusView.setBackgroundResource(R.drawable.bg_red_lb6_tr6);
                    break;
        }
    }



    /**
     * 提现记录卡片
     */
    public class CashoutViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView amountView;
        public TextView statusView;


        /**
         * Looks up the four text views once per inflated card, so rebinding does not search the
         * view tree again.
         */
        public CashoutViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            amountView = view.findViewById(R.id.tv_amount);
            statusView = view.findViewById(R.id.tv_state);
        }
    }


}
