/*
 * Static helpers for permission checks, permission requests and denial reporting, plus a login
 * dialog offering WeChat login and login by phone number and SMS code. The dialog, its host
 * context, the resend countdown and the canSend gate are shared static state. showLoginDialog
 * creates and wires the dialog. sendValidateCode posts the phone number and, on a success code,
 * starts a 20-second countdown that closes the gate. The dialog's dismiss listener resets all of
 * this state. Login results arrive through the two nested callback classes, which dismiss the
 * dialog.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.customview.VerificationCodeView;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.video.msss.R;

import msss.InviteDialogHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every check and request here acts on ContextHolder2's top activity.
 */
public class LoginHelper {

  /**
   * True only when filterDenied returns an empty list for READ_PHONE_STATE.
   */
  public static boolean hasPhoneStatePermission() {
    List<String> denyList = PermissionUtils.filterDenied(ContextHolder2.getInstance().getTopActivity(),
        Manifest.permission.READ_PHONE_STATE);
    return denyList.size() <= 0;
  }

  /**
   * Both storage permissions must be granted; a single denied entry makes this false.
   */
  public static boolean hasStoragePermissions() {
    String[] params = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    List<String> denyList = PermissionUtils.filterDenied(ContextHolder2.getInstance().getTopActivity(),
        params);
    return denyList.size() <= 0;
  }

