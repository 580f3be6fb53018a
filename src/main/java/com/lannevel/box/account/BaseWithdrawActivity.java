/*
 * Hosts a withdraw form supplied by a subclass inside a shared scrolling layout and keeps its cash
 * button above the soft keyboard. onCreate inflates the subclass layout into content_layout, then
 * registers a global-layout listener that calls adjustForKeyboard on every layout pass. That
 * method either animates contentContainer's topMargin upward through makeBtnVisibility or back
 * through resetToOriginPosition. The animRunning flag, originTopMargin and visibleHeight are
 * shared by these three methods and carry state between layout passes. Account changes reach the
 * subclass through refreshInfo, and showResultDialog reports a withdrawal's outcome and sets ready
 * back to true.
 */
package com.lannevel.box.account;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.video.msss.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import msss.InviteDialogHelper;
import app.core.Logger;
import app.core.RequestSubscription;
import app.core.UserAccountManager;

public abstract class BaseWithdrawActivity extends AppBoxBaseActivity implements UserAccountManager.AccountListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    public static final String TAG = "BaseWithdrawActivity";
    public String ticketType = "";
    public static final String key_ticket_type_normal = "normal";
    public static final String key_ticket_type = "key_ticket_type";

    public View rootView;
    public boolean keyboardShown;
    public int visibleHeight;
    public ExtractCashInfo cashInfo;

    /**
     * Accepts an optional leading sign followed by any run of digits and dots in any order, so
     * "-3.5" and "12" match and "1a" does not; the pattern is compiled again on every call.
     */
    public static boolean isDouble(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Static accessor that the anonymous animator listeners use to reach contentContainer.
     */
    public static RelativeLayout getContentContainer(BaseWithdrawActivity activity) {
        return activity.contentContainer;
    }

    /**
     * Pending request; onDestroy cancels it when set.
     */
    public RequestSubscription subscription;
    public AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * showResultDialog sets this back to true on every exit path, including early returns and
     * caught exceptions.
     */
    public boolean ready = true;
    /**
     * onDestroy removes every pending callback and message posted to this handler.
     */
    public final Handler handler = new Handler();
    /**
     * The last result dialog; showResultDialog dismisses it before replacing it.
     */
    public Dialog dialog = null;

    public RelativeLayout contentContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so ticketType is already set while the superclass runs its
        // onCreate; getStringExtra returns null when the extra is absent, and that null replaces
        // the empty default.
        if (getIntent() != null) {
            ticketType = getIntent().getStringExtra(key_ticket_type);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_can_scroll_layout);
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        // No parent is passed, so the inflated root's own layout params are dropped and the
        // MATCH_PARENT params below, centered horizontally, are used instead.
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);

        if (contentView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.addView(contentView, layoutParams);
        }
        // Runs after the subclass content is attached, so initViews can look up its views with
        // findViewById.
        initViews();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fires on every layout pass, including those caused by the keyboard opening or closing
        // and by each animation frame's requestLayout; adjustForKeyboard ignores the animation
        // passes while animRunning is set.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.d(TAG, "onGlobalLayout-----------------animRunning=" + animRunning);
                adjustForKeyboard();
            }
        });
        // Any touch on the content hides the keyboard; returning false leaves the event unconsumed
        // so normal touch handling still runs.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
        // Registered here and removed in onDestroy; accountStateChange and updateAccountInfo both
        // call refreshInfo with isFirst true and the current cashInfo.
        UserAccountManager.getInstance().addAccountListener(this);
        // Subclass hook that runs last, after all views and listeners are in place.
        afterCreate();
    }

    public void afterCreate() {

    }

    public abstract void initViews();

    public abstract View getInputView();

    public abstract int getContentLayoutId();

    @Override
    public void accountStateChange() {
        refreshInfo(true, cashInfo);
    }

    public abstract void refreshInfo(boolean isFirst, ExtractCashInfo cashInfo);

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserAccountManager.getInstance().removeAccountListener(this);
        // Ends the pending request and drops queued handler work so neither calls back into the
        // destroyed activity.
        if (subscription != null) {
            RetrofitHttpManager.cancelSubscription(subscription);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public boolean animRunning = false;
    /**
     * Stays -1 until makeBtnVisibility first records the container's margin; adjustForKeyboard
     * reads -1 as no start position recorded yet.
     */
    public int originTopMargin = -1;//内容区域的初始topMargin，用于恢复到原来的位置

    /**
     * Animates contentContainer's topMargin from its current value to originTopMargin over 150 ms;
     * animRunning stays true until a frame lands exactly on the target, which the animator's final
     * frame does.
     */
    public void resetToOriginPosition() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        int originMarginTop = layoutParams.topMargin;
        final int targetMarginTop = originTopMargin;
        ValueAnimator moveTo = ValueAnimator.ofInt(originMarginTop, targetMarginTop);
        animRunning = true;
        moveTo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.topMargin = value;
                getContentContainer(BaseWithdrawActivity.this).requestLayout();
                if (value == targetMarginTop) {
                    animRunning = false;
                }
            }
        });
        moveTo.setInterpolator(new AccelerateDecelerateInterpolator());
        moveTo.setDuration(150);
        moveTo.start();
    }

    /**
     * Records the starting margin once, then shifts the container up by the gap between the button
     * top and the visible height, plus the button height. Example: button top 1500, visibleHeight
     * 1200, height 100 and current margin 0 give move 300 and target -400, so the button's top
     * moves to 1100 and its bottom to 1200.
     */
    public void makeBtnVisibility() {
        Rect btnRect = new Rect();
        getCashButton().getGlobalVisibleRect(btnRect);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        if (originTopMargin == -1) {
            originTopMargin = layoutParams.topMargin;
        }

        int move = btnRect.top - visibleHeight;
        int originMarginTop = layoutParams.topMargin;
        final int targetMarginTop = originMarginTop - move - getCashButton().getHeight();
        animRunning = true;
        ValueAnimator moveTo = ValueAnimator.ofInt(originMarginTop, targetMarginTop);
        moveTo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.topMargin = value;
                getContentContainer(BaseWithdrawActivity.this).requestLayout();
                if (value == targetMarginTop) {
                    animRunning = false;
                }
            }
        });
        moveTo.setInterpolator(new AccelerateDecelerateInterpolator());
        moveTo.setDuration(150);
        moveTo.start();
    }

    public void adjustForKeyboard() {
        // Skipped while an animation runs, because each animation frame triggers another layout
        // pass.
        if (animRunning) {
            return;
        }

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int heightDiff = r.height();
        // The first pass only records a baseline height and returns without moving anything.
        if (visibleHeight == 0) {
            visibleHeight = heightDiff;
            return;
        }
        visibleHeight = heightDiff;
        // The keyboard counts as shown when the visible frame is under two thirds of the screen;
        // with integer math a 1920 px screen gives a limit of 1280, so a frame of 1100 counts as
        // shown.
        if (heightDiff < screenHeight / 3 * 2) {
            keyboardShown = true;
        } else {
            keyboardShown = false;
        }

        Rect btnRect = new Rect();
        // This log call is also where getGlobalVisibleRect fills btnRect; the checks below read
        // btnRect, so without this call it would stay all zeros.
        Logger.d(TAG, "get_cash_btn " + " visibile" + getCashButton().getGlobalVisibleRect(btnRect) + "  left=" + btnRect.left + "   top=" + btnRect.top + "   bottom=" + btnRect.bottom + "  right=" + btnRect.right + "   height=" + getCashButton().getHeight());
        Logger.d(TAG, "mIsKeyboardShow=" + keyboardShown + "  mVisibleHeight=" + visibleHeight);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();

        // Nothing to do while the keyboard is up if the button's bottom already fits within the
        // visible height.
        if (keyboardShown && (btnRect.top + getCashButton().getHeight()) <= visibleHeight) {
            return;
        }
        // Moves up only from the starting position, or when none is recorded yet, so an already
        // shifted container is not shifted again; a move happens only while the input view has
        // focus.
        if (keyboardShown && (originTopMargin == -1 || layoutParams.topMargin == originTopMargin)) {
            View inputView = getInputView();
            Logger.d(TAG, "makeBtnVisibility------------------animRunning=" + animRunning + "   hasFocus=" + inputView.hasFocus());
            if (inputView.hasFocus()) {
                makeBtnVisibility();
            }
        } else if (!keyboardShown && (layoutParams.topMargin != 0 && originTopMargin != -1)) {
            Logger.d(TAG, "resetToOriginPosition------------------");
            resetToOriginPosition();
        }
    }

    public void setVisibility(View view, int visibile) {
        if (view != null) {
            view.setVisibility(visibile);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method shows its keyboard for the focused
        // view.
        view.requestFocus();
        if (imm != null)
            imm.showSoftInput(view, 0);
    }


    public void hideSoftKeyboard() {
        // Uses the focused view's window token; with nothing focused no hide request is made.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
        }
    }

    public abstract View getCashButton();

    public void showResultDialog(String alert, final boolean success, String message, String message2) {
        // Fills in default title and subtitle text when empty and picks the success or failure
        // icon. It shows the plain tip dialog when message is empty and the variant carrying
        // message otherwise. In both cases, dismissing a successful result finishes the activity;
        // exceptions are swallowed.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (TextUtils.isEmpty(alert)) {
                alert = "提现失败";
            }
            if (TextUtils.isEmpty(message2)) {
                message2 = "可在[提现记录]查看到账情况";
            }
            int drawableRes = (success ? R.drawable.success : R.drawable.fail);
            if (TextUtils.isEmpty(message)) {
                dialog = InviteDialogHelper.showWithdrawTipDialog(this, message2, getString(R.string.ok), alert, drawableRes, success, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (success) {
                            finish();
                        }
                    }
                });
                // When the helper returns null, nothing is shown.
                if (dialog == null) {
                    return;
                }
                dialog.show();
                return;
            }
            dialog = InviteDialogHelper.showWithdrawTipForWxDialog(this, message2, getString(R.string.ok), alert, drawableRes, message, success, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (success) {
                        finish();
                    }
                }
            });
            dialog.show();
            return;
        } catch (Exception e) {
            return;
        } finally {
            this.ready = true;
        }
    }

    @Override
    public void updateAccountInfo() {
        // Same refresh as accountStateChange.
        refreshInfo(true, cashInfo);
    }
}
