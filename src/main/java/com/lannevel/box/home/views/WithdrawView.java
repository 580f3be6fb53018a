/*
 * Shows the user's gold coin and cash balances in a small header widget that leads to withdrawal
 * or login when tapped. The constructor inflates the layout and fills it once. While the view is
 * attached to a window it is registered with UserAccountManager, so both account callbacks re-run
 * refreshBalance. Taps on the layout or the go-withdraw text log an analytics event with the login
 * state, then either post EventMessage2(6) or open the login dialog. A host can set waitRewardAnim
 * to hold back the cash text until animateCashUpdate ends; that method clears the flag and then
 * notifies a MoneyAnimalListener.
 */
package com.lannevel.box.home.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.video.msss.R;

import java.util.HashMap;

import app.core.Analytics;
import app.core.ContextHolder2;
import app.core.Logger;
import org.greenrobot.eventbus.EventBus;
import app.core.EventMessage2;
import app.core.LoginHelper;
import app.core.MoneyFormatter;
import app.core.ScoreManager;
import app.core.UserAccountManager;

public class WithdrawView extends RelativeLayout implements UserAccountManager.AccountListener {
    public Context context;
    public ConstraintLayout layoutWithdraw;
    public TextView coinNumText;
    public TextView cashNumText;
    public TextView goWithdrawText;
    public TextView bubbleText;
    /**
     * While true, refreshBalance leaves the cash text alone; it is set back to false when the
     * first slide in animateCashUpdate ends.
     */
    public boolean waitRewardAnim;
    /**
     * Set only when the view's context is an Activity, otherwise it stays null.
     */
    public Activity activity;
    public MoneyAnimalListener moneyAnimalListener;

    public MoneyAnimalListener getMoneyAnimalListener() {
        return moneyAnimalListener;
    }

    public TextView getTv_bubble() {
        return bubbleText;
    }

    public void setMoneyAnimalListener(MoneyAnimalListener moneyAnimalListener) {
        this.moneyAnimalListener = moneyAnimalListener;
    }

    public void setWaitRewardAnim(boolean waitRewardAnim) {
        this.waitRewardAnim = waitRewardAnim;
    }

    /**
     * Balances are read and shown here already, before the view is attached and before it listens
     * for account changes.
     */
    public WithdrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (getContext() instanceof Activity) {
            this.activity = (Activity) getContext();
        }
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Undone in onDetachedFromWindow, so a detached view receives no account callbacks and is
        // not kept registered.
        UserAccountManager.getInstance().addAccountListener(this);
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserAccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void accountStateChange() {
        refreshBalance();
    }

    public void setBubbleVisibility(int visibility) {
        // Returns without effect if the bubble view has not been looked up.
        if (bubbleText == null) {
            return;
        }
        bubbleText.setVisibility(visibility);
    }

    @Override
    public void updateAccountInfo() {
        refreshBalance();
    }

    public final void initViews() {
        // Passing this as the root adds the inflated views as children of this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_withdraw_view,
                this);
        goWithdrawText = (TextView) findViewById(R.id.tv_go_withdraw);
        layoutWithdraw = (ConstraintLayout) findViewById(R.id.layout_withdraw);
        cashNumText = (TextView) findViewById(R.id.tv_cash_num);
        bubbleText = (TextView) findViewById(R.id.tv_bubble);
        coinNumText = (TextView) findViewById(R.id.tv_coin_num);

        layoutWithdraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // Login state is sent as the string "1" or "0".
                stringStringHashMap.put("is_login", UserAccountManager.getInstance().isLoggedIn() ? "1" : "0");
                Analytics.onEvent("u_title_coin_click", stringStringHashMap);
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    EventBus.getDefault().post(new EventMessage2(6));
                } else {
                    // The dialog is shown on the top activity from ContextHolder2, not on this
                    // view's own activity.
                    LoginHelper.showLoginDialog(ContextHolder2.getInstance().getTopActivity());
                }
            }
        });

        // Same flow as the layout click above; only the analytics event name differs.
        goWithdrawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("is_login", UserAccountManager.getInstance().isLoggedIn() ? "1" : "0");
                Analytics.onEvent("u_title_with_draw", stringStringHashMap);
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    EventBus.getDefault().post(new EventMessage2(6));
                } else {
                    LoginHelper.showLoginDialog(ContextHolder2.getInstance().getTopActivity());
                }
            }
        });
        refreshBalance();
    }

    public final void refreshBalance() {
        // Visibility is recomputed on every refresh, so the widget hides while ScoreManager
        // reports reviewing and shows again once it no longer does.
        if(ScoreManager.isReviewing()){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
        }
        Logger.d("bobge", "AccountUtils.instance().getGold_coin_balance()="+UserAccountManager.getInstance().getGoldCoinBalance());
        // The visibility change and the log above still happen when the text views are missing.
        if (cashNumText == null || coinNumText == null) {
            return;
        }
        Logger.d("bobge", "AccountUtils.instance().getGold_coin_balance()2="+UserAccountManager.getInstance().getGoldCoinBalance());
        // While a reward animation is pending, the cash text is updated when the animation ends
        if (!waitRewardAnim) {
            // Cash is formatted by MoneyFormatter with the 元 suffix; the coin count below is shown
            // as a plain number.
            cashNumText.setText(MoneyFormatter.format(UserAccountManager.getInstance().getCashBalance()) + "元");
        }
        coinNumText.setText(UserAccountManager.getInstance().getGoldCoinBalance() + "");
    }

    /**
     * Returns this so calls can be chained; a string that Color.parseColor rejects is ignored and
     * both colours stay as they were.
     */
    public WithdrawView setAmountTextColor(String colorString) {
        if (cashNumText == null || coinNumText == null) {
            return this;
        }

        try {
            int color = Color.parseColor(colorString);
            cashNumText.setTextColor(color);
            coinNumText.setTextColor(color);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Chainable as well; any exception from setting the background is swallowed and the old
     * background stays.
     */
    public WithdrawView setLayoutBackground(int resId) {
        if (layoutWithdraw == null) {
            return this;
        }

        try {
            layoutWithdraw.setBackgroundResource(resId);
        } catch (Exception e) {
        }
        return this;
    }


    // Slides the old cash amount up and out, then slides and fades in the current balance
    public void animateCashUpdate(String cashNum) {
        if (cashNumText == null) {
            return;
        }
        // Slides the text up by its current height, e.g. 0 to -40 px for a 40 px tall text; if it
        // has not been laid out yet the height is 0 and nothing visibly moves.
        ObjectAnimator withdrawAnimation = ObjectAnimator.ofFloat(cashNumText, "translationY", 0, -cashNumText.getHeight());
        withdrawAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is swapped while it sits above its place, so the new balance, read at
                // this moment, is what slides back in.
                cashNumText.setText(MoneyFormatter.format(UserAccountManager.getInstance().getCashBalance()) + "元");
                waitRewardAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Starts one text height below its place and rises to 0, mirroring the slide out.
        ObjectAnimator moveShowAnimation = ObjectAnimator.ofFloat(cashNumText, "translationY",cashNumText.getHeight(),  0);

        ObjectAnimator alphaShowAnimation = ObjectAnimator.ofFloat(cashNumText, "alpha",0,  1);

        AnimatorSet animatorSet = new AnimatorSet();
        // The slide out runs first; the slide in from below and the fade in then run together.
        animatorSet.play(alphaShowAnimation).with(moveShowAnimation).after(withdrawAnimation);
        // The set's duration applies to each child animator, so the whole sequence takes about 600
        // ms.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Called only after the whole set ends, once the new amount is fully shown.
                if (getMoneyAnimalListener() != null) {
                    getMoneyAnimalListener().onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    /**
     * Lets a host learn when animateCashUpdate has finished.
     */
    public interface MoneyAnimalListener {
        void onFinished();
    }
}
