package com.lannevel.box.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.video.msss.R;

import app.core.UserAccountManager;

/**
 * 设置: the app version and, when logged in, the log-out button.
 */
public class SettingActivity extends AppBoxBaseActivity implements View.OnClickListener {

    @Override
    public String getPageId() {
        return "p_setting";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_rows);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_setting_title);
        findViewById(R.id.back).setOnClickListener(this);
        ViewGroup rows = findViewById(R.id.h5_rows);
        TextView versionRow = (TextView) LayoutInflater.from(this).inflate(R.layout.h5_item_row, rows, false);
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        versionRow.setText(getString(R.string.h5_row_version, version == null ? "" : version));
        rows.addView(versionRow);
        TextView logout = findViewById(R.id.h5_submit);
        logout.setText(R.string.h5_logout);
        logout.setVisibility(UserAccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.h5_submit) {
            UserAccountManager.getInstance().logout(true);
        }
        finish();
    }
}
