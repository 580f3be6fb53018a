/*
 * Builds the app's popup dialogs and custom toasts as static helpers: phone binding, sign and
 * reward countdown dialogs, reward toasts driven by server JSON, score and permission prompts,
 * privacy consent, withdraw tips and a coin-to-cash exchange request. Each helper creates a
 * BaseDialog-styled Dialog, sets one layout, fills its views and wires click listeners that
 * dismiss it and then call a caller's listener or an app service. Some helpers show the dialog
 * themselves; others return it unshown, and the caller must call show(). The countdown dialogs
 * share two static counters that a CountDownTimer reads and lowers once per second. Their dismiss
 * listeners cancel that timer and, in two of them, refresh the user's account info.
 */
package msss;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AdSlotIds;
import app.core.ContextHolder2;
import app.core.Analytics;
import app.core.ImageLoader;
import app.core.KefuPopHelper;
import app.core.Logger;
import app.core.MarketHelper;
import app.core.PermissionHandler;
import app.core.RewardAdManager;
import app.core.RewardHelper;
import app.core.ScoreManager;
import app.core.StringUtils;
import app.core.UserAccountManager;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.lannevel.box.account.WithDrawProxyActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.litepal.LitePalApplication;

public class InviteDialogHelper {

    // Remaining seconds shown by the sign / daily reward dialogs
    public static int signCountdown = 0;
    // Remaining seconds shown by the reward video dialog
    public static int rewardCountdown = 3;

    public static int getSignCountdown() {
        return signCountdown;
    }

    /**
     * Uses post-decrement, so it returns the value before lowering it: with signCountdown at 3 it
     * returns 3 and leaves 2. The timers ignore the return value and only need the side effect.
     */
    public static int decrementSignCountdown() {
        return signCountdown--;
    }

    public static int getRewardCountdown() {
        return rewardCountdown;
    }

    /**
     * Same post-decrement as the sign counter, but on the reward counter that only
     * showRewardVideoDialog resets and its timer lowers.
     */
    public static int decrementRewardCountdown() {
        return rewardCountdown--;
    }

    /**
     * The no-argument overload fires when the close area is tapped. The three-argument overload
     * fires from the bind button, and only after both fields passed their checks.
     */
    public interface OnBindPhoneListener {
        void onBtnClick();

        void onBtnClick(Dialog dialog,String phone,String code);
    }

    /**
     * Gets the tapped "get code" TextView itself along with the phone text, so the handler has the
     * view that raised the request.
     */
    public interface OnInputBtnClickListener {
        void onBtnClick(TextView getCodeTv,String phone);
    }

