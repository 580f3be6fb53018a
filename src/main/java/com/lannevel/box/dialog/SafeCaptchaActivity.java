package com.lannevel.box.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.video.msss.R;

import org.json.JSONObject;

import app.core.ContextHolder2;
import app.core.UserAccountManager;

/**
 * 安全验证: the check the server asks for (check_code 1) while rewards are earned. It shows the
 * server's question and sends the answer back; a wrong answer brings a new question.
 */
public class SafeCaptchaActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private static final String HOST = "http://api.appserver.example/user/tasks/";
    private TextView questionText;
    private EditText answerText;
    private String captchaId;

    public static void openSafeCaptchaDialog() {
        Activity top = ContextHolder2.getInstance().getTopActivity();
        Context context = top != null ? top : ContextHolder2.getInstance().getAppContext();
        Intent intent = new Intent(context, SafeCaptchaActivity.class);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "p_safe_captcha";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_safe_captcha);
        setFinishOnTouchOutside(false);
        questionText = findViewById(R.id.h5_captcha_question);
        answerText = findViewById(R.id.h5_captcha_answer);
        findViewById(R.id.h5_submit).setOnClickListener(this);
        loadQuestion();
    }

    private void loadQuestion() {
        RetrofitHttpManager.post(HOST + "safe_captcha")
                .params("yid", UserAccountManager.getInstance().getYid())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        questionText.setText(R.string.h5_request_failed);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject data = new JSONObject(response).optJSONObject("data");
                            captchaId = data.optString("captcha_id");
                            questionText.setText(data.optString("question"));
                            answerText.setText("");
                        } catch (Exception e) {
                            questionText.setText(R.string.h5_request_failed);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        String answer = answerText.getText().toString().trim();
        if (TextUtils.isEmpty(captchaId)) {
            loadQuestion();
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        submitForm(RetrofitHttpManager.post(HOST + "safe_captcha_verify")
                .params("yid", UserAccountManager.getInstance().getYid())
                .params("captcha_id", captchaId)
                .params("answer", answer), this::finish, this::loadQuestion);
    }
}