  /**
   * needReport chooses both the list and the event: true reports permissions still denied under
   * b_denied_neveraskagain, while false reports those needing a rationale under
   * b_denied_permission. A null list reports nothing, but an empty list still reports an empty
   * value.
   */
  public static void reportDeniedPermissions(boolean needReport, String[] params) {
    Map<String, String> map = new HashMap<>();
    if (needReport) {
      List<String> deniedList = PermissionUtils.filterDenied(ContextHolder2.getInstance().getTopActivity(), params);
      if (deniedList == null) {
        return;
      }
      // Each name is followed by a comma, so denied write and read storage permissions give
      // android.permission.WRITE_EXTERNAL_STORAGE,android.permission.READ_EXTERNAL_STORAGE, ending
      // with a trailing comma.
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < deniedList.size(); i++) {
        sb.append(deniedList.get(i)).append(",");
      }
      map.put("denied_permission", sb.toString());
      Logger.info("permlog", "reportPermissionDenied:" + sb.toString());
      Analytics.report("b_denied_neveraskagain", map);
    } else {
      List<String> rationaleList = PermissionUtils.filterRationaleNeeded(ContextHolder2.getInstance().getTopActivity(), params);
      if (rationaleList == null) {
        return;
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < rationaleList.size(); i++) {
        sb.append(rationaleList.get(i)).append(",");
      }
      map.put("denied_permission", sb.toString());
      Logger.info("permlog", "reportPermissionDenied2:" + sb.toString());
      Analytics.report("b_denied_permission", map);
    }
  }

  /**
   * If READ_PHONE_STATE is permanently denied, the system no longer shows a prompt for it. In that
   * case this calls clearAll on ContextHolder2 and shows the never-ask dialog instead. Otherwise
   * it asks for the permission with request code 4113.
   */
  public static void requestPhoneStatePermission() {
    Logger.info("permlog", "requestPhoneStatusPermission");
    List<String> neverAskList = PermissionUtils.filterPermanentlyDenied(ContextHolder2.getInstance().getTopActivity(),
        Manifest.permission.READ_PHONE_STATE);
    if (neverAskList.size() > 0) {
      ContextHolder2.getInstance().clearAll();
      InviteDialogHelper.showPermissionNeverAskDialog(ContextHolder2.getInstance().getTopActivity()).show();
      return;
    }
    PermissionHandler handler = PermissionHandler.create(ContextHolder2.getInstance().getTopActivity());
    handler.setRequestCode(4113);
    handler.addPermission(Manifest.permission.READ_PHONE_STATE);
    handler.request();
  }

  /**
   * Requests the two storage permissions, not a camera permission, with request code 101. If
   * either is permanently denied, it shows the never-ask dialog instead, here without calling
   * clearAll.
   */
  public static void requestCameraPermission() {
    Logger.info("permlog", "requestCameraPermission");
    String[] params = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    List<String> neverAskList = PermissionUtils.filterPermanentlyDenied(ContextHolder2.getInstance().getTopActivity(), params);
    if (neverAskList.size() > 0) {
      InviteDialogHelper.showPermissionNeverAskDialog(ContextHolder2.getInstance().getTopActivity()).show();
      return;
    }
    PermissionHandler handler = PermissionHandler.create(ContextHolder2.getInstance().getTopActivity());
    handler.setRequestCode(101);
    handler.addPermission(params);
    handler.request();
  }

    // Login dialog. All state below is static: one login dialog and one SMS countdown exist at a time; a second
    // showLoginDialog call while one is showing returns that same dialog.
    public static Dialog dialog;
    /**
     * Set by showLoginDialog and nulled by the dismiss listener; SmsLoginCallback reads it through
     * getContext for account binding.
     */
    public static Context context;
    /**
     * The running resend countdown, or null; startCountDown sets it, and cancelCountDown or the
     * dismiss listener clears it.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Gate for sendValidateCode: false from the start of a countdown until the countdown finishes
     * or the dialog is dismissed.
     */
    public static boolean canSend = true;

    public static Context getContext()
    {
        return context;
    }

    /**
     * Returns the stored value so the call can be used inline; the dismiss listener passes null.
     */
    public static Context setContext(Context context)
    {
        LoginHelper.context = context;
        return context;
    }

    public static boolean setCanSend(boolean canSend)
    {
        LoginHelper.canSend = canSend;
        return canSend;
    }

    public static CountDownTimer getCountDownTimer()
    {
        return countDownTimer;
    }

    public static CountDownTimer setCountDownTimer(CountDownTimer countDownTimer)
    {
        LoginHelper.countDownTimer = countDownTimer;
        return countDownTimer;
    }

    public static Dialog getDialog()
    {
        return dialog;
    }

    /**
     * Thin wrapper over sendValidateCode; the get-code button calls it with the field's text as
     * read at click time.
     */
    public static void requestValidateCode(TextView tv, String accountNumber)
    {
        sendValidateCode(tv, accountNumber);
    }

    /**
     * Wrapper over startCountDown, used by the send-code success callback.
     */
    public static void beginCountDown(TextView tv)
    {
        startCountDown(tv);
    }

    /**
     * While a countdown runs, canSend is false and the call does nothing, with no message. An
     * empty number shows a toast and sends nothing. Otherwise the number is posted as
     * phone_number, and the reply decides whether the countdown starts.
     */
    public static void sendValidateCode(final TextView view, String accountNumber)
    {
        if (canSend)
        {
            if (StringUtils.isEmpty(accountNumber))
            {
                Toast.makeText(ContextHolder2.getInstance().getAppContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("phone_number", accountNumber);
            RetrofitHttpManager.post("http://api.example/user/login/sms_validate_code")
                    .params(map).execute(new SimpleCallBack<String>()
            {
                @Override
                public void onError(ApiException e)
                {
                    // A failed request shows a generic toast and leaves canSend true, so the user
                    // can retry at once.
                    Toast.makeText(ContextHolder2.getInstance().getAppContext(), "未知异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response)
                {
                    Logger.info("register", "==sendSmsValidateCode==>" + response);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only code 1 starts the countdown. The server's message is shown for
                        // every code, with a fixed fallback text when the field is missing. A
                        // reply that is not valid JSON, or that lacks code, ends here with no
                        // toast.
                        if (jsonObject.getInt("code") == 1)
                        {
                            beginCountDown(view);
                        }
                        Toast.makeText(ContextHolder2.getInstance().getAppContext(), jsonObject.optString("message", "unknow error"), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){}

                }
            });
        }
    }
    /**
     * Appends the description, a privacy-policy link, the joining word and a user-agreement link
     * to whatever text the view already holds. It ends by changing the static dialog, so it must
     * run after showLoginDialog has assigned dialog.
     */
    public static void setupAgreementText(Context context,TextView view) {
        SpannableString ss1 = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString ss2 = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString ss3 = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        // The span covers all of ss3. A click opens the privacy-policy URL in X5WebViewActivity
        // with a page title and the key_title_color_black extra set, and updateDrawState gives the
        // link a fixed color with no underline.
        ss3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.info("sample_dev", "close openPop");

                X5WebViewActivity.IntentConfigurer configurer = intent -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("key_title_color_black", true);
                };
                X5WebViewActivity.startWebViewActivity(context, AdSlotIds.getPrivacyUrl(), configurer);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2C96FB"));
                ds.setUnderlineText(false);
            }
        }, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss4 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        // Same setup as the privacy span, but it opens the user-agreement URL with its own title.
        ss4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.info("sample_dev", "close openPop");

                X5WebViewActivity.IntentConfigurer configurer = intent -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("key_title_color_black", true);
                };
                X5WebViewActivity.startWebViewActivity(context, AdSlotIds.getUserAgreementUrl(), configurer);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2C96FB"));
                ds.setUnderlineText(false);
            }
        }, 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(ss1);
        view.append(ss3);
        view.append(ss2);
        view.append(ss4);
        // ClickableSpan clicks only fire when the TextView uses LinkMovementMethod.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Records the context and reuses a showing dialog whose host page is alive. Otherwise it
     * builds a new dialog, wires every button and the agreement text, and shows it. The returned
     * dialog is also kept in the static field.
     */
    public static Dialog showLoginDialog(final Context context)
    {
        Analytics.logEvent("login_dialog_show", null);
        LoginHelper.context = context;
        if (dialog != null && dialog.isShowing()) {
            // A dialog whose page was closed went with it; only a live one is reused
            Context host = ((ContextWrapper) dialog.getContext()).getBaseContext();
            // The dialog is reused when its base context is not an Activity or that Activity is
            // not destroyed. A destroyed host falls through, and a fresh dialog replaces the
            // field.
            if (!(host instanceof Activity) || !ActivityUtils.isActivityDestroyed((Activity) host)) return dialog;
        }
        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.login_guide_dialog);
        // Not cancelable, so the back key does not close it; the close button, the WeChat button
        // and a successful login dismiss it.
        dialog.setCancelable(false);
        // Resets all shared state on every dismissal, whatever the cause: the context is cleared,
        // sending is allowed again, and any countdown is cancelled and dropped. The lambda
        // parameter shadows the static dialog field.
        dialog.setOnDismissListener(dialog -> {
            setContext(null);
            setCanSend(true);
            cancelCountDown();
            if (getCountDownTimer() != null)
            {
                getCountDownTimer().cancel();
                setCountDownTimer(null);
            }
        });
        final View close = dialog.findViewById(R.id.close);
        View back = dialog.findViewById(R.id.back);
        final View guideView = dialog.findViewById(R.id.login_guide_view);
        View wxLoginBtn = dialog.findViewById(R.id.wechat_login);
        View phoneLoginBtn = dialog.findViewById(R.id.phone_login);
        AppCompatCheckBox checkBox = dialog.findViewById(R.id.check_agree);
        View phoneLoginView = dialog.findViewById(R.id.phone_login_view);
        EditText accountEditText = dialog.findViewById(R.id.account_edit);
        TextView getCodeBtn = dialog.findViewById(R.id.btn_get_validate);
        VerificationCodeView codeView = dialog.findViewById(R.id.code_validate);
        View login = dialog.findViewById(R.id.goto_phone_login);
        // One-element arrays let the anonymous listeners change these flags. isGuide starts true,
        // so the dialog always opens on the guide view with back and the phone form hidden.
        final boolean[] isGuide = {true};
        final boolean[] isAuthGoing = {false};
        if (isGuide[0])
        {
            back.setVisibility(View.GONE);
            phoneLoginView.setVisibility(View.GONE);
        }

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().dismiss();
            }
        });

        // Returns from the phone form to the guide view.
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isGuide[0] = true;
                guideView.setVisibility(View.VISIBLE);
                phoneLoginView.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
            }
        });
        wxLoginBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Login is refused until the agreement box is ticked.
                if (!checkBox.isChecked())
                {
                    ToastUtils.showShortToast(BaseApplication.getHostContext(), "同意用户协议及隐私政策后，才可以登录哦~");
                    return;
                }
                Analytics.logEvent("login_dialog_wx_click", null);
                // Dismissing first runs the reset listener. The request below uses the captured
                // context parameter, not the static field, so the nulled field does not affect it.
                getDialog().dismiss();
                isAuthGoing[0] = true;
                Logger.info("WXTest", "dialog show");
                AppConstants.wxLoginSource = "login_weChat";
                //微信登录
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The timestamp makes the state value differ between requests.
                req.state = "state" + System.currentTimeMillis();
                ShareManager shareHelper = new ShareManager(context);
                boolean isSuccess = shareHelper.getApi().sendReq(req);
                // When sendReq returns false, only a toast is shown, and the dialog stays
                // dismissed.
                if (!isSuccess)
                {
                    Toast.makeText(context, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Switches to the phone form, shows back, and focuses the number field.
        phoneLoginBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isGuide[0] = false;
                guideView.setVisibility(View.GONE);
                phoneLoginView.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                focusInput(accountEditText);
            }
        });
        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the number and the entered code must be non-empty before any login call is
                // made.
                if (TextUtils.isEmpty(accountEditText.getEditableText().toString()))
                {
                    Toast.makeText(ContextHolder2.getInstance().getAppContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(codeView.getResult()))
                {
                    Toast.makeText(ContextHolder2.getInstance().getAppContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                isAuthGoing[0] = true;
                // Tourist accounts log in through loginByTourists with SmsLoginCallback, which may
                // also bind the phone; all others use smsLogin with LoginCallback.
                if (UserAccountManager.isTourists)
                    UserAccountManager.getInstance().loginByTourists(accountEditText.getEditableText().toString(), codeView.getResult(), new SmsLoginCallback());
                else
                    UserAccountManager.getInstance().smsLogin(accountEditText.getEditableText().toString(), codeView.getResult(), new LoginCallback());
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestValidateCode(getCodeBtn, accountEditText.getText().toString());
            }
        });
        // Must follow the dialog assignment above, because setupAgreementText changes the static
        // dialog.
        setupAgreementText(context, dialog.findViewById(R.id.login_protected_desc));
        dialog.show();
        return dialog;
    }

    /**
     * Makes the field focusable and focuses it; the soft keyboard is requested only while the
     * static dialog is showing.
     */
    public static void focusInput(EditText editText)
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 1);
        }
    }

    public static void startCountDown(final TextView tv)
    {
        // Runs 20 seconds with 1-second ticks. The label shows whole seconds left, so 19850 ms
        // displays 19 by integer division. Finishing restores the label and reopens the gate.
        countDownTimer = new CountDownTimer(20 * 1000, 1 * 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                long second = millisUntilFinished / 1000;
                tv.setText("已发送(" + second + "s)");
            }

            @Override
            public void onFinish()
            {
                tv.setText("获取验证码");
                setCanSend(true);
            }
        }.start();
        // Set after start so that sendValidateCode stays blocked until onFinish or the dismiss
        // listener sets it back to true.
        canSend = false;
    }

    /**
     * Result handler for tourist login. On success it dismisses the dialog. When the account
     * manager then holds a display name, it binds the account as phone and afterwards clears
     * temporary user data; without a display name, it shows the received name in a toast.
     * onFailure does nothing.
     */
    public static class SmsLoginCallback implements UserAccountManager.LoginResultCallback
    {

        @Override
        public void onSuccess2(String name, String headImg, String phone)
        {
            if (getDialog() != null)
                getDialog().dismiss();
            if (!TextUtils.isEmpty(UserAccountManager.getInstance().displayName))
            {
                AccountBindHelper.bindAccount(getContext(), "phone", new AccountBindHelper.BindCallback()
                {
                    @Override
                    public void onResult(boolean result)
                    {
                        UserAccountManager.getInstance().clearTempUserData();
                        if (getDialog() != null)
                            getDialog().dismiss();
                    }
                });
            } else
            {
                Toast.makeText(ContextHolder2.getInstance().getAppContext(), name, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int msgId, String msg)
        {

        }
    }

    /**
     * Result handler for ordinary SMS login: success dismisses the dialog, while failure shows the
     * message in a long toast and leaves the dialog open.
     */
    public static class LoginCallback implements UserAccountManager.LoginResultCallback
    {

        @Override
        public void onSuccess2(String name, String headImg, String phone)
        {
            if (getDialog() != null)
                getDialog().dismiss();
        }

        @Override
        public void onFailure(int msgId, String msg)
        {
            ToastUtils.showToast(ContextHolder2.getInstance().getAppContext(), msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Does nothing when no countdown exists; otherwise it cancels the countdown and drops the
     * reference, so a repeat call does nothing.
     */
    public static void cancelCountDown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
