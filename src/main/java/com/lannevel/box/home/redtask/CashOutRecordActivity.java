package com.lannevel.box.home.redtask;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.redtask.adapter.CashoutRecordAdapter;
import com.lannevel.box.home.redtask.entity.CashRecord;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.video.msss.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.UserAccountManager;

/**
 * 提现记录: the user's cash-out records from user/behaviors/extract_cash_record.
 */
public class CashOutRecordActivity extends AppBoxBaseActivity {
    private final List<CashRecord> records = new ArrayList<>();
    private CashoutRecordAdapter adapter;
    private TextView emptyText;

    @Override
    public String getPageId() {
        return "p_cash_out_record";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_cash_record_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = findViewById(R.id.h5_empty_text);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashoutRecordAdapter(this, records);
        recyclerView.setAdapter(adapter);
        loadRecords();
    }

    public final void loadRecords() {
        RetrofitHttpManager.post("https://api.example/user/behaviors/extract_cash_record")
                .params("yid", UserAccountManager.getInstance().getYid() + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("CashOutRecordActivity", "loadRecords error:" + e.getMessage());
                        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONArray array = new JSONObject(response).optJSONObject("data").optJSONArray("list");
                            List<CashRecord> list = new Gson().fromJson(array.toString(), new TypeToken<List<CashRecord>>() {}.getType());
                            records.clear();
                            records.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Logger.d("CashOutRecordActivity", "loadRecords parse error:" + e.getMessage());
                        }
                        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
