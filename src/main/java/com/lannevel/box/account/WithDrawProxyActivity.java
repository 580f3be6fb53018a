/*
 * Hosts the shared withdrawal screen that the Alipay and WeChat subclasses fill in. The static
 * launcher picks the subclass from a type string and packs the amount, tips, and the editable and
 * must-verify field lists into the Intent. During view setup those extras are read back to show or
 * hide the name, ID card and Alipay rows, enable them, and focus the first fillable one. A tap on
 * the cash button clears the shared ready flag and hands off to the subclass's toWithDraw, which
 * must set ready back to true on every exit so the next tap works.
 */
package com.lannevel.box.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.EventParamsBuilder;
import app.core.Analytics;
import app.core.ScoreManager;
import app.core.UserAccountManager;
import app.core.Logger;

public abstract class WithDrawProxyActivity extends BaseWithdrawActivity {

    /**
     * These strings choose which subclass the launcher starts and which title and rows initViews
     * shows; they are compared with equals, so callers must pass these same values.
     */
    public static String type_withdraw_to_alipay = "type_withdraw_to_alipay";
    public static String type_withdraw_to_weixin = "type_withdraw_to_weixin";


    /**
     * Holds the weixin default until onCreate replaces it with the subclass's withDrawTYpe result.
     */
    public String defaultWithdrawType = type_withdraw_to_weixin;
    /**
     * Filled in initViews from the Intent's "withdraw_type" extra, which the launcher fills from
     * its withdraw_tips_type argument, not from its type argument.
     */
    public String withdraw_type = "";

    public TextView errorText;
    public EditText alipayText;
    public EditText accountCardText;
    public EditText accountNameText;
    public TextView startMqText;
    /**
     * Field keys such as "real_name", "id_card" and "alipay_account" that the user may edit; null
     * or empty disables all three inputs.
     */
    public ArrayList<String> canEditList;
    /**
     * Field keys whose rows must be shown; null or empty hides both the name and the ID card rows.
     */
    public ArrayList<String> needVerifyList;
    public boolean showEtEdit;

    public TextView getCashButton;
    public TextView cashSumText;
    public TextView cashNumText;
    public LinearLayout inviteLayout;
    public TextView inviteCashNumText;