    /**
     * Shows the phone-binding dialog at once. Both listeners are called without null checks, so
     * callers must pass non-null ones.
     */
    public static void showBindPhoneDialog(Context context,OnBindPhoneListener listener,OnInputBtnClickListener getCodelistener){
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_binding_phone);
        EditText phone_edit = dialog.findViewById(R.id.account_edit);
        EditText code_edit = dialog.findViewById(R.id.code_validate);
        TextView btn_get_validate = dialog.findViewById(R.id.btn_get_validate);
        btn_get_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input stops here with a toast and never reaches the listener.
                // getEditableText() is checked for null before toString() is called on it.
                if(phone_edit.getEditableText() == null || StringUtils.isEmpty(phone_edit.getEditableText().toString())){
                    Toast.makeText(ContextHolder2.getInstance().getAppContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone number is passed as typed. Nothing here checks its format or length.
                getCodelistener.onBtnClick((TextView) v,phone_edit.getText().toString());
            }
        });
        Button btn_bind = dialog.findViewById(R.id.btn_binding);
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so if both fields are empty only the phone
                // prompt appears.
                if(phone_edit.getEditableText() == null || StringUtils.isEmpty(phone_edit.getEditableText().toString())){
                    Toast.makeText(ContextHolder2.getInstance().getAppContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(code_edit.getEditableText() == null || StringUtils.isEmpty(code_edit.getEditableText().toString())){
                    Toast.makeText(ContextHolder2.getInstance().getAppContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is not dismissed here. It stays open, and closing it is left to the
                // listener, which receives it.
                listener.onBtnClick(dialog,phone_edit.getText().toString(),code_edit.getText().toString());
            }
        });

        LinearLayout close_sign_dialog_btn = dialog.findViewById(R.id.close_sign_dialog_btn);
        close_sign_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies through the no-argument overload, so the
                // listener runs after the dialog has gone.
                dialog.dismiss();
                listener.onBtnClick();
            }
        });

        dialog.show();
    }

    /**
     * 提现
     */
    public static Dialog showWithdrawDialog(Context context, String type, double amount, String openId, String phone, String account, String name, String card, boolean isWithdrawToBalance, ArrayList<String> cashSnapshot, ArrayList<String> cashSnapshotV4) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        // Hands all withdraw details to WithDrawProxyActivity, which starts with the weixin
        // withdraw type constant; the Dialog created above is returned without content and without
        // being shown.
        WithDrawProxyActivity.startWithDrawActivity(context, WithDrawProxyActivity.type_withdraw_to_weixin, amount, type, openId, phone, name, card, isWithdrawToBalance, cashSnapshot, cashSnapshotV4);
        return dialog;
    }

    /**
     * Parses a reward response and picks one of two toasts. Any parse error, including a missing
     * "data" object that leaves json null, is swallowed, so nothing is shown.
     */
    public static void showRewardFromJson(String responseText) {
        try {
            JSONObject jon = new JSONObject(responseText);
            JSONObject json = jon.optJSONObject("data");
            String desc = json.optString("desc");
            int reward_gold = json.optInt("ad_gold");
            String cashDesc = json.optString("cash_desc");
            // A non-empty "cash_desc" wins and is shown as text. Otherwise the integer "ad_gold"
            // is used, and optInt gives 0 when it is absent. For example,
            // {"data":{"desc":"d","ad_gold":50}} has no cash_desc and leads to the gold toast with
            // 50.
            if (!TextUtils.isEmpty(cashDesc)) {
                showRewardToastWithText(ContextHolder2.getInstance().getTopActivity(), desc, cashDesc);
            } else {
                showRewardToastWithGold(ContextHolder2.getInstance().getTopActivity(), desc, reward_gold);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a centered custom toast with the description and a coin amount formatted into the
     * sign_ad_dialog_reward string, then reports an analytics event. Any exception is swallowed.
     */
    public static void showRewardToastWithGold(Context context, String desc, int flashCoin) {
        try {
            // With no top activity, or one that is finishing or destroyed, the method returns
            // silently, because the view below is inflated from that activity.
            if (ContextHolder2.getInstance().getTopActivity() == null || ContextHolder2.getInstance().getTopActivity().isDestroyed() || ContextHolder2.getInstance().getTopActivity().isFinishing()) {
                return;
            }
            // The Toast is built on the application context, while its view comes from the top
            // activity's inflater. The passed context is used only to read the format string.
            Toast toast = new Toast(LitePalApplication.getContext());
            View view = LayoutInflater.from(ContextHolder2.getInstance().getTopActivity()).inflate(R.layout.toast_ad_video_reward, null);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
            ((TextView) view.findViewById(R.id.tv_reward_gold)).setText(String.format(context.getResources().getString(R.string.sign_ad_dialog_reward), "" + flashCoin));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            // The event is reported only after a successful show(), because earlier exceptions
            // jump to the empty catch.
            Analytics.reportEvent("click_daily_reward_dialog_video", new HashMap<>());
        } catch (Exception e) {
        }
    }

    /**
     * Same guard, layout and analytics event as the gold variant, but the second line shows the
     * given cash text as it is instead of a formatted coin count.
     */
    public static void showRewardToastWithText(Context context, String desc, String cashText) {
        try {
            if (ContextHolder2.getInstance().getTopActivity() == null || ContextHolder2.getInstance().getTopActivity().isDestroyed() || ContextHolder2.getInstance().getTopActivity().isFinishing()) {
                return;
            }
            Toast toast = new Toast(LitePalApplication.getContext());
            View view = LayoutInflater.from(ContextHolder2.getInstance().getTopActivity()).inflate(R.layout.toast_ad_video_reward, null);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
            ((TextView) view.findViewById(R.id.tv_reward_gold)).setText(cashText);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            Analytics.reportEvent("click_daily_reward_dialog_video", new HashMap<>());
        } catch (Exception e) {
        }
    }

    /**
     * Shows a prompt to rate the app and returns it. Because the dialog is not cancelable, the
     * back key cannot close it, so only the two views below can.
     */
    public static Dialog showScoreGuideDialog(Context context, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.guide_score_layout);
        dialog.setCancelable(false);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        TextView txtActionClick = dialog.findViewById(R.id.tv_go_to_score);
        txtActionClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks scoring as done before opening the market, so the flag is set even if the
                // market launch does not complete. Then it dismisses.
                ScoreManager.markScoreDone();
                MarketHelper.launchMarket();
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // When a listener is given, it runs on every dismissal, whether the user rated or closed.
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
        return dialog;
    }

    /**
     * A single callback used by the info-protection dialog.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Builds the privacy consent dialog and returns it unshown, so the caller must call show().
     * Touches outside cannot close it, but setCancelable is not called, so the back key still can.
     */
    public static Dialog showOpenInfoProtectedDialog(Context context, OnConfirmListener listener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);

        TextView tvProtectedOK = dialog.findViewById(R.id.dialog_ok);
        TextView tvProtectedCancel = dialog.findViewById(R.id.dialog_cancel);

        // The view with id dialog_ok only dismisses and calls no listener.
        tvProtectedOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog_cancel view calls onConfirm when a listener exists and leaves the dialog
        // open; closing it is up to the listener.
        tvProtectedCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        TextView tvDescription = dialog.findViewById(R.id.dialog_description3);
        // Four pieces are appended in order: lead text, privacy link, the "and" word, and user
        // agreement link. Only the second and fourth carry click spans.
        SpannableString string = new SpannableString(context.getResources().getString(R.string.info_protected_desc3));
        SpannableString and = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString yinsi = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        // The span covers the whole privacy segment, from 0 to its length, so any tap on that text
        // opens the page.
        yinsi.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link and drops the default underline. super is called first so the
                // remaining paint state still comes from ClickableSpan.
                ds.setColor(Color.parseColor("#FFF86262"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Logger.d("bobge", "close openPop");
                // Opens the privacy URL in the web view activity. The configurer adds a source
                // tag, a page title and a flag, key_title_color_black, to the launching intent.
                X5WebViewActivity.startWebViewActivity(context, AdSlotIds.getPrivacyUrl(), new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        }, 0, yinsi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same span setup as the privacy link, but it opens the user agreement URL with its own
        // title.
        SpannableString xieyi = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        xieyi.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF86262"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Logger.d("bobge", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AdSlotIds.getUserAgreementUrl(), new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        }, 0, xieyi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append() adds after any text the view already holds instead of replacing it.
        tvDescription.append(string);
        tvDescription.append(yinsi);
        tvDescription.append(and);
        tvDescription.append(xieyi);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a reward prompt that counts down from countdown seconds before its close button
     * appears. It is neither cancelable nor closable by outside touch, so only the OK area or the
     * close icon can end it.
     */
    public static void showInviteRewardDialog(Context context, String type, String dialogDes, String content, int countdown, String watchVideoText) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_sign_success_note);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        LinearLayout layoutOk = dialog.findViewById(R.id.layout_ok);
        TextView tvDialogDesc = dialog.findViewById(R.id.tv_dialog_desc);
        tvDialogDesc.setText(dialogDes);
        final TextView tvTime = dialog.findViewById(R.id.tv_time);
        final TextView tvTime2 = dialog.findViewById(R.id.tv_time_2);
        final ImageView imgClose = dialog.findViewById(R.id.img_close);
        // For "sign_ad" the bracketed timer and the close icon show at once. Any other type shows
        // the plain timer and hides close until the count reaches zero.
        if ("sign_ad".equals(type)) {
            tvTime2.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.VISIBLE);
        } else {
            tvTime2.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
        }
        TextView tvContent = dialog.findViewById(R.id.tv_sign_dialog_content);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        TextView tvWatchVideoTip = dialog.findViewById(R.id.watch_video);
        if (StringUtils.isNotEmpty(watchVideoText)) {
            tvWatchVideoTip.setText(watchVideoText);
        }
        // Runs after the type branch and overrides tvTime's visibility. With the flag off, tvTime
        // is shown even for non-sign_ad types that had just hidden it.
        if (ScoreManager.isFlagOn()) {
            tvWatchVideoTip.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        } else {
            tvWatchVideoTip.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        }

        // Both labels start at the full count before the first tick.
        tvTime.setText(String.format("(%d秒)", countdown));
        tvTime2.setText(String.format("%d秒", countdown));
        // This static counter is shared with showDailyRewardDialog. Two such dialogs open at once
        // would both lower it, each by one per tick.
        signCountdown = countdown;
        // The span is Integer.MAX_VALUE ms, about 24.8 days, so in practice the timer runs until
        // the dismiss listener cancels it. CountDownTimer fires its first tick right after
        // start(). With countdown 3 the labels read 3, 2, 1, 0 at 0, 1, 2 and 3 seconds.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText(String.format("(%d秒)", getSignCountdown()));
                tvTime2.setText(String.format("%d秒", getSignCountdown()));
                // On the tick that shows 0, both timer labels hide and the close icon appears. The
                // counter then keeps going below zero, but only into the hidden labels.
                if (getSignCountdown() == 0) {
                    tvTime.setVisibility(View.GONE);
                    tvTime2.setVisibility(View.GONE);
                    imgClose.setVisibility(View.VISIBLE);
                }
                // Lowered after display, so the starting value is shown for one full tick.
                decrementSignCountdown();
            }

            @Override
            public void onFinish() {

            }
        };

        // Dismisses first, which triggers the refresh and timer cancel below, and then starts a
        // reward video with the interstitial slot id and an invite task tag.
        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Analytics.reportEvent("click_invite_reward_video", new HashMap<>());
                RewardAdManager.gotoRewardVideo(RewardAdManager.getInterstitialSlotId(), "task_invite_ad");
            }
        });
        // Only reachable once the icon is visible: at once for "sign_ad", otherwise when the count
        // reaches zero.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportEvent("click_invite_dialog_close", new HashMap<>());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The timer is started before the dismiss listener is set and before show(). Both happen
        // synchronously on this thread, so no tick runs in between.
        timer.start();
        Analytics.reportEvent("show_invite_reward_video", new HashMap<>());
        // Both the OK and close paths end in dismiss(), so each refreshes the user info and stops
        // the timer.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserAccountManager.getInstance().updateUserInfo();
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the dialog on the current top activity instead of a passed context. It is cancelable,
     * so back and outside taps also close it.
     */
    public static void showKefuCodeDialog(String content) {
        final Dialog dialog = new Dialog(ContextHolder2.getInstance().getTopActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_kefu_code);
        dialog.setCancelable(true);

        TextView title = dialog.findViewById(R.id.tv_desc);
        title.setText(content);

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the support chat with KefuPopHelper's configHash before dismissing.
                KefuPopHelper.startChat(KefuPopHelper.configHash);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The left and right callbacks run after the dialog has already been dismissed.
     */
    public interface DoubleBtnListener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    /**
     * Shows a two-button dialog. An empty title or description hides its view instead of showing
     * blank space.
     */
    public static Dialog showLeftRightDialog(Context context, String title, String description, String leftBtnTxt, String rightBtnTxt, int iconRes, DialogInterface.OnDismissListener listener, DoubleBtnListener btnListener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);
        TextView tvTitle = dialog.findViewById(R.id.content_text);
        TextView leftBtn = dialog.findViewById(R.id.btn_left);
        TextView rightBtn = dialog.findViewById(R.id.btn_right);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);

        TextView tvDesc = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(description)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(description);
        }

        ImageView iconView = dialog.findViewById(R.id.icon);
        // Both -1 and 0 mean no icon. For example, iconRes 0 hides the ImageView, while any other
        // value is set as a drawable resource.
        if (iconRes != -1 && iconRes != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }

        // Dismisses before calling back, so a dismiss listener passed above runs before
        // clickLeftBtn.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (btnListener != null) {
                    btnListener.clickLeftBtn();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (btnListener != null) {
                    btnListener.clickRightBtn();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Delegates with null text, so the content view keeps the text its layout gives it.
     */
    public static Dialog showPermissionNeverAskDialog(Context context) {
        return showPermissionNeverAskDialogWithText(context, null);
    }

    /**
     * Returns the dialog unshown and not cancelable. It can only be closed through the two buttons
     * once the caller shows it.
     */
    public static Dialog showPermissionNeverAskDialogWithText(Context context, String addText) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView contentTxt = dialog.findViewById(R.id.tv_permisstion_content);
        TextView btn_cancel = dialog.findViewById(R.id.btn_close);
        TextView btn_permision = dialog.findViewById(R.id.btn_ok);
        // Non-empty addText replaces the layout's content text. null or "" leaves it as it is.
        if (!TextUtils.isEmpty(addText)) {
            contentTxt.setText(addText);
        }
        // Opens the app's permission settings and then dismisses.
        btn_permision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHandler.gotoPermissionSettings(context);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shows a reward-video offer whose close icon appears after a fixed 3 seconds. The countdown
     * argument is not the delay; it is displayed as the coin amount.
     */
    public static void showRewardVideoDialog(Context context, int countdown, String pop_msg, String pop_button_txt) {
        // Returns silently when there is no live top activity, even though the dialog is built on
        // the passed context.
        if (ContextHolder2.getInstance().getTopActivity() == null || ContextHolder2.getInstance().getTopActivity().isDestroyed() || ContextHolder2.getInstance().getTopActivity().isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.reward_video_layout);
        dialog.setCanceledOnTouchOutside(false);
        final TextView tvTime = dialog.findViewById(R.id.tv_time);
        final ImageView imgClose = dialog.findViewById(R.id.img_close);
        TextView rewardButton = dialog.findViewById(R.id.tv_rewardButton);
        TextView rewardTop = dialog.findViewById(R.id.tv_rewardTop);
        // An empty or null button text falls back to a built-in label.
        if (TextUtils.isEmpty(pop_button_txt)) {
            pop_button_txt = "看视频的更多奖励";
        }
        rewardButton.setText(pop_button_txt);
        rewardButton.setVisibility(View.VISIBLE);
        rewardTop.setText(pop_msg);
        TextView tvFlashNum = dialog.findViewById(R.id.tv_flash_num);
        // Shows the countdown argument followed by the coin suffix. For example, 20 is displayed
        // as "20" plus that suffix.
        tvFlashNum.setText(countdown + "金币");
        Analytics.reportEvent("show_small_read_reward_video", new HashMap<>());
        tvTime.setText(String.format("%d秒", 3));
        // The counter is always reset to 3 here, whatever countdown is, so a previous dialog's
        // leftover value is never used.
        rewardCountdown = 3;
        // Same long-running timer as the sign dialogs. The label reads 3, 2, 1, then hides at 0 as
        // the close icon appears.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText(String.format("%d秒", getRewardCountdown()));
                if (getRewardCountdown() == 0) {
                    tvTime.setVisibility(View.GONE);
                    imgClose.setVisibility(View.VISIBLE);
                }
                decrementRewardCountdown();
            }

            @Override
            public void onFinish() {

            }
        };
        // Touches outside do not close this dialog, but the back key still does, because
        // setCancelable is not called.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Analytics.reportEvent("close_read_reward_video", new HashMap<>());
            }
        });
        timer.start();
        // Dismisses, which stops the timer, and then starts a native-slot reward video. On reward
        // it asks RewardHelper for the follow-up ad video dialog.
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportEvent("click_small_read_reward_video", new HashMap<>());
                dialog.dismiss();
                // Only onReward acts; error and close callbacks do nothing, so a failed or
                // abandoned video leaves no further UI.
                RewardAdManager.getInstance().gotoRewardVideoWithCallback(new RewardAdManager.RewardAdCallback() {
                    @Override
                    public void onReward(String slotId) {
                        RewardHelper.requestAdVideoDialog();
                    }

                    @Override
                    public void onError(String slotId) {

                    }

                    @Override
                    public void onClose(String slotId) {

                    }
                }, RewardAdManager.getNativeSlotId(), null);
            }
        });
        // Unlike the sign dialogs, dismissal here only stops the timer and does not refresh user
        // info.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Called after the daily dialog's OK area has dismissed it.
     */
    public interface OnBtnClickListener {
        void onBtnClick();
    }

    /**
     * Shows the daily reward prompt on the sign layout. Whatever type is, only the plain timer
     * shows and close waits for the count to reach zero.
     */
    public static void showDailyRewardDialog(Context context, String type, String dialogDes, String content,
                                             int countdown, String watchVideoText, OnBtnClickListener btnListener) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_sign_success_note);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        LinearLayout layoutOk = dialog.findViewById(R.id.layout_ok);
        TextView tvDialogDesc = dialog.findViewById(R.id.tv_dialog_desc);
        tvDialogDesc.setText(dialogDes);
        final TextView tvTime = dialog.findViewById(R.id.tv_time);
        final TextView tvTime2 = dialog.findViewById(R.id.tv_time_2);
        final ImageView imgClose = dialog.findViewById(R.id.img_close);
        // tvTime is hidden up front and never shown again, so only tvTime2 carries the countdown
        // here.
        tvTime.setVisibility(View.GONE);
        if ("sign_ad".equals(type)) {
            tvTime2.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
        } else {
            tvTime2.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
        }
        TextView tvContent = dialog.findViewById(R.id.tv_sign_dialog_content);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        TextView tvWatchVideoTip = dialog.findViewById(R.id.watch_video);
        if (StringUtils.isNotEmpty(watchVideoText)) {
            tvWatchVideoTip.setText(watchVideoText);
        }
        // Unlike the invite dialog, there is no ScoreManager check, so the watch-video tip keeps
        // the layout's visibility.
        tvTime2.setText(String.format("%d秒", countdown));
        // Resets the same shared counter as showInviteRewardDialog.
        signCountdown = countdown;
        // With countdown 5 the label reads 5 down to 0 over five seconds, and then the close icon
        // appears.
        final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime2.setText(String.format("%d秒", getSignCountdown()));
                if (getSignCountdown() == 0) {
                    tvTime.setVisibility(View.GONE);
                    tvTime2.setVisibility(View.GONE);
                    imgClose.setVisibility(View.VISIBLE);
                }
                decrementSignCountdown();
            }

            @Override
            public void onFinish() {

            }
        };

        // Dismisses, reports the click, then calls btnListener if one was given.
        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Analytics.reportEvent("click_daily_reward_video", new HashMap<>());
                if (btnListener != null) {
                    btnListener.onBtnClick();
                }
            }
        });
        // Available only after the countdown, since the close icon starts hidden.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportEvent("click_daily_close", new HashMap<>());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        timer.start();
        Analytics.reportEvent("show_daily_reward_video", new HashMap<>());
        // As with the invite dialog, each dismissal refreshes user info and stops the timer.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserAccountManager.getInstance().updateUserInfo();
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the withdraw tip dialog unshown. title goes to the content_text view and description
     * to the view with id title.
     */
    public static Dialog showWithdrawTipDialog(Context context, String title, String leftBtnTxt, String description, int iconRes, boolean displayShareButton, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_tip);
        TextView tvContent = dialog.findViewById(R.id.content_text);
        TextView leftBtn = dialog.findViewById(R.id.btn_left);
        tvContent.setText(title);
        leftBtn.setText(leftBtnTxt);
        TextView tvTitle = dialog.findViewById(R.id.title);
        // HTML is parsed only when the description starts with "<" and ends with ">". For example,
        // "<b>ok</b>" renders bold, while "ok <b>x</b>" is shown with its tags as literal text.
        if (TextUtils.isEmpty(description) || !description.startsWith("<") || !description.endsWith(">")) {
            tvTitle.setText(description);
        } else {
            tvTitle.setText(Html.fromHtml(description));
        }
        ImageView iconView = dialog.findViewById(R.id.icon);
        iconView.setImageResource(iconRes);
        TextView shareBtn = dialog.findViewById(R.id.btn_share);
        // The share button is always hidden, whatever displayShareButton is.
        shareBtn.setVisibility(View.GONE);

        tvContent.setText(title);
        leftBtn.setText(leftBtnTxt);
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The caller must show() the returned dialog.
        return dialog;
    }

    /**
     * Same as showWithdrawTipDialog plus an image, but the description is always set as plain
     * text, with no HTML branch.
     */
    public static Dialog showWithdrawTipForWxDialog(Context context, String title, String leftBtnTxt, String description, int iconRes, String shareImage, boolean displayShareButton, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_tip_for_wx);
        TextView tvContent = dialog.findViewById(R.id.content_text);
        TextView leftBtn = dialog.findViewById(R.id.btn_left);
        tvContent.setText(title);
        leftBtn.setText(leftBtnTxt);
        TextView tvTitle = dialog.findViewById(R.id.title);
        tvTitle.setText(description);

        ImageView iconView = dialog.findViewById(R.id.icon);
        iconView.setImageResource(iconRes);
        ImageView contentImg = dialog.findViewById(R.id.content_img);
        // Loads shareImage into the content image and shows default_bg until the load completes.
        ImageLoader.loadWithPlaceholder(contentImg, shareImage, R.drawable.default_bg);

        TextView shareBtn = dialog.findViewById(R.id.btn_share);
        shareBtn.setVisibility(View.GONE);

        tvContent.setText(title);
        leftBtn.setText(leftBtnTxt);
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows a dialog offering to convert the coin balance into cash in whole thousands.
     */
    public static Dialog showBalanceGoCashDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.balance_go_cash_dialog);

        TextView btnRight = dialog.findViewById(R.id.right);
        TextView tvText = dialog.findViewById(R.id.content);

        long coinCount = UserAccountManager.getInstance().getGoldCoinBalance();
        // Only whole thousands of coins can be exchanged
        long removeCoinCount = coinCount / 1000 * 1000;
        // For example, 12345 coins keep 12000 and, with a goldCoinRate of 10000, give 1.2. The
        // cast to double means a zero rate yields Infinity instead of throwing.
        double cashCount = removeCoinCount / (double) UserAccountManager.getInstance().goldCoinRate;
        // The format gets the full balance, the exchangeable amount and the cash value, all as
        // strings.
        String displayStr = String.format(tvText.getResources().getString(R.string.go_cash_text), "" + coinCount, "" + removeCoinCount, "" + cashCount);
        tvText.setText(displayStr);

        dialog.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the request, so the result is reported only by toasts on the
                // application context.
                dialog.dismiss();
                String url = "https://app-server.example/user/behaviors/flash_coin_exchange";
                PostRequest request = RetrofitHttpManager.post(url);
                request.params("yid", UserAccountManager.getInstance().getYid());
                // Sends the rounded-down amount, not the full balance, so the remainder under 1000
                // stays as coins.
                request.params("amount", removeCoinCount + "");
                request.execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        Logger.d("flashCoinExchange----------", t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String codeMsg = jsonObject.optString("message");
                            int codeNum = jsonObject.optInt("code");
                            // Only code 1 counts as success and triggers a user info refresh. Any
                            // other code shows the fail string formatted with the server's
                            // message.
                            if (codeNum == 1) {
                                UserAccountManager.getInstance().updateUserInfo();
                                Toast.makeText(context.getApplicationContext(), context.getString(R.string.flash_coin_exchange_success), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context.getApplicationContext(), String.format(context.getString(R.string.flash_coin_exchange_fail), codeMsg), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, so the user sees no toast when the request
                    // fails.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
            }
        });

        // This is shown immediately, unlike the tip dialogs above.
        dialog.show();
        return dialog;
    }
}
