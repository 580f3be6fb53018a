/*
 * Sends the Alipay withdrawal request and shows its outcome. toWithDraw checks the name, the ID
 * card if it must be verified, and the Alipay account, resetting ready and showing a toast on the
 * first empty one. It then reports a pre-click event, posts the form fields, and handles the JSON
 * reply by its code: success paths refresh the account and show a result dialog, while the others
 * show the message inline. Every reply path sets ready back to true so the button works again.
 */
package com.lannevel.box.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import java.util.HashMap;

import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.UserAccountManager;
import app.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawForAliActivity extends WithDrawProxyActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void putExtraInfo(boolean isSuccess, HashMap<String, String> jsonObject) {
        super.putExtraInfo(isSuccess, jsonObject);
        // Tags the base class's extra info with the cash type read from the Intent.
        jsonObject.put("withdraw_cash_type", withdraw_type);
    }


    @Override
    public void toWithDraw() {
        // Each check sets ready back to true before returning, since onClick cleared it before
        // calling here.
        if (StringUtils.isEmpty(accountNameText.getText().toString())) {
            ready = true;
            ToastUtils.show(WithdrawForAliActivity.this, "请输入姓名", Toast.LENGTH_LONG);
            return;
        }
        // The ID card is required only when "id_card" is listed for verification; name and Alipay
        // account are always required.
        if (needVerifyList != null && needVerifyList.contains("id_card")) {
            if (StringUtils.isEmpty(accountCardText.getText().toString())) {
                ready = true;
                ToastUtils.show(WithdrawForAliActivity.this, "请输入身份证号", Toast.LENGTH_LONG);
                return;
            }
        }
        if (StringUtils.isEmpty(alipayText.getText().toString())) {
            ready = true;
            ToastUtils.show(WithdrawForAliActivity.this, "请输入支付宝账号", Toast.LENGTH_LONG);
            return;
        }
        statistics("u_click_withdraw_pre", "ali", cashSumText.getText().toString()
                , "", "", false, mFrom);


        // Text typed in the fields takes priority over the values saved in the account manager.
        String alipay_account = UserAccountManager.getInstance().getAlipayAccount();
        if (alipayText != null) {
            alipay_account = alipayText.getText().toString();
        }
        String real_name = UserAccountManager.getInstance().getRealName();
        if (accountNameText != null) {
            real_name = accountNameText.getText().toString();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", withdraw_type);
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("amount", cashSumText.getText().toString());
        params.put("alipay_account", alipay_account);
        params.put("real_name", real_name);
        // The ID card text is sent even when it was not required, so it may be empty.
        params.put("id_card", accountCardText.getText().toString());

        // The returned subscription is kept in the base class's field.
        subscription = RetrofitHttpManager.post("https://withdraw.example/user/behaviors/extract_cash_new")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.log("BaseWithdrawActivity", "toWithDraw onError e=" + e.getMessage());
                        // Resets ready before showing the error so the user can try again.
                        ready = true;
                        showResultDialog(e.getMessage(), false, "", "");
                        statistics("u_click_withdraw_result", "ali", cashSumText.getText().toString()
                                , e.getMessage(), "", false, mFrom);

                    }

                    @Override
                    public void onSuccess(String result) {

                        Logger.log("BaseWithdrawActivity", "toWithDraw onSuccess result=" + result);
                        ready = true;
                        // An empty reply only resets ready; no dialog or event follows.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jo = new JSONObject(result);
                                int code = jo.optInt("code");
                                String message = jo.optString("message");
                                JSONObject data = jo.optJSONObject("data");
                                String subContent = "";
                                String content_img_url = "";
                                if (data != null) {
                                    subContent = data.optString("sub_content", "");
                                    content_img_url = data.optString("content_img_url", "");
                                }
                                // Codes 1 and -9999 both refresh the account, clear the amount and
                                // log the result as a success, but only code 1 passes true as the
                                // dialog's second argument. For example, code -9999 shows the
                                // dialog with false while the event still reports success "true".
                                if (code == 1 || code == -9999) {
                                    UserAccountManager.getInstance().updateUserInfo();
                                    showResultDialog(message, code == 1, content_img_url, subContent);
                                    statistics("u_click_withdraw_result", "ali", cashSumText.getText().toString()
                                            , message, code + "", true, mFrom);
                                    cashSumText.setText("");
                                } else if (code == -1069) {
                                    ready = true;
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(message);
                                    startMqText.setVisibility(View.GONE);
                                } else {
                                    ready = true;
                                    startMqText.setVisibility(View.GONE);
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(message);
                                    statistics("u_click_withdraw_result", "ali", cashSumText.getText().toString()
                                            , message, code + "", false, mFrom);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON shows nothing to the user and
                                // only sends a failure event.
                                statistics("u_click_withdraw_result", "ali", cashSumText.getText().toString()
                                        , "json paser error", "", false, mFrom);

                            }
                        }
                    }
                });

    }


    @Override
    public String withDrawTYpe() {
        return type_withdraw_to_alipay;
    }

    @Override
    public String getPageId() {
        // The page id depends on whether an Alipay account is already bound, so it can change once
        // binding succeeds.
        return UserAccountManager.getInstance().hasAlipayAccount()
                ? "p_task_general_withdraw" : "p_task_withdraw_and_bind_alipay";
    }
}
