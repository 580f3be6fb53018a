/*
 * Runs a cash-out tab: a three-column grid of withdrawal denominations, balances, the user's
 * masked real name, and a nine-cell lucky-draw panel with a ticking list of draw entries.
 * refreshData is the hub. It is called on resume, on becoming visible, on account changes, after
 * network recovery and from the reload button, and it rebuilds withdrawOptions, realNameInfo,
 * luckyDrawList, chanceInfo and levelInfo from one response. A withdrawal goes from the grid or
 * the withdraw button through submitWithdraw to requestWithdraw. That method asks for real-name
 * info, starts a WeChat authorization that onResume resumes via pendingWechatAuth and
 * selectedOption, or posts the request under isWithdrawing. A draw goes from startLuckDraw through
 * the panel animation to its end listener, then to a reward dialog or a new-user withdrawal.
 */
package com.lannevel.box.home.personal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.account.FillRealNameInfoActivity;
import com.lannevel.box.activity.SettingActivity;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.lannevel.box.customview.GridDividerItemDecoration;
import com.lannevel.box.customview.NoNetWitheFrameLayout;
import com.lannevel.box.customview.dialog.CircleRewardCommonF;
import com.lannevel.box.entry.CashOutRealNameInfo;
import com.lannevel.box.entry.LuckDrawInfo;
import com.lannevel.box.entry.MyCashInfo;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.personal.adapter.MyCashInfoAdapter;
import com.lannevel.box.home.redtask.CashOutRecordActivity;
import com.lannevel.box.home.views.NineLuckPan;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.video.msss.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ContextHolder2;
import app.core.ActivityUtils;
import app.core.Analytics;
import app.core.AppConfig2;
import app.core.ClickUtils;
import app.core.DensityUtils3;
import msss.InviteDialogHelper;
import app.core.Disposable;
import org.greenrobot.eventbus.EventBus;
import app.core.EventMessage2;
import app.core.EventParamsBuilder;
import app.core.Logger;
import app.core.LoginHelper;
import app.core.NetworkUtils;
import app.core.ReadRewardManager;
import app.core.ShareManager;
import com.gyf.immersionbar.ImmersionBar;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

/**
 * The fragment is both an account listener, added in onCreate and removed in onDestroy, and the
 * shared click handler for several header and action views; the inner holder, the adapter and the
 * network callbacks all read and write the public fields below.
 */
public class PersonalTabFragment extends BaseFragment implements UserAccountManager.AccountListener, View.OnClickListener {

    public static final String TAG = PersonalTabFragment.class.getSimpleName();
    public MyCashInfoAdapter cashInfoAdapter;
    public WorkerAdapter gridAdapter;

    /**
     * Grid cell for one withdrawal option. As an inner class it reads and writes fragment state
     * directly (selectedPosition, optionClicked, isNewUserHintShown, the two animators,
     * smallHandImage), so a tap in one cell changes how every cell rebinds.
     */
    public class WithdrawHolderType extends BaseViewHolder<WithdrawOption> {

        public View contentView;
        public TextView showText;
        public View selectBtn;
        public ImageView iv_tag;
        public ImageView iv_small_hand;

        public WithdrawHolderType(View itemView) {
            super(itemView);
            // The ripple background is applied only on API 21 and up, and any failure loading it
            // is swallowed so the holder still builds with the layout's own background.
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.setBackgroundResource(
                            R.drawable.ripple_transprent
                    );
                }
            } catch (Exception e) {
            }

