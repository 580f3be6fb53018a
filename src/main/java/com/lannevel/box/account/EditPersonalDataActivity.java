package com.lannevel.box.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.video.msss.R;


import app.core.ImageLoader;
import app.core.ToastUtils;
import app.core.UserAccountManager;

/**
 * 编辑资料: the avatar and id, and the nickname, which is saved to user/update_info.
 */
public class EditPersonalDataActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private EditText nickText;

    @Override
    public String getPageId() {
        return "p_edit_personal_data";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_edit_personal);
        ((TextView) findViewById(R.id.title)).setText(R.string.h5_edit_personal_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.h5_submit).setOnClickListener(this);
        UserAccountManager account = UserAccountManager.getInstance();
        ImageLoader.load((ImageView) findViewById(R.id.h5_avatar), account.getAvatarImage());
        ((TextView) findViewById(R.id.h5_user_id)).setText(getString(R.string.h5_user_id, account.getUserId()));
        nickText = findViewById(R.id.h5_nick_name);
        nickText.setText(account.getNickName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        String nick = nickText.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showShort(this, getString(R.string.h5_nick_empty));
            return;
        }
        submitForm(RetrofitHttpManager.post("http://api.example/user/update_info")
                .params("yid", UserAccountManager.getInstance().getYid())
                .params("user_name", nick), () -> {
            UserAccountManager.getInstance().updateUserInfo();
            finish();
        }, null);
    }
}
