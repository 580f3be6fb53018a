package com.lannevel.box.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.entry.CashOutRealNameInfo;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.video.msss.R;


import app.core.AppConfig2;
import app.core.ToastUtils;
import app.core.UserAccountManager;

/**
 * 提现信息填写: the real name, ID card and phone number a WeChat withdrawal needs. Opened with the
 * saved info (extra cashout_real_name_info) or empty.
 */
public class FillRealNameInfoActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private EditText nameText;
    private EditText idCardText;
    private EditText phoneText;
    private CashOutRealNameInfo info;

    @Override
    public String getPageId() {
        return "p_fill_real_name";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_fill_real_name);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_real_name_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.h5_submit).setOnClickListener(this);
        nameText = findViewById(R.id.h5_real_name);
        idCardText = findViewById(R.id.h5_id_card);
        phoneText = findViewById(R.id.h5_phone);
        info = (CashOutRealNameInfo) getIntent().getSerializableExtra("cashout_real_name_info");
        if (info != null) {
            nameText.setText(info.real_name);
            idCardText.setText(info.id_card_number);
            phoneText.setText(info.phone_number);
        } else {
            phoneText.setText(UserAccountManager.getInstance().getPhoneNumber());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        String name = nameText.getText().toString().trim();
        String idCard = idCardText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, getString(R.string.h5_real_name_empty));
            return;
        }
        submitForm(RetrofitHttpManager.post("https://api.example/user/behaviors/save_cash_user_info")
                .params("yid", UserAccountManager.getInstance().getYid())
                .params("pay_type", info == null || info.pay_type == null ? AppConfig2.getPayType() : info.pay_type)
                .params("real_name", name)
                .params("id_card_number", idCard)
                .params("phone_number", phone), () -> {
            UserAccountManager.getInstance().updateUserInfo();
            finish();
        }, null);
    }
}
