package com.lannevel.box.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.video.msss.R;

import app.core.UserAccountManager;

/**
 * 账号与安全: the bound phone (binding one when there is none), WeChat and the real-name state.
 */
public class AccountSafeActivity extends AppBoxBaseActivity implements UserAccountManager.AccountListener {
    private TextView phoneRow;
    private TextView wechatRow;
    private TextView realNameRow;

    @Override
    public String getPageId() {
        return "p_account_safe";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_rows);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_account_safe_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup rows = findViewById(R.id.h5_rows);
        phoneRow = addRow(rows);
        wechatRow = addRow(rows);
        realNameRow = addRow(rows);
        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserAccountManager.getInstance().getPhoneNumber())) {
                    startActivity(new Intent(AccountSafeActivity.this, BindingPhoneActivity.class).putExtra("key_from", "bind_phone"));
                }
            }
        });
        UserAccountManager.getInstance().addAccountListener(this);
        updateAccountInfo();
    }

    private TextView addRow(ViewGroup rows) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.h5_item_row, rows, false);
        rows.addView(row);
        return row;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserAccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void accountStateChange() {
        updateAccountInfo();
    }

    @Override
    public void updateAccountInfo() {
        UserAccountManager account = UserAccountManager.getInstance();
        String phone = account.getPhoneNumber();
        phoneRow.setText(getString(R.string.h5_row_phone, TextUtils.isEmpty(phone) ? getString(R.string.h5_go_bind) : phone));
        wechatRow.setText(getString(R.string.h5_row_wechat, getString(account.isLoggedInByWeChat() ? R.string.h5_bound : R.string.h5_unbound)));
        realNameRow.setText(getString(R.string.h5_row_real_name, getString(account.isIdentityVerified() ? R.string.h5_verified : R.string.h5_unverified)));
    }
}
