package com.lannevel.box.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import java.util.HashMap;

import app.core.Logger;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat channel: the amount goes to the WeChat account the user logged in with. Name and ID are
 * asked for only when the verify list names them.
 */
public class WithdrawForWeixinActivity extends WithDrawProxyActivity {

    @Override
    public void putExtraInfo(boolean isSuccess, HashMap<String, String> jsonObject) {
        super.putExtraInfo(isSuccess, jsonObject);
        jsonObject.put("withdraw_cash_type", withdraw_type);
    }

    @Override
    public void toWithDraw() {
        boolean needName = needVerifyList != null && needVerifyList.contains("real_name");
        boolean needCard = needVerifyList != null && needVerifyList.contains("id_card");
        if (needName && StringUtils.isEmpty(accountNameText.getText().toString())) {
            ready = true;
            ToastUtils.show(this, "请输入姓名", Toast.LENGTH_LONG);
            return;
        }
        if (needCard && StringUtils.isEmpty(accountCardText.getText().toString())) {
            ready = true;
            ToastUtils.show(this, "请输入身份证号", Toast.LENGTH_LONG);
            return;
        }
        if (StringUtils.isEmpty(UserAccountManager.getInstance().getWechatOpenId())) {
            ready = true;
            ToastUtils.show(this, "请先使用微信登录", Toast.LENGTH_LONG);
            return;
        }
        final String money = cashSumText.getText().toString();
        statistics("u_click_withdraw_pre", "weixin", money, "", "", false, mFrom);

        HashMap<String, String> params = new HashMap<>();
        params.put("type", withdraw_type);
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("amount", money);
        params.put("wechat_open_id", UserAccountManager.getInstance().getWechatOpenId());
        params.put("real_name", needName ? accountNameText.getText().toString() : UserAccountManager.getInstance().getRealName());
        params.put("id_card", needCard ? accountCardText.getText().toString() : "");

        subscription = RetrofitHttpManager.post("https://withdraw.example/user/behaviors/extract_cash_new")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.log("BaseWithdrawActivity", "toWithDraw onError e=" + e.getMessage());
                        ready = true;
                        showResultDialog(e.getMessage(), false, "", "");
                        statistics("u_click_withdraw_result", "weixin", money, e.getMessage(), "", false, mFrom);
                    }

                    @Override
                    public void onSuccess(String result) {
                        ready = true;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(result);
                            int code = jo.optInt("code");
                            String message = jo.optString("message");
                            JSONObject data = jo.optJSONObject("data");
                            // Same codes as the Alipay channel: 1 and -9999 refresh the account
                            // and show the result dialog, others show the message on the form.
                            if (code == 1 || code == -9999) {
                                UserAccountManager.getInstance().updateUserInfo();
                                showResultDialog(message, code == 1, data == null ? "" : data.optString("content_img_url", ""),
                                        data == null ? "" : data.optString("sub_content", ""));
                                statistics("u_click_withdraw_result", "weixin", money, message, code + "", true, mFrom);
                                cashSumText.setText("");
                            } else {
                                startMqText.setVisibility(View.GONE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(message);
                                statistics("u_click_withdraw_result", "weixin", money, message, code + "", false, mFrom);
                            }
                        } catch (JSONException e) {
                            statistics("u_click_withdraw_result", "weixin", money, "json paser error", "", false, mFrom);
                        }
                    }
                });
    }

    @Override
    public String withDrawTYpe() {
        return type_withdraw_to_weixin;
    }

    @Override
    public String getPageId() {
        return "p_task_withdraw_weixin";
    }
}
