/*
 * Builds and shows modal dialogs in the SDK's base dialog style and connects their buttons to
 * caller callbacks. Each show method inflates a fixed layout and fills its text and image views,
 * hiding any view whose input is empty. Each button handler dismisses the dialog and then notifies
 * an optional listener, and every method returns the shown Dialog so callers can keep or dismiss
 * it. The app-jump dialog reads its deep link, package and title from the first native asset of a
 * bid. On tap it reports the jump to the tracker, then opens the target app or shows a
 * not-installed toast.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.model.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.PackageUtils;

public class DialogHelper {

    public static Dialog showConfirmDialog(final Context context, String hint, String leftButtonText, String rightButtonText,
                                           final DialogBtnClickListener dialogBtnClickListener) {
        final Dialog dialog = new Dialog(context, R.style.ad_base_dialog);
        // Non-cancelable: the back key and outside taps do nothing, so the dialog closes only
        // through a button tap, which reaches the listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.ad_dialog_confirm);

        TextView hintText = dialog.findViewById(R.id.confirm_hint);
        TextView leftButton = dialog.findViewById(R.id.btn_left);
        TextView rightButton = dialog.findViewById(R.id.btn_right);

        // A null or empty hint hides the hint view rather than leaving a blank line.
        if (TextUtils.isEmpty(hint)) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(hint);
        }

        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when the listener is null.
                dialog.dismiss();
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.clickLeftBtn();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.clickRightBtn();
                }
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * The title goes into content_text and desc into desc, and each is hidden when empty. Unlike
     * showConfirmDialog, this dialog stays cancelable, so back or an outside tap can close it
     * without calling either button callback; pass onDismissListener to observe every close.
     */
    public static Dialog showLeftAndRightBtnDialog(Context context, final String mTitle, final String desc, String leftButtonText,
                                                   String rightButtonText, int pic, DialogInterface.OnDismissListener onDismissListener, final DialogBtnClickListener dialogBtnClickListener) {
        final Dialog dialog = new Dialog(context, R.style.ad_base_dialog);
        dialog.setContentView(R.layout.ad_dialog_show_left_and_right_btn);

        TextView contentText = dialog.findViewById(R.id.content_text);
        TextView leftButton = dialog.findViewById(R.id.btn_left);
        RippleSupport.setRipple(leftButton, R.drawable.ad_ripple_bg);
        TextView rightButton = dialog.findViewById(R.id.btn_right);
        RippleSupport.setRipple(rightButton, R.drawable.ad_ripple_bg);

        if (TextUtils.isEmpty(mTitle)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(mTitle);
        }
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);


        TextView txtDesc = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(desc)) {
            txtDesc.setVisibility(View.GONE);
        } else {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(desc);
        }
        ImageView iconIV = dialog.findViewById(R.id.icon);
        // Both -1 and 0 mean no icon, since 0 is never a valid resource id. For example, pic = 0
        // hides the ImageView, while any other value goes to setImageResource.
        if (pic == -1 || pic == 0) {
            iconIV.setVisibility(View.GONE);
        } else {
            iconIV.setVisibility(View.VISIBLE);
            iconIV.setImageResource(pic);
        }

        // This listener also runs for button taps, because each handler calls dismiss.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.clickLeftBtn();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.clickRightBtn();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 跳转外部应用
     */
    public static Dialog showOpenWechatDialog(final Context context, final int appType, final AdItem.Bid adItem) {
        int tmps = R.string.ad_video_wechat_not_installed;
        final Dialog dialog = new Dialog(context, R.style.ad_base_dialog);
        dialog.setContentView(R.layout.ad_dialog_open_app);
        TextView numberCopiedText = dialog.findViewById(R.id.number_copied_hint);
        TextView leftButton = dialog.findViewById(R.id.btn_left);
        TextView rightButton = dialog.findViewById(R.id.btn_right);
        // Precondition: the bid must carry native content with at least one asset. Only asset 0
        // supplies the deep link, package name and displayed title.
        final String value = adItem.getAdmnative().getAssets().get(0).getJumpDeepLink();
        final String packageName = adItem.getAdmnative().getAssets().get(0).getJumPackage();
        numberCopiedText.setText(adItem.getAdmnative().getAssets().get(0).getJumpTitle());
        // appType 10 and 11 each set their own button background and not-installed message. 12
        // keeps the layout's background with the default message, and any other value sets a
        // different background with the default message.
        if (appType == 10) {
            rightButton.setBackgroundResource(R.drawable.ad_dialog_open_alipay_btn);
            tmps = R.string.ad_video_alipay_not_installed;
        } else if (appType == 11) {
            rightButton.setBackgroundResource(R.drawable.ad_dialog_open_qq_btn);
            tmps = R.string.ad_video_qq_not_installed;
        } else if (appType == 12) {
            tmps = R.string.ad_video_wechat_not_installed;
        } else {
            rightButton.setBackgroundResource(R.drawable.ad_dialog_open_wechat_btn);
        }
        // Copied into a final local so the anonymous click handler can read the chosen message.
        final int tryStringRes = tmps;
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Installation is checked at tap time, not when the dialog is built. The result is
                // reported to the tracker as 1 or -1 before any launch is tried, so a jump is
                // recorded even when nothing opens.
                boolean isAppInstalled = PackageUtils.checkAppInstalled(context, packageName);
                LiquidAdTracker.jump(adItem, "", value, 0L, isAppInstalled ? 1 : -1);
                if (isAppInstalled) {
                    Intent intent;
                    // With no deep link, the package's launcher intent is used, and if the package
                    // has none, the tap ends after tracking. Otherwise the link is parsed as a URI
                    // and opened with ACTION_VIEW.
                    if (TextUtils.isEmpty(value)) {
                        intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (intent == null) {
                            return;
                        }
                    } else {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(value);
                        intent.setData(uri);
                    }
                    intent.putExtra("com.morgoo.droidplugin_Shake_Off", "com.morgoo.droidplugin_The_Shackles");
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that branch.
                    if (context instanceof Activity)
                        context.startActivity(intent);
                    else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                } else {
                    Toast.makeText(context, context.getText(tryStringRes), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        // Because context is cast to Activity here, this method expects an Activity. When that
        // activity is finishing, the dialog is returned without being shown.
        boolean isFinishing = ((Activity) context).isFinishing();
        if (!isFinishing) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Tells which of the two buttons was tapped; both showConfirmDialog and
     * showLeftAndRightBtnDialog call it after the dialog has been dismissed.
     */
    public interface DialogBtnClickListener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    public interface DialogSingleBtnClickListener {
        void onBtnClick();

        void onBtnClick(Dialog dialog, String bottom, String middle);
    }

    public interface DialogSendCodeListener {
        void onBtnClick(TextView btnSendCode, String phone);
    }

    public interface DialogWatchVideoClickListener {
        void onBtnClick();
    }

}
