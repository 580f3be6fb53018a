/*
 * Shows two accounts side by side and binds them: the wechat views show the current account's
 * name, cash and coins, and the phone views show the bound* values, each with a combined total.
 * The key_from extra picks the mode: "bind_wechat" binds WeChat with only the ok button visible,
 * and any other value binds the phone number passed in the intent. showBindingDialog lets the user
 * type another number, request an SMS code through sendSmsCode and bind it; a successful request
 * starts a 20-second countdown that gates repeat sends through canSendCode. Every bind reply is
 * handled by step: "1" finishes, "2" reports the number as registered, and any other step reruns
 * refreshUI.
 */
package com.lannevel.box.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.CircleImageView;
import com.video.msss.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.core.ImageLoader;
import app.core.Logger;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.json.JSONObject;

public class BindingPhoneActivity extends AppBoxBaseActivity implements View.OnClickListener {

    public TextView titleView;
    public ImageView backButton;
    public CircleImageView phoneHeadImage, wechatHeadImage;
    public TextView hintText;
    public TextView wechatNameText, phoneNameText;
    public TextView wechatBalanceText, phoneBalanceText;
    public TextView wechatFlashText, phoneFlashText;
    public TextView wechatTotalText, phoneTotalText, totalBalanceText;
    public LinearLayout okButton, otherButton;
    public TextView okText;
    /**
     * Phone number and SMS code sent when the ok button binds a phone; they come from the intent
     * and are replaced by the dialog's entries when its bind returns a step other than "1" or "2".
     */
    public String phoneNum, smsCode;
    /**
     * False from a successful code request until the countdown finishes, so sendSmsCode ignores
     * repeat taps meanwhile.
     */
    public boolean canSendCode = true;
    /**
     * Points to the code button of the most recent binding dialog; it is null until
     * showBindingDialog has run, which is why the timer callbacks check it.
     */
    public TextView validateCodeText;
    public CountDownTimer countDownTimer = null;