    /**
     * Starts nothing if type matches neither constant. For example, type_withdraw_to_alipay with
     * cash 5.0 opens WithdrawForAliActivity with "cash" = 5.0 and a fixed "key_ticket_type" of
     * "normal".
     */
    public static void startWithDrawActivity(Context context, String type, double cash
            , String mFrom, String withdraw_tips_type, String withdraw_tips
            , String withdraw_tips2, String tips_url
            , boolean showEditText, ArrayList<String> canEditList, ArrayList<String> needVerifyList) {
        Intent intent = null;

        if (type_withdraw_to_alipay.equals(type)) {
            intent = new Intent(context, WithdrawForAliActivity.class);
        } else if (type_withdraw_to_weixin.equals(type)) {
            intent = new Intent(context, WithdrawForWeixinActivity.class);
        }
        if (null != intent) {
            AppBoxBaseActivity.setFrom(intent, mFrom, null);
            intent.putExtra("key_ticket_type", "normal");
            intent.putExtra("cash", cash);
            // Stored under "withdraw_type", so initViews puts this tips-type value into the
            // withdraw_type field.
            intent.putExtra("withdraw_type", withdraw_tips_type);
            intent.putExtra("withdraw_tips", withdraw_tips);
            intent.putExtra("withdraw_tips2", withdraw_tips2);
            intent.putExtra("tips_url", tips_url);
            intent.putExtra("show_et_name", showEditText);
            intent.putExtra("can_edit", canEditList);
            intent.putExtra("need_verify", needVerifyList);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the subclass's type, not the weixin default, is in
        // place for anything the base class does during its own onCreate.
        defaultWithdrawType = withDrawTYpe();
        super.onCreate(savedInstanceState);

    }

    public abstract String withDrawTYpe();

    @Override
    public int getContentLayoutId() {
        return R.layout.withdraw_proxy_layout;
    }


    public boolean hasFocusHandled = false;

    /**
     * 聚焦时候上滑操作
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only for the amount field and only while animRunning is false, so focus changes
        // during an animation leave the layout where it is.
        if (v.getId() == cashSumText.getId() && animRunning == false) {
            if (hasFocus) {
                adjustForKeyboard();
            } else {
                resetToOriginPosition();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes any open result dialog when the screen leaves the foreground.
        dismissDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void statistics(String eventName, String type, String money, String error, String code, boolean success, String mFrom) {
        try {
            // All five builder arguments are null; the withdrawal fields are then added on top of
            // whatever the builder returns.
            HashMap<String, String> eventParams = EventParamsBuilder.buildParams(null, null, null, null, null);
            eventParams.put("withdraw_money", money);
            eventParams.put("withdraw_error", error);
            eventParams.put("withdraw_type", type);
            // Booleans are sent as the text "true" or "false".
            eventParams.put("withdraw_success", success + "");
            eventParams.put("withdraw_from", mFrom);
            eventParams.put("withdraw_code", code);
            // Taken from the field read out of the Intent, not from the type argument, so "ali"
            // goes in withdraw_type while this key carries the tips type.
            eventParams.put("withdraw_cash_type", withdraw_type);
            Analytics.report(eventName, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_cash_btn) {
            // Clearing ready before the call makes extra taps do nothing until the subclass sets
            // it back to true.
            if (ready) {
                ready = false;
                toWithDraw();
            }
        }
    }


    public abstract void toWithDraw();

    @Override
    public void initViews() {
        // The invite row is shown only when invite-friends is enabled; otherwise inviteLayout and
        // inviteCashNumText stay null.
        if (ScoreManager.isInviteFriendsEnabled()) {
            inviteLayout = (LinearLayout) this.findViewById(R.id.layout_invite);
            inviteLayout.setVisibility(View.VISIBLE);
            inviteCashNumText = (TextView) this.findViewById(R.id.invite_cash_num);
            inviteCashNumText.setText(UserAccountManager.getInstance().getCashCouponBalance() + "");
        }
        cashNumText = (TextView) this.findViewById(R.id.cash_num);
        cashNumText.setText(UserAccountManager.getInstance().getCashBalance() + "");

        getCashButton = (TextView) this.findViewById(R.id.get_cash_btn);
        getCashButton.setOnClickListener(this);

        cashSumText = (TextView) this.findViewById(R.id.cash_sum_text);
        // The amount comes from the Intent and cannot be edited.
        cashSumText.setEnabled(false);


        withdraw_type = getIntent().getStringExtra("withdraw_type");
        needVerifyList = getIntent().getStringArrayListExtra("need_verify");
        // 初始化现金
        double cash = getIntent().getDoubleExtra("cash", 0.0);
        // The %s format gives the double's default text, so 5.0 shows as "5.0".
        cashSumText.setText(String.format("%s", cash));
        // 初始化提示信息
        String withdraw_tips = getIntent().getStringExtra("withdraw_tips");
        TextView tvTips = (TextView) this.findViewById(R.id.withdraw_tips);

        tvTips.setText(withdraw_tips);

        String withdraw_tips2 = getIntent().getStringExtra("withdraw_tips2");

        String tips_url = getIntent().getStringExtra("tips_url");

        canEditList = getIntent().getStringArrayListExtra("can_edit");
        showEtEdit = getIntent().getBooleanExtra("show_et_name", false);

        errorText = (TextView) this.findViewById(R.id.tv_error_message);

        accountCardText = this.findViewById(R.id.account_card_text);
        accountNameText = this.findViewById(R.id.account_name_text);
        alipayText = this.findViewById(R.id.alipay_text);

        startMqText = this.findViewById(R.id.tv_start_mq);
        startMqText.setOnClickListener(this);
        startMqText.setVisibility(View.GONE);

        Paint withdrawTextPaint = startMqText.getPaint();
        withdrawTextPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        withdrawTextPaint.setColor(Color.rgb(235, 89, 89));


        // The name and card rows are hidden when nothing needs verifying; otherwise each row is
        // shown only if its key is listed, and a saved value from the account manager is filled in
        // first.
        if (needVerifyList == null || needVerifyList.size() == 0) {
            findViewById(R.id.account_name_root).setVisibility(View.GONE);
            findViewById(R.id.account_card_root).setVisibility(View.GONE);
        } else {
            if (needVerifyList.contains("real_name")) {
                if (!TextUtils.isEmpty(UserAccountManager.getInstance().getRealName())) {
                    accountNameText.setText(UserAccountManager.getInstance().getRealName());
                }
                // The activity registers itself as the text watcher, so the empty TextWatcher
                // methods below run on each edit of this field.
                accountNameText.addTextChangedListener(this);
                findViewById(R.id.account_name_root).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.account_name_root).setVisibility(View.GONE);
            }

            if (needVerifyList.contains("id_card")) {
                findViewById(R.id.account_card_root).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(UserAccountManager.getInstance().getIdCard())) {
                    accountCardText.setText(UserAccountManager.getInstance().getIdCard());
                }
                accountCardText.addTextChangedListener(this);

            } else {
                findViewById(R.id.account_card_root).setVisibility(View.GONE);
            }

        }

        // Editability is set separately from visibility: a row can be visible yet disabled when
        // its key is missing from canEditList.
        if (canEditList == null || canEditList.size() == 0) {
            accountCardText.setEnabled(false);
            accountNameText.setEnabled(false);
            alipayText.setEnabled(false);
        } else {
            if (canEditList.contains("real_name")) {
                accountNameText.setEnabled(true);
            } else {
                accountNameText.setEnabled(false);
            }

            if (canEditList.contains("id_card")) {
                accountCardText.setEnabled(true);
            } else {
                accountCardText.setEnabled(false);
            }

            if (canEditList.contains("alipay_account")) {
                alipayText.setEnabled(true);
            } else {
                alipayText.setEnabled(false);
            }
        }


        //初始化title
        String title = null;
        // The title stays null, giving an empty title, if defaultWithdrawType matches neither
        // constant.
        if (type_withdraw_to_alipay.equals(defaultWithdrawType)) {
            title = "支付宝提现";
        } else if (type_withdraw_to_weixin.equals(defaultWithdrawType)) {
            title = "微信提现";
        }
        TextView titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText(title);
        if (type_withdraw_to_alipay.equals(defaultWithdrawType)) {
            findViewById(R.id.alipay_root).setVisibility(View.VISIBLE);

            // With no saved Alipay account the field is enabled even when canEditList left it
            // disabled, so the user can always type one.
            if (!TextUtils.isEmpty(UserAccountManager.getInstance().getAlipayAccount())) {
                alipayText.setText(UserAccountManager.getInstance().getAlipayAccount());
            } else {
                alipayText.setEnabled(true);
            }

            if (UserAccountManager.getInstance().hasAlipayAccount()) {
                getCashButton.setText(getString(R.string.get_crsh_ok));
            } else {
                setVisibility(rootView, View.VISIBLE);
                getCashButton.setText(getString(R.string.get_crsh_ok));
                alipayText.addTextChangedListener(this);
            }
            accountNameText.setHint("需与支付宝姓名一致，否则无法到账");
            accountCardText.setHint("请填写真实身份证号，否则无法到账");
        }

        Logger.log("alipay_account", alipayText.isEnabled() + "  " + findViewById(R.id.alipay_root).getVisibility());
        Logger.log("alipay_account", accountNameText.isEnabled() + "  " + findViewById(R.id.account_name_root).getVisibility());
        Logger.log("alipay_account", accountCardText.isEnabled() + "  " + findViewById(R.id.account_card_root).getVisibility());


        // 聚焦到第一个可填写的输入框并拉起键盘
        if (alipayText.isEnabled() && findViewById(R.id.alipay_root).getVisibility() == View.VISIBLE) {
            alipayText.setFocusable(true);
            alipayText.setFocusableInTouchMode(true);
            alipayText.requestFocus();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                // toggleSoftInput flips the keyboard's current state instead of forcing it open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (!type_withdraw_to_weixin.equals(withdraw_type)) {
            if (accountNameText.isEnabled() && findViewById(R.id.account_name_root).getVisibility() == View.VISIBLE) {
                accountNameText.setFocusable(true);
                accountNameText.setFocusableInTouchMode(true);
                accountNameText.requestFocus();

                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                if (accountCardText.isEnabled() && findViewById(R.id.account_card_root).getVisibility() == View.VISIBLE) {
                    accountCardText.setFocusable(true);
                    accountCardText.setFocusableInTouchMode(true);
                    accountCardText.requestFocus();

                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }

    }

    /**
     * Guards on null and isShowing, so it can run from onPause even when no dialog was ever built.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void refreshInfo(boolean succ, ExtractCashInfo info) {

    }


    /**
     * The TextWatcher callbacks are empty here; the activity is registered on the name, card and
     * Alipay fields, so a subclass must override these to react to input.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public View getInputView() {
        // Gives the base class the amount field as the input view.
        return cashSumText;
    }

    @Override
    public View getCashButton() {
        return getCashButton;
    }
}