            contentView = itemView.findViewById(R.id.content_view);
            showText = itemView.findViewById(R.id.show_text);
            selectBtn = itemView.findViewById(R.id.select_btn);
            itemView.findViewById(R.id.cash_back_desc_text);
            iv_tag = itemView.findViewById(R.id.iv_tag);
            iv_small_hand = itemView.findViewById(R.id.iv_small_hand);
        }

        @Override
        public void bind(final WithdrawOption item, final int position, RecyclerView.Adapter adapter) {
            showText.setText(item.title);
            // Only the selected cell gets the highlighted look, and only once the user has tapped
            // an option since the last successful refresh or when that option is not yet
            // withdrawn; the tips block follows the selected cell either way. Example: right after
            // refreshData optionClicked is false, so a selected cell with withdrawn 1 is not
            // restyled here but still drives showWithdrawTips.
            if (selectedPosition == position) {
                if (optionClicked || item.withdrawn == 0) {
                    contentView.setSelected(true);
                    showText.setTextColor(Color.parseColor("#FFCA00"));
                    selectBtn.setVisibility(View.VISIBLE);
                }
                showWithdrawTips(item);
            } else {
                contentView.setSelected(false);
                showText.setTextColor(Color.parseColor("#FFFFFF"));
                selectBtn.setVisibility(View.GONE);
            }

            // The tag is decided in two passes: this one shows the new-user tag or hides it, and
            // the next pass overrides with the cashed tag when withdrawn is 1. Example:
            // new_user_cash with withdrawn 1 ends on the cashed tag; with withdrawn 0 it keeps the
            // new-user tag because the second pass skips hiding new-user items.
            if ("new_user_cash".equals(item.type)) {
                iv_tag.setVisibility(View.VISIBLE);
                iv_tag.setImageResource(R.drawable.icon_tag_new_user);
            } else {
                iv_tag.setVisibility(View.GONE);

            }

            if (1 == item.withdrawn) {
                iv_tag.setVisibility(View.VISIBLE);
                iv_tag.setImageResource(R.drawable.icon_tag_cashed);
            } else if (!"new_user_cash".equals(item.type)) {
                iv_tag.setVisibility(View.GONE);
            }

            // The pointing hand shows only on an unwithdrawn new-user option once the answered
            // count reaches the configured threshold, and only until that option is tapped
            // (isNewUserHintShown); every other branch hides it so a recycled cell never keeps a
            // stale hand.
            if ("new_user_cash".equals(item.type) && item.withdrawn == 0) {
                if (ReadRewardManager.totalAnswerSuccessCount >= AppConfig2.getSmallCashExtractStrategy()) {
                    if (!isNewUserHintShown) {
                        iv_small_hand.setVisibility(View.VISIBLE);

                        // One shared AnimatorSet serves this hint. It is rebuilt only when none
                        // exists or its first child targets a different ImageView, as happens when
                        // the option lands in another recycled holder; otherwise the running
                        // animation is left alone so notifyDataSetChanged rebinds don't restart
                        // it.
                        if (inviteAnimator == null || iv_small_hand != ((ObjectAnimator) inviteAnimator.getChildAnimations().get(0)).getTarget()) {
                            // Both axes move 0 to -15 pixels over 300 ms and reverse forever, so
                            // the hand bobs diagonally up and to the left.
                            ObjectAnimator translationX = ObjectAnimator.ofFloat(iv_small_hand, "translationX", 0, -15);
                            ObjectAnimator translationY = ObjectAnimator.ofFloat(iv_small_hand, "translationY", 0, -15);
                            translationX.setRepeatCount(ObjectAnimator.INFINITE);
                            translationX.setInterpolator(new LinearInterpolator());
                            translationX.setRepeatMode(ObjectAnimator.REVERSE);
                            translationX.setDuration(300L);

                            translationY.setRepeatCount(ObjectAnimator.INFINITE);
                            translationY.setInterpolator(new LinearInterpolator());
                            translationY.setRepeatMode(ObjectAnimator.REVERSE);
                            translationY.setDuration(300L);

                            inviteAnimator = new AnimatorSet();
                            inviteAnimator.play(translationX).with(translationY);
                            inviteAnimator.start();
                        }
                    } else {
                        iv_small_hand.setVisibility(View.GONE);
                    }
                } else {
                    iv_small_hand.setVisibility(View.GONE);
                }
            } else {
                iv_small_hand.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this bind's item and position, so a
            // tap always acts on what the cell currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click event and optionClicked are recorded before the login check, so a
                    // logged-out tap is still reported and still sets optionClicked even though
                    // the selection does not change.
                    if (withdrawOptions.size() < 1) {
                        return;
                    }
                    optionClicked = true;

                    HashMap<String, String> params = new HashMap<>();
                    params.put("money", withdrawOptions.get(position).title);
                    Analytics.kv("cash_out_money_click", params);

                    if (!UserAccountManager.getInstance().isLoggedIn()) {
                        LoginHelper.showLoginDialog(getContext());
                        return;
                    }
                    // The selection lives on the fragment and the whole grid is rebound so the old
                    // selection loses its highlight; the withdraw button later reads
                    // selectedPosition.
                    selectedPosition = position;
                    gridAdapter.notifyDataSetChanged();

                    // Tapping the unwithdrawn new-user option past the threshold moves the hint:
                    // the cell's hand becomes INVISIBLE, the flag keeps later binds from showing
                    // it again, and the page-level smallHandImage starts its own bobbing
                    // animation, rebuilt under the same target rule as the cell animator.
                    if ("new_user_cash".equals(item.type) && item.withdrawn == 0) {
                        if (ReadRewardManager.totalAnswerSuccessCount >= AppConfig2.getSmallCashExtractStrategy()) {
                            iv_small_hand.setVisibility(View.INVISIBLE);
                            isNewUserHintShown = true;

                            smallHandImage.setVisibility(View.VISIBLE);

                            if (withdrawAnimator == null || smallHandImage != ((ObjectAnimator) withdrawAnimator.getChildAnimations().get(0)).getTarget()) {
                                ObjectAnimator translationX = ObjectAnimator.ofFloat(smallHandImage, "translationX", 0, -15);
                                ObjectAnimator translationY = ObjectAnimator.ofFloat(smallHandImage, "translationY", 0, -15);
                                translationX.setRepeatCount(ObjectAnimator.INFINITE);
                                translationX.setInterpolator(new LinearInterpolator());
                                translationX.setRepeatMode(ObjectAnimator.REVERSE);
                                translationX.setDuration(300L);

                                translationY.setRepeatCount(ObjectAnimator.INFINITE);
                                translationY.setInterpolator(new LinearInterpolator());
                                translationY.setRepeatMode(ObjectAnimator.REVERSE);
                                translationY.setDuration(300L);

                                withdrawAnimator = new AnimatorSet();
                                withdrawAnimator.play(translationX).with(translationY);
                                withdrawAnimator.start();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the fragment's withdrawOptions field on every call instead of holding its own list, so
     * refreshData can swap in a new ArrayList and a notifyDataSetChanged picks it up.
     */
    public class WorkerAdapter extends RecyclerView.Adapter<WithdrawHolderType> {

        @Override
        public WithdrawHolderType onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WithdrawHolderType(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_new_page_item, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(WithdrawHolderType holder, int position) {
            WithdrawOption item = withdrawOptions.get(position);
            if (holder != null) {
                holder.bind(item, position, this);
            }
        }

        @Override
        public int getItemCount() {
            return withdrawOptions.size();
        }
    }

    /**
     * One denomination as the server describes it. status must be "open" for a withdrawal to
     * proceed, withdrawn 1 marks it as already cashed out, and isExtract, showExtractResult,
     * extractMoney, extractDesc and discriminatePlan drive the one-time extract dialog.
     */
    public static class WithdrawOption {
        public String status;
        public String title;
        public String desc;
        public String rejectDesc;
        public double denomination;
        public String withdrawTips;
        public String type;
        public String excludeChannel;
        public boolean isExtract = false;
        public boolean showExtractResult = false;
        public String extractMoney = "";
        public String clause;
        public String clauseUrl;
        public String extractDesc = "";
        public String discriminatePlan;
        public boolean enterName;
        public ArrayList<String> mutableFields = new ArrayList<>();
        public ArrayList<String> needFields = new ArrayList<>();
        public int withdrawn;

        /**
         * Fills this object in place and returns it, or returns null when any read throws.
         * denomination uses getDouble, so a missing or non-numeric value nulls the whole option
         * and refreshData drops it; fields set before the failure remain only on the discarded
         * object. The opt reads fall back to empty strings, false or the given defaults for absent
         * keys.
         */
        public WithdrawOption parse(JSONObject object) {
            try {
                denomination = object.getDouble("denomination");
                rejectDesc = object.optString("reject_desc");
                desc = object.optString("desc");
                object.optString("tips");
                status = object.optString("status");
                title = object.optString("title");
                // An absent withdraw_tips falls back to a built-in tax notice, so the field is
                // empty only when the server sends an empty string.
                withdrawTips = object.optString("withdraw_tips", "温馨提示：按国家相关规定，您的提现收入将被征收 20%的个人所得税。");
                type = object.optString("type");
                excludeChannel = object.optString("exclude_channel");
                object.optString("cash_back_desc");
                object.optString("cash_back_desc_2");
                isExtract = object.optBoolean("is_extract");
                showExtractResult = object.optBoolean("show_extract_result");
                extractMoney = object.optString("extract_money");
                extractDesc = object.optString("extract_desc");
                object.optBoolean("is_verfiy_id", false);
                clause = object.optString("clause");
                clauseUrl = object.optString("clause_url");
                object.optString("desc_title");
                discriminatePlan = object.optString("discriminate_plan");
                enterName = object.optBoolean("enter_name", false);
                // withdrawn defaults to 0, which makes the option eligible for the selected look
                // and the new-user hint.
                withdrawn = object.optInt("withdrawn", 0);
                // Entries are converted with toString and appended, so parsing twice into one
                // object would accumulate entries; refreshData always parses into a new object.
                JSONArray mutableFieldsArray = object.optJSONArray("mutable_fields");
                if (mutableFieldsArray != null) {
                    for (int i = 0; i < mutableFieldsArray.length(); i++) {
                        mutableFields.add(mutableFieldsArray.get(i).toString());
                    }
                }
                JSONArray needFieldsArray = object.optJSONArray("need_fields");
                if (needFieldsArray != null) {
                    for (int i = 0; i < needFieldsArray.length(); i++) {
                        needFields.add(needFieldsArray.get(i).toString());
                    }
                }
                return this;

            } catch (Exception e) {
            }
            return null;
        }

        public double getDenomination() {
            return denomination;
        }

    }

    /**
     * Replaced, not cleared, on each successful refresh; the grid adapter and the cell click
     * handlers read this field directly each time.
     */
    public ArrayList<WithdrawOption> withdrawOptions = new ArrayList<>();
    public Disposable requestCall;
    /**
     * True while a lucky-draw request is in flight so repeated start taps get a waiting toast
     * instead of a second request; both callbacks clear it.
     */
    public AtomicBoolean isDrawing = new AtomicBoolean(false);

    public View rootView;
    public NoNetWitheFrameLayout netFrameLayout;

    public TextView currentCashText;
    public LinearLayout layoutInvite;
    public TextView inviteCashNumText;
    public RecyclerView cashGrid;

    /**
     * Index into withdrawOptions of the chosen option, -1 for none. onClick re-checks it against
     * the list size because a refresh can shorten the list without resetting this index.
     */
    public int selectedPosition = -1;
    /**
     * Set just before the cash-out post and cleared in either callback; requestWithdraw returns
     * silently while it is true, so a double tap cannot submit twice.
     */
    public AtomicBoolean isWithdrawing = new AtomicBoolean(false);
    public Dialog resultDialog = null;
    public TextView settingButton;
    public TextView fillInButton;
    public TextView realNameText;
    public View withdrawButton;
    public TextView cashNumText;
    public TextView totalCashText;
    public View withdrawTipsView;
    public TextView withdrawTips2;
    public TextView withdrawTips3;
    public RecyclerView cashInfoList;
    public TextView recordButton;
    public View reloadButton;
    public TextView coinIncomeTotal;
    public TextView moneyTotal;
    public TextView coinExchangeValue;
    public TextView coinExchangeMoneyButton;
    /**
     * Parsed from the refresh response's user_info. Null means the user has not filled withdrawal
     * info, and requestWithdraw then shows the fill-in prompt instead of withdrawing.
     */
    public CashOutRealNameInfo realNameInfo;
    public AnimatorSet inviteAnimator;
    public AnimatorSet withdrawAnimator;
    /**
     * Reset to false on every successful refresh and set by any grid tap; it gates the selected
     * look in bind.
     */
    public boolean optionClicked;
    /**
     * Reset with optionClicked on refresh and set when the new-user option is tapped, after which
     * cells stop showing their own hand.
     */
    public boolean isNewUserHintShown;
    public ImageView smallHandImage;
    /**
     * Per-second ticker for the draw entries' remain_time; started or stopped after each refresh
     * and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public boolean hasWithdrawError;

    public NineLuckPan luckPan;
    public RelativeLayout luckDrawBg;
    public TextView luckDrawTitle;
    public ImageView luckDrawIndicator;
    public AnimatorSet luckDrawAnimator;

    /**
     * Shared by reference with cashInfoAdapter, which was built with this same list, so
     * refreshData edits it in place with clear and addAll and the countdown removes expired
     * entries through its iterator.
     */
    public List<MyCashInfo> luckyDrawList = new ArrayList<>();
    /**
     * chanceInfo holds the entry of lucky_type 1 and levelInfo the entry of lucky_type 2; both are
     * nulled and found again on each refresh, and startLuckDraw needs chanceInfo with at least one
     * chance.
     */
    public MyCashInfo chanceInfo;
    public MyCashInfo levelInfo;
    /**
     * The latest successful draw response. The panel's end listener reads its reward type and
     * amount, so it must be set before the panel animates, which startLuckDraw does.
     */
    public LuckDrawInfo luckDrawResult;

    /**
     * Made at most once per fragment: showExtractDialogIfNeeded only builds it while it is null,
     * and nothing here resets it.
     */
    public Dialog extractDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound right after inflation, so every view field is usable only after
        // onCreateView.
        rootView = inflater.inflate(R.layout.fragment_my, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAccountManager.getInstance().addAccountListener(this);
    }

    public void bindNetViews() {
        netFrameLayout = rootView.findViewById(R.id.net_frame_layout);
        netFrameLayout.set404Visiable(false);
        netFrameLayout.setbackVisiable(false);

        // Offline at creation: the error layer covers the content, and its refresh action checks
        // the network again before restoring content and loading data, so tapping refresh while
        // still offline does nothing.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            netFrameLayout.set404Visiable(true);
            rootView.findViewById(R.id.layout_content).setVisibility(View.GONE);
            netFrameLayout.setRefreshListener(new NoNetWitheFrameLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        netFrameLayout.set404Visiable(false);
                        rootView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                        refreshData("");
                    }
                }
            });
            netFrameLayout.setbackVisiable(true);
            netFrameLayout.setbackListener(new NoNetWitheFrameLayout.BackListener() {
                @Override
                public void onBack() {
                }
            });
        }
    }

    /**
     * Must run after totalCashText is found, which initViews ensures by calling this after that
     * lookup. With a positive coupon balance the invite block and the total line appear and the
     * main label switches to ordinary income; otherwise the total line is hidden and the label
     * reads total amount.
     */
    public void bindCashViews() {
        currentCashText = rootView.findViewById(R.id.current_cash);
        if (UserAccountManager.getInstance().getCashCouponBalance() > 0) {
            layoutInvite = rootView.findViewById(R.id.layout_invite);
            layoutInvite.setVisibility(View.VISIBLE);
            inviteCashNumText = rootView.findViewById(R.id.invite_cash_num);
            totalCashText.setVisibility(View.VISIBLE);
            inviteCashNumText.setText(UserAccountManager.getInstance().getCashCouponBalance() + "");
            currentCashText.setText("普通收入(元) ");
        } else {
            totalCashText.setVisibility(View.GONE);
            currentCashText.setText("总金额(元) ");
        }
    }

    public final void bindLuckDrawViews() {
        luckPan = rootView.findViewById(R.id.nineLuckPan);

        luckDrawBg = rootView.findViewById(R.id.rl_luck_draw_bg);
        luckDrawTitle = rootView.findViewById(R.id.tv_luck_draw_title);
        luckDrawIndicator = rootView.findViewById(R.id.iv_luck_draw_indica);

        // The draw panel appears only for two values of the lucky-draw config; any other value
        // hides all four views and wires none of the listeners.
        if (AppConfig2.getLuckyDrawLottery() == AppConfig2.statusOne || AppConfig2.getLuckyDrawLottery() == AppConfig2.payTypeCode) {
            luckDrawBg.setVisibility(View.VISIBLE);
            luckPan.setVisibility(View.VISIBLE);
            luckDrawTitle.setVisibility(View.VISIBLE);
            luckDrawIndicator.setVisibility(View.VISIBLE);

            // Sizes the background square to the screen width minus 14 dp per side, once, because
            // the listener removes itself on its first call. Example: a 1080 px screen where
            // dpToPx(14) is 42 gives 1080 - 84 = 996 px each way.
            luckDrawBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    luckDrawBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = luckDrawBg.getLayoutParams();
                    lp.height = DensityUtils3.getScreenWidth(activity) - DensityUtils3.dpToPx(14.0F) * 2;
                    lp.width = DensityUtils3.getScreenWidth(activity) - DensityUtils3.dpToPx(14.0F) * 2;
                    luckDrawBg.setLayoutParams(lp);
                }
            });

            // The panel sits a further 30 dp in on each side. Continuing the example with
            // dpToPx(30) at 90: 996 - 180 = 816 px square, and postInvalidate redraws it at that
            // size.
            luckPan.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    luckPan.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = luckPan.getLayoutParams();
                    lp.height = DensityUtils3.getScreenWidth(activity) - DensityUtils3.dpToPx(14.0F) * 2 - DensityUtils3.dpToPx(30.0F) * 2;
                    lp.width = DensityUtils3.getScreenWidth(activity) - DensityUtils3.dpToPx(14.0F) * 2 - DensityUtils3.dpToPx(30.0F) * 2;
                    luckPan.setLayoutParams(lp);
                    luckPan.postInvalidate();
                }
            });

            // Runs when the spin stops. After a one-second pause, and only if the activity still
            // lives, it refreshes user info. A new_user_cash reward becomes an open WithdrawOption
            // submitted without click analytics; any other reward shows its dialog and clears the
            // panel highlight with position -1.
            luckPan.setOnLuckPanAnimEndListener(new NineLuckPan.OnLuckPanAnimEndListener() {
                @Override
                public void onLuckPanAnimEnd(int position, String result) {
                    if (ActivityUtils.isActivityDestroyed(activity)) return;
                    luckPan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityDestroyed(activity)) return;
                            UserAccountManager.getInstance().updateUserInfo();
                            if ("new_user_cash".equals(luckDrawResult.getReward_type())) {
                                WithdrawOption withdrawOption = new WithdrawOption();
                                withdrawOption.status = "open";
                                withdrawOption.denomination = luckDrawResult.getReward();
                                withdrawOption.type = "new_user_cash";
                                submitWithdraw(withdrawOption, false);
                            } else {
                                showLuckDrawReward();
                                luckPan.setPosition(-1);
                                luckPan.postInvalidate();
                            }

                        }
                    }, 1000);
                }
            });

            // Starting needs a real login, not a tourist one. The indicator is hidden and the
            // event is posted even when startLuckDraw returns early for lack of chances.
            luckPan.setOnClickStartListener(new NineLuckPan.OnClickStartListener() {
                @Override
                public void onClickStart() {
                    if (!UserAccountManager.getInstance().isLoggedIn()) {
                        LoginHelper.showLoginDialog(getContext());
                        return;
                    }
                    if (UserAccountManager.isTourists) {
                        LoginHelper.showLoginDialog(getContext());
                        return;
                    }

                    startLuckDraw();
                    hideLuckDrawIndicator();
                    EventBus.getDefault().post((new EventMessage2(9)));
                    Analytics.kv("e_turnplate_sweepstake_click", new HashMap<>());
                }
            });
        } else {
            luckPan.setVisibility(View.GONE);
            luckDrawBg.setVisibility(View.GONE);
            luckDrawTitle.setVisibility(View.GONE);
            luckDrawIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the net and draw views bind first, then the lookups, then bindCashViews once
     * totalCashText exists, and both lists get adapters before any refresh can notify them.
     */
    public final void initViews() {
        bindNetViews();
        bindLuckDrawViews();

        settingButton = rootView.findViewById(R.id.tv_setting);
        realNameText = rootView.findViewById(R.id.tv_real_name);
        fillInButton = rootView.findViewById(R.id.tv_fill_in);
        recordButton = rootView.findViewById(R.id.tv_record);
        smallHandImage = rootView.findViewById(R.id.iv_small_hand);

        recordButton.setOnClickListener(this);
        coinIncomeTotal = rootView.findViewById(R.id.tv_coin_income_total);
        moneyTotal = rootView.findViewById(R.id.tv_money_total);
        coinExchangeValue = rootView.findViewById(R.id.tv_coin_exchange_value);
        coinExchangeMoneyButton = rootView.findViewById(R.id.tv_coin_exchange_money_btn);
        coinExchangeMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    LoginHelper.showLoginDialog(getContext());
                    return;
                }
                InviteDialogHelper.showBalanceGoCashDialog(activity);
            }
        });

        TextView titleView = rootView.findViewById(R.id.title);
        titleView.setText(getString(R.string.cash_get_title));
        rootView.findViewById(R.id.back).setOnClickListener(this);


        withdrawButton = rootView.findViewById(R.id.action_withdraw);
        withdrawButton.setOnClickListener(this);
        cashNumText = rootView.findViewById(R.id.cash_num);
        totalCashText = rootView.findViewById(R.id.total_cash);
        rootView.findViewById(R.id.tv_connect_kefu);
        withdrawTipsView = rootView.findViewById(R.id.withdraw_tips);
        withdrawTips2 = rootView.findViewById(R.id.withdraw_tips_2);
        withdrawTips3 = rootView.findViewById(R.id.withdraw_tips_3);

        rootView.findViewById(R.id.main_content);
        reloadButton = rootView.findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(this);

        bindCashViews();


        cashGrid = rootView.findViewById(R.id.recyclerview);

        cashInfoList = rootView.findViewById(R.id.rv_cash_info_list);
        cashInfoList.setLayoutManager(new LinearLayoutManager(activity));
        //禁止滑动
        cashInfoList.setFocusable(false);
        cashInfoList.setNestedScrollingEnabled(false);
        // Change animations are turned off because the countdown calls notifyItemChanged on draw
        // rows every second and a crossfade on each tick would flicker. The cast is wrapped
        // because the list's item animator may not be a DefaultItemAnimator.
        try {
            DefaultItemAnimator animator = (DefaultItemAnimator) cashInfoList.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }
        // The adapter shares luckyDrawList by reference, so in-place edits followed by notify
        // calls are what keep it current.
        cashInfoAdapter = new MyCashInfoAdapter(activity, luckyDrawList);
        cashInfoList.setAdapter(cashInfoAdapter);

        int spacing = getResources().getDimensionPixelOffset(R.dimen.withdraw_list_item_space);
        // Three columns of denomination cells; the spacing from a dimension resource is drawn as a
        // transparent divider.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        cashGrid.setHasFixedSize(true);
        cashGrid.setLayoutManager(gridLayoutManager);
        cashGrid.addItemDecoration(new GridDividerItemDecoration(spacing, getResources().getColor(R.color.transparent)));
        gridAdapter = new WorkerAdapter();
        cashGrid.setAdapter(gridAdapter);


        // Initial values come from the locally held account; updateAccountInfo and refreshData
        // keep them current afterwards.
        cashNumText.setText(UserAccountManager.getInstance().getNormalBalance() + "");
        totalCashText.setText("总金额(元) " + UserAccountManager.getInstance().getCashBalance() + "元");

        // The exchange line is formatted with the current gold-coin rate against 1 unit of money.
        coinExchangeValue.setText(String.format(getResources().getString(R.string.change_income), UserAccountManager.getInstance().goldCoinRate + "", "1"));
        moneyTotal.setText(UserAccountManager.getInstance().getCashBalance() + "");
        coinIncomeTotal.setText(UserAccountManager.getInstance().getGoldCoinBalance() + "");

        settingButton.setOnClickListener(this);
        fillInButton.setOnClickListener(this);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Withdraw, reload, record, setting and fill-in are handled; any other id, including back,
        // falls to the default branch.
        switch (v.getId()) {
            case R.id.action_withdraw:

                // The click is logged before the checks, so taps with no options or no selection
                // are counted too.
                Analytics.kv("cash_out_click", new HashMap<>());

                if (withdrawOptions == null || withdrawOptions.size() == 0) {
                    return;
                }

                // Both -1 and a selection left over from an earlier, longer list prompt the user
                // to choose an amount.
                if (selectedPosition == -1 || selectedPosition >= withdrawOptions.size()) {
                    ToastUtils.showShort(activity, "请选择金额");
                    return;
                }

                // fromClick true makes submitWithdraw report its click event.
                submitWithdraw(withdrawOptions.get(selectedPosition), true);
                break;
            case R.id.reload_btn:
                refreshData("");
                break;
            case R.id.tv_record:
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    LoginHelper.showLoginDialog(getContext());
                    return;
                }
                Intent intent = new Intent(activity, CashOutRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_setting:  //设置
                // Debounced by ClickUtils and started from the top activity held by ContextHolder2
                // instead of from this fragment.
                if (ClickUtils.isRepeated()) return;
                Intent settingIntent = new Intent(ContextHolder2.getInstance().getTopActivity(), SettingActivity.class);
                ContextHolder2.getInstance().getTopActivity().startActivity(settingIntent);
                break;
            case R.id.tv_fill_in:
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    LoginHelper.showLoginDialog(getContext());
                    return;
                }
                // realNameInfo travels as the "cashout_real_name_info" extra and is still null
                // before the first refresh that carries user_info.
                intent = new Intent(activity, FillRealNameInfoActivity.class);
                intent.putExtra("cashout_real_name_info", realNameInfo);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * Analytics parameters: amount is the cash balance; current_level comes from levelInfo if
     * present, else chanceInfo, else null; chance is chanceInfo's remaining draw count or null.
     * HashMap accepts the null values.
     */
    public final HashMap<String, String> buildCashParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", UserAccountManager.getInstance().getCashBalance() + "");

        params.put("current_level", levelInfo != null
                ? levelInfo.getCurrent_level() + ""
                : chanceInfo == null ? null : chanceInfo.getCurrent_level() + "");

        params.put("chance", chanceInfo != null
                ? chanceInfo.getHas_lucky_draw_chance() + ""
                : null);
        return params;
    }

    /**
     * Carries only the lucky-draw config value and is attached to every reward-dialog event.
     */
    public final HashMap<String, String> buildLotteryParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lucky_draw_lottery", AppConfig2.getLuckyDrawLottery() + "");
        return params;
    }


    /**
     * Does nothing when logged out. isExtract is sent as is_extract: "" for ordinary refreshes and
     * "1" from showExtractDialogIfNeeded.
     */
    public void refreshData(String isExtract) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("is_extract", isExtract);

        // A failed request shows the reload button; a success hides it and rebuilds all
        // server-driven state.
        RetrofitHttpManager.post("https://api.example/user/behaviors/extract_cash_denomination_new")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d(TAG, "refreshData onError e=" + e.getMessage());
                        reloadButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        reloadButton.setVisibility(View.GONE);
                        // A new data load restarts the grid hints: the selected look waits for a
                        // new tap and the new-user hand may show again.
                        optionClicked = false;
                        isNewUserHintShown = false;
                        if (smallHandImage != null) {
                            smallHandImage.setVisibility(View.INVISIBLE);
                        }

                        Logger.d(TAG, "refreshData onSuccess result=" + result);
                        // The list is replaced before parsing, so a response that fails to parse
                        // leaves it empty and the outer catch shows the reload button.
                        withdrawOptions = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject dataObj = object.getJSONObject("data");
                            JSONArray optionArray = dataObj.getJSONArray("extract_cashs");

                            dataObj.optString("check_code_desc");
                            String notice = dataObj.optString("notice");
                            // Cleared before reading user_info so a response without it sends the
                            // next withdrawal to the fill-in prompt.
                            realNameInfo = null;

                            // With user_info present the name is masked, for example "ABCD" shows
                            // "***D", and the button switches to the edit label; a Gson failure is
                            // swallowed and leaves the texts as they were.
                            if (dataObj.optJSONObject("user_info") != null) {
                                try {
                                    realNameInfo = new Gson().fromJson(dataObj.optJSONObject("user_info").toString(), CashOutRealNameInfo.class);
                                    realNameText.setText("");
                                    if (!TextUtils.isEmpty(realNameInfo.real_name)) {
                                        realNameText.setText(maskName(realNameInfo.real_name));
                                    }
                                    fillInButton.setText("去修改");
                                } catch (Exception e) {
                                }
                            } else {
                                realNameText.setText("请填写");
                                fillInButton.setText("去填写");
                            }


                            // The draw list has its own try so a malformed lucky_draw_list does
                            // not stop the notice and denominations below from loading.
                            try {
                                JSONArray luckyDrawListArray = dataObj.getJSONArray("lucky_draw_list");

                                Type type = new TypeToken<List<MyCashInfo>>() {
                                }.getType();
                                List<MyCashInfo> infoList = (List<MyCashInfo>) new Gson().fromJson(luckyDrawListArray.toString(), type);

                                luckyDrawList.clear();
                                luckyDrawList.addAll(infoList);

                                chanceInfo = null;
                                levelInfo = null;

                                // Types 1 and 2 fill chanceInfo and levelInfo, the last entry
                                // winning if a type repeats; type 3 is only reported. Each
                                // matching entry sends its own exposure event.
                                for (MyCashInfo info : luckyDrawList) {
                                    switch (info.getLucky_type()) {
                                        case 1:
                                            chanceInfo = info;
                                            Analytics.kv("e_my_turnplate_cash_explosure", new HashMap<>());
                                            break;

                                        case 2:
                                            levelInfo = info;
                                            Analytics.kv("e_my_turnplate_extract_explosure", new HashMap<>());
                                            break;
                                        case 3:
                                            //立即提现
                                            Analytics.kv("e_my_turnplate_extract_immediately_explosure", new HashMap<>());
                                            break;


                                        default:
                                            break;
                                    }

                                }

                                // When the draw config equals screenAdFlag the panel state is left
                                // untouched; otherwise the panel is enabled, with the moving
                                // indicator, only when a chance entry exists.
                                if (AppConfig2.screenAdFlag != AppConfig2.getLuckyDrawLottery()) {
                                    if (chanceInfo != null) {
                                        luckPan.setCanLuckDraw(true);
                                        startIndicatorAnimation();
                                    } else {
                                        luckPan.setCanLuckDraw(false);
                                        hideLuckDrawIndicator();
                                    }
                                    luckPan.postInvalidate();

                                    // Exposure counts only while the tab is both resumed and
                                    // visible, so refreshes in the background are not reported.
                                    if (isResumed && isUserVisible) {
                                        Analytics.kv("lottery_draw_exposure", buildCashParams());
                                    }
                                }
                                cashInfoAdapter.notifyDataSetChanged();
                                // The ticker runs only while some entry can expire, as decided by
                                // hasWinningType.
                                if (hasWinningType(luckyDrawList)) {
                                    startCountDown();
                                } else {
                                    stopCountDown();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            withdrawTips3.setText(notice);

                            // Options that fail to parse are skipped, so the grid can show fewer
                            // cells than the server sent; the grid is notified only when at least
                            // one option parsed.
                            int len = optionArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject item = optionArray.getJSONObject(i);
                                WithdrawOption option = new WithdrawOption().parse(item);
                                if (option != null) {
                                    withdrawOptions.add(option);
                                }
                            }
                            if (withdrawOptions.size() > 0) {
                                gridAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            reloadButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * An entry needs the ticker when it is type 3, or type 1 while the draw config equals
     * screenAdFlag. Example: a list of only types 1 and 2 under any other config returns false, so
     * the ticker is stopped.
     */
    public final boolean hasWinningType(List<MyCashInfo> luckyDrawList) {
        for (MyCashInfo myCashInfo : luckyDrawList) {
            if ((AppConfig2.getLuckyDrawLottery() == AppConfig2.screenAdFlag &&
                    myCashInfo.getLucky_type() == 1) || myCashInfo.getLucky_type() == 3) {
                return true;
            }
        }
        return false;
    }


    /**
     * Keeps only the last character and puts one star per hidden character, capped at three.
     * Examples: "A" stays "A", "AB" gives "*B", "ABC" gives "**C", "ABCDEF" gives "***F". Length
     * counts UTF-16 units.
     */
    public final String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }

        String last = name.substring(name.length() - 1);
        if (name.length() == 2) {
            return "*" + last;
        }

        if (name.length() == 3) {
            return "**" + last;
        }

        return "***" + last;
    }

    /**
     * @param option    选中的提现档位
     * @param fromClick 是否用户点击，是则上报点击事件
     */
    public final void submitWithdraw(final WithdrawOption option, boolean fromClick) {
        // Tourists are sent to login the same way as logged-out users.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            LoginHelper.showLoginDialog(getContext());
            return;
        }
        if (UserAccountManager.isTourists) {
            LoginHelper.showLoginDialog(getContext());
            return;
        }

        Logger.d("binding dialog", UserAccountManager.getInstance().isLoggedInByWeChat() + " " +
                UserAccountManager.getInstance().getWechatOpenId() + "  " +
                UserAccountManager.getInstance().getPhoneNumber()
        );

        // A closed option only shows the server's reject reason, or an insufficient-balance
        // default, and reports extract type "1" whether or not the call came from a click.
        if (!"open".equals(option.status)) {
            Toast.makeText(activity, TextUtils.isEmpty(option.rejectDesc) ? "余额不足" : option.rejectDesc, Toast.LENGTH_LONG).show();
            HashMap<String, String> params = EventParamsBuilder.buildParams(null, null, null, option.getDenomination() + "", "1");
            Analytics.kv("u_click_withdraw_btn", params);
            return;
        }

        String extractType;

        // The extract type only labels analytics. It is "2" for identity-verified users not logged
        // in through WeChat, "3" for others below the account's upper cash limit and "4" at or
        // above it; with a limit of 10, a 5.0 option is "3" and 10.0 is "4". Only "4" skips the
        // extract-dialog check, and every branch stores selectedOption so onResume can retry after
        // authorization.
        if (UserAccountManager.getInstance().isIdentityVerified() && !UserAccountManager.getInstance().isLoggedInByWeChat()) {

            // When the one-time extract dialog appears, both the withdrawal and its click event
            // are dropped; the dialog's own refresh sends is_extract "1".
            if (showExtractDialogIfNeeded(option)) {
                return;
            }

            selectedOption = option;
            requestWithdraw(activity, "personal", option.getDenomination(), option.type, option.withdrawTips, option.excludeChannel, option.clause, option.clauseUrl, option.enterName, option.mutableFields, option.needFields);
            extractType = "2";

        } else {

            if (option.getDenomination() < UserAccountManager.getInstance().getExtractCashUpperLimit()) {

                if (showExtractDialogIfNeeded(option)) {
                    return;
                }

                selectedOption = option;
                requestWithdraw(activity, "personal", option.getDenomination(), option.type, option.withdrawTips, option.excludeChannel, option.clause, option.clauseUrl, option.enterName, option.mutableFields, option.needFields);
                extractType = "3";

            } else {
                extractType = "4";
                selectedOption = option;
                requestWithdraw(activity, "personal", option.getDenomination(), option.type, option.withdrawTips, option.excludeChannel, option.clause, option.clauseUrl, option.enterName, option.mutableFields, option.needFields);
            }

        }


        // Automatic submissions from the draw panel pass false and skip this event.
        if (fromClick) {
            HashMap<String, String> params = EventParamsBuilder.buildParams(null, null, null, option.getDenomination() + "", extractType);
            params.put("withdraw_type", option.type);
            Analytics.kv("u_click_withdraw_btn", params);
        }

    }


    /**
     * A null option is ignored; an empty desc hides the tips block.
     */
    public void showWithdrawTips(WithdrawOption option) {
        if (option != null) {
            if (!TextUtils.isEmpty(option.desc)) {
                withdrawTipsView.setVisibility(View.VISIBLE);
                withdrawTips2.setText(option.desc);
            } else {
                withdrawTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any earlier result dialog is dismissed first so only one shows. An empty message falls back
     * to a failure title and an empty subContent to a pointer to the cash-out record; a non-empty
     * imgUrl picks the image variant. On success, dismissing posts EventMessage2(8). Exceptions
     * while building are swallowed.
     */
    public void showWithdrawResult(String result, boolean success, String imgUrl, String subContent) {
        try {

            if (resultDialog != null) {
                resultDialog.dismiss();
            }

            String title = TextUtils.isEmpty(result) ? "提现失败" : result;
            String content = TextUtils.isEmpty(subContent) ? "可在[提现记录]查看到账情况" : subContent;
            int type = success ? R.drawable.success : R.drawable.fail;
            String btnValue = success ? "继续领红包" : getString(R.string.ok);

            if (TextUtils.isEmpty(imgUrl)) {
                resultDialog = InviteDialogHelper.showWithdrawTipDialog(activity, content, btnValue, title, type, success,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (success) {
                                    EventBus.getDefault().post((new EventMessage2(8)));
                                }
                            }
                        });
                resultDialog.show();
            } else {
                resultDialog = InviteDialogHelper.showWithdrawTipForWxDialog(activity, content, btnValue, title, type, imgUrl, success,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (success) {
                                    EventBus.getDefault().post((new EventMessage2(8)));
                                }
                            }
                        });
                resultDialog.show();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResumed gates the draw exposure event in refreshData.
        isResumed = false;
    }

    /**
     * hasResumed is set on the first resume and never cleared, so setUserVisibleHint loads data
     * only once onResume has run at least once.
     */
    public boolean hasResumed;
    public boolean isUserVisible;

    @Override
    public void onResume() {
        super.onResume();
        hasResumed = true;
        isResumed = true;
        // Every resume reloads, which also refreshes the page after returning from the real-name
        // form or the record page.
        refreshData("");
        // 微信授权返回后继续提现
        if (pendingWechatAuth) {
            // The retry uses the option stored by submitWithdraw. The flag is cleared even when
            // that option is null; if the open id is still empty, requestWithdraw starts
            // authorization again and sets the flag anew.
            if (selectedOption != null) {
                requestWithdraw(activity, "personal", selectedOption.getDenomination(), selectedOption.type, selectedOption.withdrawTips, selectedOption.excludeChannel, selectedOption.clause, selectedOption.clauseUrl, selectedOption.enterName, selectedOption.mutableFields, selectedOption.needFields);
            }
            pendingWechatAuth = false;
        }
    }

    public boolean isResumed;

    public WithdrawOption selectedOption;
    public boolean pendingWechatAuth = false;

    /**
     * Starts from the builder's map with all its arguments null and adds the withdrawal details
     * under fixed keys; event names the analytics event, and failures are only printed.
     */
    public void reportWithdrawResult(String event, final String type, final String amount, final String error, String code, final boolean isSuccess, String mFrom, String withdrawType) {
        try {
            HashMap<String, String> params = EventParamsBuilder.buildParams(null, null, null, null, null);
            params.put("withdraw_money", amount);
            params.put("withdraw_error", error);
            params.put("withdraw_type", type);
            params.put("withdraw_success", isSuccess + "");
            params.put("withdraw_from", mFrom);
            params.put("withdraw_code", code);
            params.put("withdraw_cash_type", withdrawType);
            Analytics.kv(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three outcomes in order: without real-name info it opens a prompt to fill it, without a
     * WeChat open id it starts WeChat authorization, and otherwise it posts the cash-out.
     */
    public final void requestWithdraw(Context context, final String mFrom, final double amount, final String withdrawType, final String withdrawTips, final String excludeChannel, final String clause, final String clauseUrl, boolean fieldShowFlag, ArrayList<String> mutableFields, ArrayList<String> needFields) {

        // The prompt's button opens the fill-in form without the extra, and nothing is marked
        // pending, so onResume does not retry and the user must tap withdraw again.
        if (realNameInfo == null) {

            CircleRewardCommonF.Builder builder = new CircleRewardCommonF.Builder();
            builder.setTitle("友情提示");
            builder.setDesc("为保障你的账户安全\n请完成微信提现信息填写");
            builder.setBtnRight("去填写");
            builder.setIconResId(R.drawable.icon_hint_dialog_top);
            builder.setShowCloseIcon(false);
            final CircleRewardCommonF dialog = builder.build();
            dialog.showIn(activity);


            dialog.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                @Override
                public void onClicked() {
                    Intent intent = new Intent(activity, FillRealNameInfoActivity.class);
                    startActivity(intent);
                }
            });

            return;
        }

        String wechatOpenId = UserAccountManager.getInstance().getWechatOpenId();
        // The state value is made unique with the current time. pendingWechatAuth is set even when
        // sendReq returns false, so the next onResume retries; an exception while setting up the
        // request shows the install-first toast and reports it.
        if (TextUtils.isEmpty(wechatOpenId)) {
            try {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "state" + System.currentTimeMillis();

                boolean flag = new ShareManager(activity).getApi().sendReq(req);
                pendingWechatAuth = true;

                if (!flag) {
                    Toast.makeText(activity, "启动微信失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    reportWithdrawResult("u_click_withdraw_result", "wx", amount + "", "启动微信失败，请稍后再试", "", false, mFrom, withdrawType);
                }
            } catch (Exception ignore) {
                reportWithdrawResult("u_click_withdraw_result", "wx", amount + "", "请安装微信后再提现", "", false, mFrom, withdrawType);
                Toast.makeText(activity, "请安装微信后再提现", Toast.LENGTH_SHORT).show();
            }
        } else {
            // isWithdrawing blocks a second submit while one is in flight.
            if (TextUtils.isEmpty(amount + "") || isWithdrawing.get()) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("type", withdrawType);
            params.put("yid", UserAccountManager.getInstance().getYid());
            params.put("amount", amount + "");
            params.put("wechat_open_id", wechatOpenId);
            // ticket_type, real_name and id_card are sent as fixed values; pay_type comes from
            // config.
            params.put("ticket_type", "normal");
            params.put("real_name", "system");
            params.put("id_card", "");
            params.put("pay_type", AppConfig2.getPayType());

            isWithdrawing.set(true);
            // requestCall keeps the handle returned for this post.
            requestCall = RetrofitHttpManager.post("https://api.example/user/behaviors/extract_cash_new")
                    .params(params)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            Logger.d(TAG, "toWithDraw onError e=" + e.getMessage());
                            isWithdrawing.set(false);
                            showWithdrawResult(e.getMessage(), false, "", "");
                            reportWithdrawResult("u_click_withdraw_result", "wx", amount + "", e.getMessage(), "", false, mFrom, withdrawType);
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.d(TAG, "toWithDraw onSuccess result=" + result);
                            isWithdrawing.set(false);
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int code = object.optInt("code");
                                    String message = object.optString("message");
                                    String imgUrl = "";
                                    String subContent = "";

                                    JSONObject dataObj = object.optJSONObject("data");
                                    if (dataObj != null) {
                                        subContent = dataObj.optString("sub_content", "");
                                        imgUrl = dataObj.optString("content_img_url", "");
                                    }

                                    // Codes 1 and -9999 refresh balances and show the result
                                    // dialog, with the success icon and the follow-up event only
                                    // for 1, and both report success true. -1069 shows the message
                                    // without reporting; any other code shows it and reports a
                                    // failure.
                                    if (code == 1 || code == -9999) {
                                        UserAccountManager.getInstance().updateUserInfo();
                                        if (code == 1) {
                                            Analytics.kv("cash_out_click_success", new HashMap<>());
                                        }
                                        showWithdrawResult(message, code == 1, imgUrl, subContent);
                                        reportWithdrawResult("u_click_withdraw_result", "wx", amount + "", message, code + "", true, mFrom, withdrawType);
                                    } else if (code == -1069) {
                                        hasWithdrawError = true;
                                        ToastUtils.showMessage(activity, message);
                                    } else {
                                        hasWithdrawError = true;
                                        ToastUtils.showMessage(activity, message);
                                        reportWithdrawResult("u_click_withdraw_result", "wx", amount + "", message, code + "", false, mFrom, withdrawType);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON is reported with a fixed parse-error
                                    // text and shows no dialog; an empty body only clears the flag
                                    // above.
                                    isWithdrawing.set(false);
                                    reportWithdrawResult("u_click_withdraw_result", "wx", amount + "", "json paser error", "", false, mFrom, withdrawType);
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void accountStateChange() {
        // Any login or logout reloads; refreshData itself returns early once logged out.
        refreshData("");
    }

    @Override
    public void updateAccountInfo() {
        // Skips the update when detached or when the activity is finishing or destroyed; otherwise
        // the balances update at once and the rest follows through refreshData.
        if (getActivity() == null) {
            return;
        }
        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
            moneyTotal.setText(UserAccountManager.getInstance().getCashBalance() + "");
            coinIncomeTotal.setText(UserAccountManager.getInstance().getGoldCoinBalance() + "");
            refreshData("");
        }
    }


    @Override
    public String getPageName() {
        return "p_user";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Becoming visible reloads only after a first resume, so calls made before onResume load
        // nothing; the exposure event fires on every switch to visible regardless.
        if (isUserVisible && hasResumed) {
            refreshData("");
            // The lists ask their first page again, so follows and likes made on other tabs show.
            ((AttentionListFragment) getChildFragmentManager().findFragmentById(R.id.attention_list)).getFollowUsers(false);
            ((RewardListFragment) getChildFragmentManager().findFragmentById(R.id.reward_list)).getLikeUsers(false);
        }
        if (isVisibleToUser) {
            Analytics.kv("cash_out_page_explosure", new HashMap<>());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserAccountManager.getInstance().removeAccountListener(this);
        // The ticker is cancelled so it no longer edits the list or notifies the adapter after
        // destruction.
        stopCountDown();
    }

    /**
     * Returns true, meaning the caller must stop, only when the option asks to show an extract
     * result not yet extracted and no dialog was ever made. An empty or "0" discriminatePlan shows
     * the draw-win title, a go-withdraw button and the description; any other value shows a plain
     * congratulation with a confirm button and hides the description.
     */
    public boolean showExtractDialogIfNeeded(WithdrawOption option) {
        if (option.showExtractResult && !option.isExtract && extractDialog == null) {
            extractDialog = new Dialog(activity, R.style.BaseDialog);
            extractDialog.setContentView(R.layout.withdraw_extract_dialog);
            TextView okBtn = (TextView) extractDialog.findViewById(R.id.ok_btn);
            TextView extractMoneyText = (TextView) extractDialog.findViewById(R.id.extract_money);
            TextView extractDescText = (TextView) extractDialog.findViewById(R.id.extract_desc);
            TextView titleText = (TextView) extractDialog.findViewById(R.id.title);
            if (!TextUtils.isEmpty(option.extractMoney)) {
                extractMoneyText.setText(option.extractMoney);
            }
            if (!TextUtils.isEmpty(option.extractDesc)) {
                extractDescText.setText(option.extractDesc);
            }
            if (StringUtils.isEmpty(option.discriminatePlan) || option.discriminatePlan.equals("0")) {
                titleText.setText("恭喜您抽中");
                okBtn.setText("去提现页面提现");
                extractDescText.setVisibility(View.VISIBLE);
            } else {
                titleText.setText("恭喜,您获得了");
                okBtn.setText("确定");
                extractDescText.setVisibility(View.GONE);
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extractDialog.dismiss();
                }
            });
            extractDialog.show();
            // Reloads with is_extract "1" as soon as the dialog shows.
            refreshData("1");
            return true;
        }
        return false;
    }


    /**
     * Runs for Integer.MAX_VALUE milliseconds, about 24.8 days, with a one-second tick, so in
     * practice it ends only through stopCountDown; a new start cancels the old timer so two never
     * tick together.
     */
    public final void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

            @Override
            public void onTick(long l) {

                if (luckyDrawList == null) return;

                Iterator<MyCashInfo> iterator = luckyDrawList.iterator();
                boolean hasLive = false;

                // Each tick lowers remain_time by one for types 1 and 3; other types are skipped.
                // Example: remain_time 5 becomes 4 and the row is refreshed; remain_time 1 reaches
                // 0, so the entry is removed through the iterator and its row, animator and click
                // key are dropped.
                while (iterator.hasNext()) {
                    MyCashInfo item = iterator.next();
                    // indexOf runs on the list as already shortened in this tick, so it matches
                    // the adapter position that the remove or change notification needs.
                    int index = luckyDrawList.indexOf(item);
                    int remainTime = item.getRemain_time() - 1;

                    if (!(item.getLucky_type() == 1 || item.getLucky_type() == 3)) continue;

                    if (remainTime <= 0) {
                        iterator.remove();
                        cashInfoAdapter.notifyItemRemoved(index);
                        cashInfoAdapter.removeAnimatorSet(index);
                        // The adapter keys clicks by lucky type followed by position, e.g. "12".
                        cashInfoAdapter.removeClickedKey(item.getLucky_type() + "" + index);
                        if (item.getLucky_type() == 1) {
                            // A type 1 expiry also closes the draw dialog the adapter holds, and
                            // clears the adapter's reference to it.
                            if (cashInfoAdapter.getLuckDrawDialog() != null) {
                                cashInfoAdapter.getLuckDrawDialog().dismiss();
                                cashInfoAdapter.setLuckDrawDialog(null);
                            }
                        }
                    } else {
                        hasLive = true;
                        item.setRemain_time(remainTime);
                        cashInfoAdapter.notifyItemChanged(index);
                    }
                }
                // When no type 1 or 3 entry is left ticking, the timer cancels itself.
                if (!hasLive) {
                    stopCountDown();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Nulls the field so later calls to startCountDown or stopCountDown see no timer.
     */
    public final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 展示抽奖结果弹窗
     */
    public final void showLuckDrawReward() {
        // Picks the dialog by reward type. "tx" offers later and now buttons, and the now button
        // only reports and shows a balance toast. "cash" and "gold" show the amount and how many
        // red packets remain to the next withdrawal, and their confirm button posts
        // EventMessage2(8). Any other type shows nothing.
        if (ActivityUtils.isActivityDestroyed(activity)) return;
        switch (luckDrawResult.getReward_type()) {
            case "tx":
                CircleRewardCommonF.Builder builder1 = new CircleRewardCommonF.Builder();
                builder1.setTitle("可提现金额" + luckDrawResult.getReward() + "元");
                builder1.setBtnLeft("稍后提现");
                builder1.setBtnRight("立即提现");
                final CircleRewardCommonF dialog1 = builder1.build();
                dialog1.showIn(activity);
                if (dialog1 != null) {
                    Analytics.kv("e_turnplate_extract_cash_explosure", buildLotteryParams());
                    dialog1.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                        @Override
                        public void onClicked() {
                            HashMap<String, String> params = buildLotteryParams();
                            params.put("extract_type", "1");
                            Analytics.kv("e_turnplate_extract_cash_click", params);
                            ToastUtils.showMessage(activity, "余额不足，快去看视频领红包吧");
                        }
                    });
                    dialog1.setLeftClickListener(new CircleRewardCommonF.LeftClickListener() {
                        @Override
                        public void onClicked() {
                            HashMap<String, String> params = buildLotteryParams();
                            params.put("extract_type", "2");
                            Analytics.kv("e_turnplate_extract_cash_click", params);
                        }
                    });
                }
                break;
            case "cash":
                CircleRewardCommonF.Builder builder2 = new CircleRewardCommonF.Builder();
                builder2.setTitle("获得现金奖励" + luckDrawResult.getReward() + "元");
                builder2.setTitleRed("" + luckDrawResult.getReward());
                builder2.setDesc("距离下次提现机会还差" + luckDrawResult.getDiff_level() + "个红包");
                builder2.setDescRed("" + luckDrawResult.getDiff_level());
                final CircleRewardCommonF dialog2 = builder2.build();
                dialog2.showIn(activity);
                if (dialog2 != null) {
                    Analytics.kv("e_turnplate_cash_explosure", buildLotteryParams());
                    dialog2.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                        @Override
                        public void onClicked() {
                            Analytics.kv("e_turnplate_cash_click", buildLotteryParams());
                            EventBus.getDefault().post((new EventMessage2(8)));
                        }
                    });
                }
                break;
            case "gold":
                CircleRewardCommonF.Builder builder3 = new CircleRewardCommonF.Builder();
                // The cast shows a gold reward as a whole number in the title.
                builder3.setTitle("获得金币奖励" + (int) luckDrawResult.getReward() + "个");
                builder3.setTitleRed("" + luckDrawResult.getReward());
                builder3.setDesc("距离下次提现机会还差" + luckDrawResult.getDiff_level() + "个红包");
                builder3.setDescRed("" + luckDrawResult.getDiff_level());
                final CircleRewardCommonF dialog3 = builder3.build();
                dialog3.showIn(activity);
                if (dialog3 != null) {
                    Analytics.kv("e_turnplate_cash_explosure", buildLotteryParams());
                    dialog3.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                        @Override
                        public void onClicked() {
                            Analytics.kv("e_turnplate_cash_click", buildLotteryParams());
                            EventBus.getDefault().post((new EventMessage2(8)));
                        }
                    });
                }

                break;
        }
    }

    //开始抽奖
    public final void startLuckDraw() {
        // Without a chance the user is told how many red packets remain, taken as levelInfo's
        // level minus its current level; for example level 10 and current 7 gives 3. Without
        // levelInfo it returns silently.
        if (cashInfoAdapter == null) {
            ToastUtils.showShort(activity, "数据异常,请稍后重试");
            return;
        }
        if (chanceInfo == null || chanceInfo.getHas_lucky_draw_chance() < 1) {
            if (levelInfo != null) {
                int diff = levelInfo.getLevel() - levelInfo.getCurrent_level();
                ToastUtils.showShort(activity, "还差" + diff + "个红包即可提现哦！");
            }
            return;
        }
        if (isDrawing.get()) {
            ToastUtils.showShort(activity, "抽奖准备中");
            return;
        }
        Analytics.kv("lottery_draw_click", buildCashParams());

        // Only the chance entry's level is sent. Both callbacks clear isDrawing first, so a failed
        // or rejected draw can be tried again.
        isDrawing.set(true);
        RetrofitHttpManager.post("https://api.example/user/behaviors/lucky_draw")
                .params("level", chanceInfo.getLevel() + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        isDrawing.set(false);
                        Logger.d("attentionVideoOnFailed", e.getMessage());
                        ToastUtils.showWithDuration(LitePalApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String response) {
                        isDrawing.set(false);
                        if (ActivityUtils.isActivityDestroyed(activity)) return;
                        Logger.d("attentionVideoOnSucceed", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            String message = object.optString("message");
                            if (code == 1) {
                                JSONObject dataObj = object.optJSONObject("data");
                                luckDrawResult = new Gson().fromJson(dataObj.toString(), LuckDrawInfo.class);

                                // rotary_index is 1-based and becomes the panel's 0-based cell;
                                // anything below 1 falls back to cell 2. Example: 5 gives 4; 0
                                // gives -1 and then 2. When startAnim ends, the listener set in
                                // bindLuckDrawViews reads the luckDrawResult stored just above.
                                int position = luckDrawResult.getRotary_index() - 1;
                                if (position < 0) {
                                    position = 2;
                                }
                                luckPan.setmLuckNum(position);
                                luckPan.startAnim();

                                HashMap<String, String> params = buildCashParams();
                                params.put("type", luckDrawResult.getReward_type());
                                Analytics.kv("lottery_draw_result", params);

                            } else {
                                Toast.makeText(LitePalApplication.getContext(), message + ",请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Cancels and hides first, then shows the indicator; the AnimatorSet is built once and
     * restarted on later calls. Both axes run from 50 to 100 pixels over 300 ms and reverse
     * forever.
     */
    public final void startIndicatorAnimation() {
        if (luckDrawIndicator == null) return;
        hideLuckDrawIndicator();
        luckDrawIndicator.setVisibility(View.VISIBLE);

        if (luckDrawAnimator == null) {
            // 位移动画
            ObjectAnimator moveX = ObjectAnimator.ofFloat(luckDrawIndicator, "translationX", 50.0F, 100.0F);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(luckDrawIndicator, "translationY", 50.0F, 100.0F);
            moveX.setRepeatCount(ObjectAnimator.INFINITE);
            moveX.setInterpolator(new LinearInterpolator());
            moveX.setRepeatMode(ObjectAnimator.REVERSE);
            moveX.setDuration(300);

            moveY.setRepeatCount(ObjectAnimator.INFINITE);
            moveY.setInterpolator(new LinearInterpolator());
            moveY.setRepeatMode(ObjectAnimator.REVERSE);
            moveY.setDuration(300);

            // 组合动画
            luckDrawAnimator = new AnimatorSet();
            luckDrawAnimator.play(moveX).with(moveY);
        }
        luckDrawAnimator.start();
    }

    /**
     * The null checks let this run before the indicator view is bound or the animator exists.
     */
    public final void hideLuckDrawIndicator() {
        if (luckDrawIndicator != null) {
            luckDrawIndicator.setVisibility(View.GONE);
        }
        if (luckDrawAnimator != null) {
            luckDrawAnimator.cancel();
        }
    }
}