    @Override
    public String getPageId() {
        return "p_user_binding_phone";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        Intent intent = this.getIntent();
        // "phone_num" and "sms_validate_code" feed the ok-button phone bind; "key_from" selects
        // the mode below.
        phoneNum = intent.getStringExtra("phone_num");
        smsCode = intent.getStringExtra("sms_validate_code");
        mFrom = intent.getStringExtra("key_from");
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        phoneHeadImage = (CircleImageView) findViewById(R.id.img_phone_head);
        wechatHeadImage = (CircleImageView) findViewById(R.id.img_wechat_head);

        hintText = (TextView) findViewById(R.id.tv_hint1);

        wechatNameText = (TextView) this.findViewById(R.id.tv_wechat_name);
        wechatBalanceText = (TextView) this.findViewById(R.id.tv_wechat_balance_num);
        wechatFlashText = (TextView) this.findViewById(R.id.tv_wechat_flash_num);
        wechatTotalText = (TextView) this.findViewById(R.id.tv_wechat_total_balance);

        phoneNameText = (TextView) this.findViewById(R.id.tv_phone_name);
        phoneBalanceText = (TextView) this.findViewById(R.id.tv_phone_balance_num);
        phoneFlashText = (TextView) this.findViewById(R.id.tv_phone_flash_num);
        phoneTotalText = (TextView) this.findViewById(R.id.tv_phone_total_balance);

        totalBalanceText = (TextView) this.findViewById(R.id.total_balance);
        okButton = (LinearLayout) this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        otherButton = (LinearLayout) this.findViewById(R.id.btn_other);
        otherButton.setOnClickListener(this);
        okText = (TextView) this.findViewById(R.id.tv_ok);
        // "bind_wechat" gives the WeChat screen with only the ok button; any other value gives the
        // phone screen with the alternative button shown as well.
        if (mFrom.equals("bind_wechat")) {
            titleView.setText("绑定微信");
            hintText.setText(String.format(getString(R.string.bind_wechat_text), getResources().getString(R.string.app_name)));
            otherButton.setVisibility(View.GONE);
            okButton.setBackground(getResources().getDrawable(R.drawable.bind_wechat_ok));
            okText.setTextColor(getResources().getColor(R.color.main_font_color));
        } else {
            titleView.setText("绑定手机号");
            hintText.setText(String.format(getString(R.string.bind_phone_text), getResources().getString(R.string.app_name)));
            otherButton.setVisibility(View.VISIBLE);
            okText.setTextColor(getResources().getColor(R.color.main_font_color));
            okButton.setBackground(getResources().getDrawable(R.drawable.binding_ok));
        }
        refreshUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("SetTextI18n")
    public final void startCountTimer() {
        // Counts down 20 s in 1 s ticks, showing whole seconds left (19500 ms left shows 19s);
        // onFinish restores the label and sets canSendCode back to true.
        countDownTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                if (validateCodeText != null) {
                    validateCodeText.setText("已发送(" + time + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (validateCodeText != null) {
                    validateCodeText.setText("获取验证码");
                }
                canSendCode = true;
            }
        };
        countDownTimer.start();
        canSendCode = false;
    }

    @SuppressLint("SetTextI18n")
    public final void refreshUI() {
        // Reads everything from the UserAccountManager singleton, so calling it again after a bind
        // step shows whatever that step changed there.
        Logger.d("refreshUI", "" + UserAccountManager.getInstance().boundCashBalance + "  " + UserAccountManager.getInstance().boundPhoneNumber);
        ImageLoader.loadWithPlaceholder(wechatHeadImage, UserAccountManager.getInstance().getAvatarImage(), R.drawable.is_login);
        ImageLoader.loadWithPlaceholder(phoneHeadImage, UserAccountManager.getInstance().phoneUserAvatar, R.drawable.is_login);
        wechatNameText.setText(UserAccountManager.getInstance().getNickName());
        // Falls back to the bound phone number when the bound account has no nickname.
        phoneNameText.setText(StringUtils.isEmpty(UserAccountManager.getInstance().boundNickName) ? UserAccountManager.getInstance().boundPhoneNumber : UserAccountManager.getInstance().boundNickName);
        phoneBalanceText.setText(String.format("%s元", UserAccountManager.getInstance().boundCashBalance));
        wechatBalanceText.setText(String.format("%s元", UserAccountManager.getInstance().getCashBalance()));
        wechatFlashText.setText(String.format("%s金币", UserAccountManager.getInstance().getGoldCoinBalance()));
        phoneFlashText.setText(String.format("%s金币", UserAccountManager.getInstance().boundGoldCoinBalance));
        totalBalanceText.setText(String.format("%s元", UserAccountManager.getInstance().amount));
        // Coins become yuan at 100000 coins per yuan, rounded half-up to two places, then the cash
        // balance is added for the total. Example: 123456 coins give 1.23, and with a cash balance
        // of 0.5 the total reads 1.73元.
        BigDecimal phone_bg = new BigDecimal(UserAccountManager.getInstance().boundGoldCoinBalance / 100000.0f);
        double phone_gold_coin = phone_bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        BigDecimal wx_bg = new BigDecimal(UserAccountManager.getInstance().getGoldCoinBalance() / 100000.0f);
        double wx_gold_coin = wx_bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        Logger.d("balance", "phone_total_balance=" + UserAccountManager.getInstance().getGoldCoinBalance() + "" +
                "AccountUtils.instance().phone_gold_coin=" + wx_gold_coin);
        phoneTotalText.setText(String.format("%.2f元", phone_gold_coin + UserAccountManager.getInstance().boundCashBalance));
        wechatTotalText.setText(String.format("%.2f元", wx_gold_coin + UserAccountManager.getInstance().getCashBalance()));
    }

    @Override
    public void onClick(View view) {
        // Back finishes, the alternative button opens the binding dialog, and the ok button starts
        // the bind for the current mode.
        switch (view.getId()) {
            case R.id.btn_other:
                showBindingDialog();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
                if (mFrom.equals("bind_wechat")) {
                    // Both ok-button binds pass "1" just before the callback, where the dialog's
                    // bind passes "0"; step replies are handled the same way in all three.
                    UserAccountManager.getInstance().bindWechat("", "1", new UserAccountManager.BindCallback() {
                        @Override
                        public void onStep(String step) {
                            if (step.equals("1")) {
                                ToastUtils.show(BindingPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT);
                                finish();
                            } else if (step.equals("2")) {
                                ToastUtils.show(BindingPhoneActivity.this, "手机号已注册", Toast.LENGTH_SHORT);
                            } else {
                                refreshUI();
                            }
                        }

                        @Override
                        public void onFailure(String code, String error) {
                            ToastUtils.show(BindingPhoneActivity.this, error, Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    // Uses phoneNum and smsCode, which the dialog may have replaced with the
                    // number and code the user typed.
                    UserAccountManager.getInstance().bindPhone(phoneNum, smsCode, "1", new UserAccountManager.BindCallback() {
                        @Override
                        public void onStep(String step) {
                            if (step.equals("1")) {
                                ToastUtils.show(BindingPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT);
                                finish();
                            } else if (step.equals("2")) {
                                ToastUtils.show(BindingPhoneActivity.this, "手机号已注册", Toast.LENGTH_SHORT);
                            } else {
                                refreshUI();
                            }
                        }

                        @Override
                        public void onFailure(String code, String error) {
                            ToastUtils.show(BindingPhoneActivity.this, error, Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;
            default:
        }

    }

    /**
     * 发送验证码
     */
    public final void sendSmsCode(String phoneNumber) {
        // Ignored while a countdown runs; a null number gets the same prompt as an empty one.
        if (!canSendCode) {
            return;
        }
        if (phoneNumber == null || StringUtils.isEmpty(phoneNumber)) {
            Toast.makeText(BaseApplication.getHostContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries only phone_number; the reply is read as JSON with a code and a
        // message.
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        RetrofitHttpManager.post("http://api.example/user/login/sms_validate_code")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Network or API errors show a generic toast and leave canSendCode
                        // unchanged, so the user can retry at once.
                        Toast.makeText(BindingPhoneActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String bean) {
                        Logger.d("register", "==sendSmsValidateCode==>" + bean);
                        try {
                            JSONObject jsonObject = new JSONObject(bean);
                            int code = jsonObject.getInt("code");
                            // Only code 1 starts the countdown; the server's message, or "unknow
                            // error" when it is missing, is shown for every reply that parses, and
                            // a reply that fails to parse shows nothing.
                            if (code == 1) {
                                startCountTimer();
                            }
                            Toast.makeText(BindingPhoneActivity.this, jsonObject.optString("message", "unknow error"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public final void showBindingDialog() {
        // A new dialog is built on every call, and validateCodeText is repointed to its code
        // button so the countdown updates the dialog now shown.
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_binding_phone);
        final EditText accountEdit = (EditText) dialog.findViewById(R.id.account_edit);
        final EditText codeEdit = (EditText) dialog.findViewById(R.id.code_validate);
        validateCodeText = (TextView) dialog.findViewById(R.id.btn_get_validate);
        validateCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is checked here before sendSmsCode, which checks it again and also
                // ignores taps during a countdown.
                if (accountEdit.getEditableText() == null || StringUtils.isEmpty(accountEdit.getEditableText().toString())) {
                    Toast.makeText(BaseApplication.getHostContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(accountEdit.getEditableText().toString());
            }
        });
        Button sure = (Button) dialog.findViewById(R.id.btn_binding);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty before the bind is sent; their values are read
                // again at send time.
                if (accountEdit.getEditableText() == null || StringUtils.isEmpty(accountEdit.getEditableText().toString())) {
                    Toast.makeText(BaseApplication.getHostContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (codeEdit.getEditableText() == null || StringUtils.isEmpty(codeEdit.getEditableText().toString())) {
                    Toast.makeText(BaseApplication.getHostContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Binds the typed number with "0"; success dismisses the dialog before finishing
                // the activity, and failure dismisses it after the error toast.
                UserAccountManager.getInstance().bindPhone(accountEdit.getEditableText().toString(), codeEdit.getEditableText().toString(), "0", new UserAccountManager.BindCallback() {
                    @Override
                    public void onStep(String step) {
                        if (step.equals("1")) {
                            ToastUtils.show(BaseApplication.getHostContext(), "绑定成功", Toast.LENGTH_SHORT);
                            dialog.dismiss();
                            finish();
                        } else if (step.equals("2")) {
                            // Leaves the dialog open so the user can enter another number.
                            ToastUtils.show(BindingPhoneActivity.this, "手机号已注册", Toast.LENGTH_SHORT);
                        } else {
                            // The phone is another account's: 确定 merges it with this phone and code
                            phoneNum = accountEdit.getEditableText().toString();
                            smsCode = codeEdit.getEditableText().toString();
                            refreshUI();
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        ToastUtils.show(BindingPhoneActivity.this, error, Toast.LENGTH_SHORT);
                        dialog.dismiss();
                    }
                });

            }
        });
        // Closing only dismisses the dialog; a countdown already running keeps going and keeps
        // canSendCode false until it ends.
        LinearLayout close = (LinearLayout) dialog.findViewById(R.id.close_sign_dialog_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
