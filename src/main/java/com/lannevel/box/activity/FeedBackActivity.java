package com.lannevel.box.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.video.msss.R;


import app.core.ToastUtils;
import app.core.UserAccountManager;

/**
 * 意见反馈: the user's text and an optional contact, sent to user/feedback.
 */
public class FeedBackActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private EditText contentText;
    private EditText contactText;

    @Override
    public String getPageId() {
        return "p_feedback";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_feedback);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_feedback_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.h5_submit).setOnClickListener(this);
        contentText = findViewById(R.id.h5_feedback_content);
        contactText = findViewById(R.id.h5_feedback_contact);
        contactText.setText(UserAccountManager.getInstance().getPhoneNumber());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, getString(R.string.h5_feedback_empty));
            return;
        }
        submitForm(RetrofitHttpManager.post("http://api.example/user/feedback")
                .params("yid", UserAccountManager.getInstance().getYid())
                .params("content", content)
                .params("contact", contactText.getText().toString().trim()), () -> {
            ToastUtils.showShort(FeedBackActivity.this, getString(R.string.h5_feedback_done));
            finish();
        }, null);
    }
}
