/*
 * Renders the personal page header: avatar, nickname, user id, and cash and gold-coin balances
 * read from UserAccountManager. It also carries entries to income, profile editing, account
 * safety, feedback and settings. While attached to a window the view registers itself as an
 * account listener, and it refreshes the fields both on registration and on each account callback.
 * initViews inflates the layout into this view and wires the click handlers. The profile,
 * account-safety and feedback entries open the login dialog for logged-out or tourist accounts,
 * the withdraw entry checks only login, and settings opens without a check.
 */
package com.lannevel.box.home.personal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.account.AccountSafeActivity;
import com.lannevel.box.account.EditPersonalDataActivity;
import com.lannevel.box.activity.FeedBackActivity;
import com.lannevel.box.activity.SettingActivity;
import com.lannevel.box.customview.CircleImageView;
import com.lannevel.box.home.income.IncomeActivity;
import com.video.msss.R;

import app.core.ContextHolder2;
import app.core.ClickUtils;
import app.core.ImageLoader;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.MoneyFormatter;
import app.core.UserAccountManager;

/**
 * Implements the listener so it can register itself, and both callbacks run the same field
 * refresh.
 */
public class PersonalHeadView extends RelativeLayout implements UserAccountManager.AccountListener {
    public PersonalHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors take an AttributeSet and inflate and wire the layout right away.
        initViews();
    }

    public PersonalHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public View headerView;
    public View goWithdrawView;

    @Override
    public void onAttachedToWindow() {
        // Registration and the first refresh happen together, so the header is filled as soon as
        // it is attached.
        super.onAttachedToWindow();
        // Filled when the tab shows, and kept current on account changes while attached.
        UserAccountManager.getInstance().addAccountListener(this);
        updateAccountInfo();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the registration in onAttachedToWindow, so a detached header no longer receives
        // account callbacks.
        UserAccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void accountStateChange() {
        updateAccountInfo();
    }

    @Override
    public void updateAccountInfo() {
        UserAccountManager account = UserAccountManager.getInstance();
        // Views are looked up by id on every refresh, with the default avatar drawable as
        // placeholder.
        ImageLoader.loadWithPlaceholder((CircleImageView) findViewById(R.id.iv_head_icon), account.getAvatarImage(), R.drawable.avatar_default_icon);
        ((TextView) findViewById(R.id.tv_user_nick)).setText(account.getNickName());
        ((TextView) findViewById(R.id.tv_user_id)).setText(getContext().getString(R.string.h5_user_id, account.getUserId()));
        ((TextView) findViewById(R.id.tv_cash_money)).setText(MoneyFormatter.format(account.getCashBalance()) + "元");
        ((TextView) findViewById(R.id.tv_flash_money)).setText(account.getGoldCoinBalance() + "");
    }

    public final void initViews() {
        // Inflating with this as root adds the layout as children, so the findViewById calls in
        // updateAccountInfo find these views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_personal_info_head,this);
        CircleImageView headIcon = view.findViewById(R.id.iv_head_icon);
        TextView userNick = view.findViewById(R.id.tv_user_nick);
        TextView tvUserId = view.findViewById( R.id.tv_user_id);
        TextView cashMoney = view.findViewById(R.id.tv_cash_money);
        TextView goldCoin = view.findViewById(R.id.tv_flash_money);
        goWithdrawView = view.findViewById(R.id.go_withdraw);
        goWithdrawView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks only isLoggedIn, so a tourist account can still open income.
                if(UserAccountManager.getInstance().isLoggedIn()){
                    IncomeActivity.enterIncomeActivity();
                }else{
                    LoginHelper.showLoginDialog(PersonalHeadView.this.getContext());
                }
             }
         });
        headerView = view.findViewById(R.id.header);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out and tourist accounts both get the login dialog instead of the profile
                // editor.
                if(!UserAccountManager.getInstance().isLoggedIn()||UserAccountManager.isTourists){
                    LoginHelper.showLoginDialog(PersonalHeadView.this.getContext());
                }else{
                    Intent intent = new Intent(PersonalHeadView.this.getContext(), EditPersonalDataActivity.class);
                    PersonalHeadView.this.getContext().startActivity(intent);
                }
            }
        });
        // Entries for account safety, feedback and settings
        try {
            // Entries are found by position: the second child of layout_header holds account
            // safety, feedback and settings at indices 0, 1 and 2. A layout change that breaks
            // this raises an exception, which is logged below, and later entries get no listener.
            RelativeLayout rl = view.findViewById(R.id.layout_header);
            ViewGroup viewGroup = (ViewGroup) rl.getChildAt(1);

            ViewGroup userInfo = (ViewGroup) viewGroup.getChildAt(0);
            userInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ClickUtils reports the tap as repeated.
                    if (ClickUtils.isRepeated()) {
                        return;
                    }
                    if(UserAccountManager.isTourists||!UserAccountManager.getInstance().isLoggedIn()){
                        LoginHelper.showLoginDialog(ContextHolder2.getInstance().getTopActivity());
                        return;
                    }
                    // Started from ContextHolder2's top activity rather than this view's
                    // context.
                    Intent intent = new Intent(ContextHolder2.getInstance().getTopActivity(), AccountSafeActivity.class);
                    ContextHolder2.getInstance().getTopActivity().startActivity(intent);
                }
            });

            ViewGroup feedBack = (ViewGroup) viewGroup.getChildAt(1);
            feedBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isRepeated()) {
                        return;
                    }
                    if(!UserAccountManager.getInstance().isLoggedIn()||UserAccountManager.isTourists){
                        // Unlike account safety, the feedback login dialog uses this view's own
                        // context.
                        LoginHelper.showLoginDialog(getContext());
                    }else{
                        Intent intent = new Intent(ContextHolder2.getInstance().getTopActivity(), FeedBackActivity.class);
                        ContextHolder2.getInstance().getTopActivity().startActivity(intent);
                    }
                }
            });

            ViewGroup setting = (ViewGroup) viewGroup.getChildAt(2);
            setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isRepeated()) {
                        return;
                    }
                    // Settings has no login check and opens for any account state.
                    Intent intent = new Intent(ContextHolder2.getInstance().getTopActivity(), SettingActivity.class);
                    ContextHolder2.getInstance().getTopActivity().startActivity(intent);
                }
            });
        } catch (Exception e) {
            Logger.d("ViewGroup", "ViewGroup error---------" + e.getMessage());
        }
    }
}
