/*
 * Shows one round of a number-guessing lottery: it loads the player's number groups, the drawn
 * numbers, the round status and two second-based countdowns from the server, then keeps the two
 * number lists, the countdown texts and the guess button image in step with them.
 * loadGuessNumberPage drives the screen; each successful load overwrites the shared fields and
 * rebuilds the timers. When status is 2 it requests the reward, which fills in the drawn numbers
 * and opens a result dialog. When the draw countdown runs out while status is 1, the draw timer
 * polls the page again through pollHandler. The host activity must implement all three callback
 * interfaces, because onAttach casts it to each.
 */
package com.lannevel.box.lottery.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.lottery.adapter.LotteryGuessDrawAdapter;
import com.lannevel.box.lottery.adapter.LotteryGuessDrawYourAdapter;
import com.lannevel.box.lottery.entry.LotteryGuessNumberPageEnter;
import com.lannevel.box.lottery.entry.LotteryGuessRewardEnter;
import com.lannevel.box.lottery.views.GridSpacingItemDecoration;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.RewardAdManager;
import app.core.LotteryDialogUtils;
import app.core.Logger;
import app.core.TimeUtils;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.json.JSONObject;

public class LotteryDrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag for the log lines written by postCloseVideo.
     */
    public String logTag = "LotteryDrawFragment";

    /**
     * Set in onAttach by casting the host activity and cleared in onDetach; the back image calls
     * it.
     */
    public FinishCallback finishListener;
    /**
     * Set in onAttach by casting the host activity and cleared in onDetach; opens the number
     * picker.
     */
    public ChooseNumCallback chooseNumListener;
    /**
     * Set in onAttach by casting the host activity; only the reward dialog's OK button uses it.
     */
    public BackCallback backListener;

    public ImageView       imgBack;
    public TextView        tvCountdownToDraw;
    public ImageView       guessButton;
    public TextView        tvCountdownToChoose;
    public TextView        rulesView;
    public RecyclerView    yourRecycler;
    public RecyclerView    luckyRecycler;
    public LotteryGuessDrawAdapter  luckyAdapter;
    public LotteryGuessDrawYourAdapter yourAdapter;

    /**
     * Starts empty and is replaced by the lucky numbers in each successful reward response.
     */
    public List<Integer> luckyNumbers = new ArrayList<>();
    /**
     * Backing list handed to luckyAdapter in initLuckyRecycler; each page load reassigns the field
     * to the server list and passes that list on through updateNumbers.
     */
    public List<Integer> luckyGridList;
    /**
     * The player's guesses, one inner list per chosen group; each row of the vertical list shows
     * one group.
     */
    public List<List<Integer>> guessNumbers;

    /**
     * Subtracts one from luckyCountdown every second and starts the draw polls; it is cancelled
     * and rebuilt on every page load.
     */
    public CountDownTimer drawCountdownTimer;
    /**
     * Subtracts one from delayTime every second until the next pick is allowed.
     */
    public CountDownTimer chooseCountdownTimer;
    /**
     * Bound to the main looper, so the delayed polls run on the UI thread and may touch views.
     */
    public Handler pollHandler = new Handler(Looper.getMainLooper());

    /**
     * Seconds until another group may be picked. While it is above zero, the guess button closes
     * the activity instead of opening the picker.
     */
    public int delayTime;
    /**
     * Seconds until the draw. It goes below zero once the draw time has passed, and the draw
     * branch of the timer handles that case.
     */
    public int luckyCountdown;
    /**
     * Round status from the server: 1 enables the pre-draw checks and the polling, 2 starts the
     * reward request, and any other value shows the once-again image.
     */
    public int luckyGuessStatus;
    /**
     * With the video flag off, a click on the guess button opens the picker only when this is
     * true.
     */
    public boolean isNextBetting;
    /**
     * When true, the guess button plays a reward video, and the picker opens only after the server
     * accepts the close-video report.
     */
    public boolean luckyGuessIsVideo;

    /**
     * Stops a second page request from starting while one is in flight; both callbacks reset it.
     */
    public boolean isNumberPageLoading = false;
    /**
     * Counts the draw polls that have run. The first poll waits 2 s and later ones wait 10 s; no
     * poll is queued once the count reaches 6, so one round gets at most 6 polls.
     */
    public int roundCount = 0;
    /**
     * Set by the reward dialog's OK button; from then on the guess button finishes the activity.
     */
    public boolean rewardClaimed = false;
    /**
     * True while a poll is queued, so the ticks that fall inside the 2 s or 10 s wait do not queue
     * a second poll.
     */
    public boolean isOpening = false;
    /**
     * Mirrors the fragment's visibility hint; the reward dialog's OK button calls onBack only
     * while this is false.
     */
    public boolean isUserVisible = false;

    @Override
    public String getPageName() {
        return "p_lottery_scratch_draw";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        finishListener = (FinishCallback) getActivity();
        chooseNumListener = (ChooseNumCallback) getActivity();
        backListener = (BackCallback) getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            if (finishListener != null) {
                finishListener.finish();
            }
        } else if (v.getId() == R.id.rules) {
            LotteryDialogUtils.fetchGuessRules(getContext());
        } else if (v.getId() == R.id.guess_buttom) {
            // The guess checks run in this order. With status 1, a countdown from 1 to 60 shows
            // the first toast (60 blocks, 61 passes); a countdown of 0 or less shows the second.
            // Only after both checks pass do delayTime and rewardClaimed decide whether to close
            // the screen.
            if (luckyCountdown <= 60 && luckyCountdown > 0 && luckyGuessStatus == 1) {
                ToastUtils.showToast(BaseApplication.getHostContext(), "\u4e34\u8fd1\u5f00\u5956\uff0c\u8bf7\u7b49\u5f85\u5f00\u5956", Toast.LENGTH_LONG);
                return;
            }
            if (luckyCountdown <= 0 && luckyGuessStatus == 1) {
                ToastUtils.showToast(BaseApplication.getHostContext(), "\u6b63\u5728\u5f00\u5956\uff0c\u8bf7\u7b49\u5f85\u5f00\u5956", Toast.LENGTH_LONG);
                return;
            }
            if (delayTime > 0 || rewardClaimed) {
                // Finishes the activity directly instead of going through finishListener.
                getActivity().finish();
                return;
            }
            // If this is false and the video flag is also off, the click does nothing.
            if (isNextBetting && !luckyGuessIsVideo && chooseNumListener != null) {
                chooseNumListener.onChooseNum(true);
            }
            //视频功能
            if (luckyGuessIsVideo) {
                ToastUtils.showToast(BaseApplication.getHostContext(), "\u89c2\u770b\u5b8c\u89c6\u9891\u540e\u5373\u53ef\u8fdb\u884c\u9009\u53f7", Toast.LENGTH_LONG);
                // Only onReward moves the flow forward. It reports the finished video, and the
                // success callback of that report opens the picker. Closing the ad does nothing.
                RewardAdManager.getInstance().gotoRewardVideoWithCallback(new RewardAdManager.RewardAdCallback() {
                    @Override
                    public void onError(String s) {
                        ToastUtils.showToast(BaseApplication.getHostContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onReward(String s) {
                        postCloseVideo();
                    }

                    @Override
                    public void onClose(String s) {
                    }
                }, RewardAdManager.getRewardSlotId(), null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and adapters are built before the asynchronous load starts, so the response always
        // finds non-null adapters to fill.
        View view = inflater.inflate(R.layout.lottery_fragment_lottery_draw, container, false);
        bindViews(view);
        loadGuessNumberPage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timers hold this fragment and its views, so they are cancelled here to stop ticks
        // that would keep changing fields after destroy.
        if (drawCountdownTimer != null) {
            drawCountdownTimer.cancel();
        }
        if (chooseCountdownTimer != null) {
            chooseCountdownTimer.cancel();
        }
        // Drops a draw poll still queued, so it does not reload the page of a closed screen.
        pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        // Drops the references to the activity's callbacks once the fragment leaves it.
        super.onDetach();
        this.finishListener = null;
        this.chooseNumListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so the reward dialog can tell whether this page is still the one on screen.
        isUserVisible = isVisibleToUser;
        Logger.d("morgan", "setUserVisibleHint=" + isUserVisible);
    }

    /**
     * 请求领取幸运竞猜奖励
     */
    public final void requestLuckyReward() {
        // Sends a post with no parameters. On code 1 it shows the drawn numbers, refreshes the
        // user's account data, opens the result dialog and tells the home screen to update; any
        // other code shows the server's message.
        RetrofitHttpManager.post("https://api.box.example/lottery/lucky_guess/init_receive_reward").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(BaseApplication.getHostContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String t) {
                Logger.d("kim", t);
                LotteryGuessRewardEnter entry = new Gson().fromJson(t, LotteryGuessRewardEnter.class);
                if (entry.getCode() == 1) {
                    // Replaces the field with the server list, which may be null or empty.
                    luckyNumbers = entry.getData().getLucky_number();

                    // Marks the drawn numbers inside the player's groups, but only when there is
                    // at least one.
                    if (luckyNumbers != null && luckyNumbers.size() > 0 && yourAdapter != null)
                        yourAdapter.setDrawnNumbers(luckyNumbers);

                    if (luckyAdapter != null)
                        luckyAdapter.updateNumbers(luckyNumbers);

                    int isWin = entry.getData().getIs_win();
                    int bonusCash = entry.getData().getBonus_cash();
                    int bonusGold = entry.getData().getBonus_gold();
                    // Refreshes the account data before the dialog opens, since the result may
                    // have changed the balance.
                    UserAccountManager.getInstance().updateUserInfo();
                    LotteryDrawFragment.this.showRewardDialog(isWin, bonusCash, bonusGold);
                    // Sent with LocalBroadcastManager, so only receivers in this app process get
                    // it; the page extra is "guess".
                    Intent intent = new Intent("update_home");
                    intent.putExtra("page", "guess");
                    LocalBroadcastManager.getInstance(BaseApplication.getHostContext()).sendBroadcast(intent);
                } else {
                    ToastUtils.showToast(BaseApplication.getHostContext(), entry.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public final void bindViews(View view) {
        imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        tvCountdownToDraw = view.findViewById(R.id.tv_countdown_to_draw);

        rulesView = view.findViewById(R.id.rules);
        rulesView.setOnClickListener(this);

        guessButton = view.findViewById(R.id.guess_buttom);
        guessButton.setOnClickListener(this);

        tvCountdownToChoose = view.findViewById(R.id.tv_countdown_to_choose);

        // On a new fragment luckyCountdown is still 0 here, so the text shows a zero duration
        // until the first load returns.
        tvCountdownToDraw.setText(TimeUtils.formatDuration(luckyCountdown));
        // Kept hidden until a load reports a delayTime above zero.
        tvCountdownToChoose.setVisibility(View.GONE);

        initLuckyRecycler(view);
        initYourRecycler(view);
    }

    /**
     * 初始化自己选的号码列表
     */
    public final void initYourRecycler(View view) {
        yourRecycler = view.findViewById(R.id.rlv_your);
        // Fixed size lets the list skip re-measuring itself when adapter contents change.
        yourRecycler.setHasFixedSize(true);
        yourRecycler.setFocusable(false);
        yourRecycler.setFocusableInTouchMode(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yourRecycler.setLayoutManager(linearLayoutManager);

        // Gives the adapter a fresh empty list; later loads pass the server groups in through
        // setAllDraws.
        guessNumbers = new ArrayList<>();
        yourAdapter = new LotteryGuessDrawYourAdapter(getContext(), guessNumbers);
        yourRecycler.setAdapter(yourAdapter);

        Log.d("jordan", "initYourRecyclerView: ");
    }

    public void refreshDrawPage() {
        // The load is asynchronous, so the grid is cleared below before the response comes back;
        // the response then fills the grid again through updateNumbers.
        Logger.d("morgan", "refresh");
        loadGuessNumberPage();
        if (luckyAdapter != null) {
            luckyAdapter.clearNumbers();
            luckyAdapter.setLuckyNumbers(new ArrayList<Integer>());
        }
    }

    /**
     * Uses the no-win images and text when isWin is 0. Otherwise it shows cash before gold:
     * bonusCash 5 with bonusGold 200 shows 5 in the cash text, while bonusCash 0 with bonusGold
     * 200 shows 200 in the gold text.
     */
    public final void showRewardDialog(int isWin, final int bonusCash, final int bonusGold) {
        Logger.d("kim", isWin + "  " + bonusCash + "   " + bonusGold + "    draw");
        // No dialog is built once the fragment has left its activity or the activity is
        // finishing. The dialog cannot be cancelled, so only the OK button closes it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            final Dialog rewardDialog = new Dialog(getActivity(), R.style.BaseDialog);
            rewardDialog.setContentView(R.layout.lottery_guess_reward_dialog);
            rewardDialog.setCanceledOnTouchOutside(false);
            rewardDialog.setCancelable(false);

            TextView tvDesc = rewardDialog.findViewById(R.id.tv_desc);
            ImageView imgReward = rewardDialog.findViewById(R.id.img_reward);
            // Dismisses the dialog and marks the reward as claimed, so the next guess click
            // finishes the activity. It also resets the button image and, if this page is not the
            // visible one, asks the activity to go back.
            rewardDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    rewardClaimed = true;
                    guessButton.setImageResource(R.drawable.guess_btn_normal);
                    Logger.d("morgan", "isLotteryDrawVisible=" + isUserVisible);
                    if (!isUserVisible && backListener != null) {
                        backListener.onBack(true);
                    }
                }
            });

            ImageView imgTop = rewardDialog.findViewById(R.id.img_top);
            // An isWin of 0 means no prize, so the bonus amounts are not shown.
            if (isWin == 0) {
                imgTop.setImageResource(R.drawable.lottery_guess_no_title);
                imgReward.setImageResource(R.drawable.lottery_guess_no_reward);
                tvDesc.setText("看视频多选几组号码，可大大增加中奖概率哟~");
            } else {
                imgTop.setImageResource(R.drawable.lottery_guess_title);
                imgReward.setImageResource(R.drawable.lottery_guess_reward);
                String desc = null;
                if (bonusCash > 0) {
                    desc = "<font color=#ffffff>\u8d62\u5f97</font><font color=#FFEB45>" + bonusCash + "</font><font color=#ffffff>\u73b0\u91d1</font>";
                } else if (bonusGold > 0) {
                    desc = "<font color=#ffffff>\u8d62\u5f97</font><font color=#FFEB45>" + bonusGold + "</font><font color=#ffffff>\u91d1\u5e01</font>";
                }
                // Html.fromHtml turns the font tags into colored spans, so the amount appears in a
                // different color from the words around it.
                tvDesc.setText(Html.fromHtml(desc));
            }
            rewardDialog.show();
        }
    }

    public final void loadGuessNumberPage() {
        // Ignores the call while a request is in flight, which covers a poll and refreshDrawPage
        // landing at the same time.
        if (isNumberPageLoading) return;
        isNumberPageLoading = true;

        RetrofitHttpManager.post("https://api.box.example/lottery/lucky_guess/guess_number_page").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(BaseApplication.getHostContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG);
                isNumberPageLoading = false;
            }

            @Override
            public void onSuccess(String t) {
                Logger.d("jordan--", t);
                // The flag is cleared before parsing, so a later load can start even if the
                // parsing below throws.
                isNumberPageLoading = false;
                Gson gson = new Gson();
                LotteryGuessNumberPageEnter entry = gson.fromJson(t, LotteryGuessNumberPageEnter.class);
                if (entry.getCode() == 1) {
                    // 获取数据
                    luckyGridList = entry.getData().getLucky_number();
                    // The field now refers to the server's list, which is not the list given to
                    // the adapter at creation; setAllDraws hands the new list over.
                    guessNumbers = entry.getData().getGuess_numbers();
                    luckyGuessStatus = entry.getData().getLucky_guess_status();
                    delayTime = entry.getData().getDelay_time();
                    luckyCountdown = entry.getData().getLucky_guess_countdown();
                    luckyGuessIsVideo = entry.getData().isLucky_guess_is_video();
                    isNextBetting = entry.getData().isIs_next_betting();

                    if (yourAdapter != null && guessNumbers != null) {
                        yourAdapter.setAllDraws(guessNumbers);
                    }
                    if (luckyAdapter != null && luckyGridList != null) {
                        luckyAdapter.updateNumbers(luckyGridList);
                    }
                    if (yourAdapter != null) {
                        yourAdapter.notifyDataSetChanged();
                    }

                    //领取奖励
                    if(luckyGuessStatus == 2){
                        requestLuckyReward();
                    }

                    // A timer is built only when the countdown is not negative and the reward is
                    // not pending. The old timer is cancelled first, because two timers running at
                    // once would subtract two seconds from luckyCountdown every second.
                    if (luckyCountdown >= 0 && luckyGuessStatus != 2) {
                        if (drawCountdownTimer != null) {
                            drawCountdownTimer.cancel();
                        }
                        // The duration is Integer.MAX_VALUE milliseconds, so onFinish is never
                        // reached in practice and only onTick matters.
                        drawCountdownTimer = new CountDownTimer(2147483647L, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The countdown drops by one before anything is shown. A load with
                                // 61 shows 60 on the first tick; the next tick makes it 59, which
                                // switches to the wait image.
                                luckyCountdown--;
                                if (luckyCountdown > 0) {
                                    tvCountdownToDraw.setText(TimeUtils.formatDuration(luckyCountdown));
                                    if (luckyCountdown < 60) {
                                        guessButton.setImageResource(R.drawable.lottery_guess_wait);
                                    }
                                } else {
                                    // Polling after the draw time: the first poll waits 2 s and
                                    // each later one waits 10 s. The poll runnable raises
                                    // roundCount, so counts 0 through 5 give six polls in total.
                                    if (roundCount < 6 && luckyGuessStatus == 1) {
                                        if (roundCount == 0) {
                                            // The timer keeps ticking every second during the
                                            // wait, so this guard lets only one poll be queued.
                                            if (isOpening) return;
                                            isOpening = true;
                                            // Shows zero rather than the negative value the
                                            // countdown has now reached.
                                            tvCountdownToDraw.setText(TimeUtils.formatDuration(0L));
                                            guessButton.setImageResource(R.drawable.lottery_guess_opening);
                                            pollHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    isOpening = false;
                                                    if (luckyGuessStatus == 1) {
                                                        loadGuessNumberPage();
                                                    }
                                                    // The count rises as soon as the poll request is
                                                    // sent, before its response arrives.
                                                    roundCount++;
                                                }
                                            }, 2000);
                                        } else {
                                            if (isOpening) return;
                                            isOpening = true;
                                            pollHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    isOpening = false;
                                                    if (luckyGuessStatus == 1) {
                                                        loadGuessNumberPage();
                                                    }
                                                    roundCount++;
                                                }
                                            }, 10000);
                                        }
                                    }
                                    if (roundCount < 12) {
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        drawCountdownTimer.start();
                    }
                    // Picking is still locked: the button gets the normal image and the text
                    // counts down the remaining time in minutes.
                    if (delayTime > 0) {
                        guessButton.setImageResource(R.drawable.guess_btn_normal);

                        tvCountdownToChoose.setText(TimeUtils.formatMinutes(delayTime) + "分钟后可再选一组");
                        tvCountdownToChoose.setVisibility(View.VISIBLE);

                        // Cancelled first for the same reason as the draw timer, so reloads never
                        // leave two timers decrementing delayTime.
                        if (chooseCountdownTimer != null) {
                            chooseCountdownTimer.cancel();
                        }

                        chooseCountdownTimer = new CountDownTimer(2147483647L, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // When delayTime reaches 0 the timer cancels itself, hides the
                                // text and shows the once-again image. With delayTime 2, the first
                                // tick shows 1 and the second tick unlocks picking.
                                delayTime--;
                                if (delayTime > 0) {
                                    tvCountdownToChoose.setText(TimeUtils.formatMinutes(delayTime) + "分钟后可再选一组");
                                } else {
                                    chooseCountdownTimer.cancel();
                                    tvCountdownToChoose.setVisibility(View.GONE);
                                    guessButton.setImageResource(R.drawable.guess_once_again);
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        chooseCountdownTimer.start();
                    } else {
                        // The image is picked from the countdown and the status. With status 1,
                        // countdown 30 shows the wait image and countdown 0 shows the opening
                        // image. With status 2 and countdown 30 it shows the get-reward image. Any
                        // countdown of 60 or more shows the once-again image.
                        tvCountdownToChoose.setVisibility(View.GONE);

                        if (luckyCountdown < 60) {
                            if (luckyGuessStatus == 1) {
                                if (luckyCountdown > 0) {
                                    guessButton.setImageResource(R.drawable.lottery_guess_wait);
                                } else {
                                    guessButton.setImageResource(R.drawable.lottery_guess_opening);
                                }
                            } else if (luckyGuessStatus == 2) {
                                guessButton.setImageResource(R.drawable.lottery_get_reward);
                            } else {
                                guessButton.setImageResource(R.drawable.guess_once_again);
                            }
                        } else {
                            guessButton.setImageResource(R.drawable.guess_once_again);
                        }
                    }
                } else {
                    // When the code is not 1, nothing is changed and the server's message is
                    // shown.
                    ToastUtils.showToast(BaseApplication.getHostContext(), entry.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public final void postCloseVideo() {
        HashMap<String, Object> params = new HashMap<>();
        // Tells the server which lottery the finished video belongs to.
        params.put("lottery_type", "lucky_guess");
        PostRequest request = RetrofitHttpManager.post("https://api.box.example/lottery/behaviors/close_video");
        request.params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(BaseApplication.getHostContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String t) {
                Logger.d(logTag, t);

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // optInt returns 0 when the code is missing, so a response without a code
                    // counts as a failure.
                    int code = jsonObject.optInt("code", 0);
                    if (code == 1) {
                        // 提交成功
                        if (chooseNumListener != null) {
                            // Called with true, the same as the non-video path in onClick.
                            chooseNumListener.onChooseNum(true);
                        }
                    } else {
                        ToastUtils.showToast(BaseApplication.getHostContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON is only logged, with no toast.
                    Logger.d(logTag, e.getMessage());
                }
            }
        });
    }

    public final void initLuckyRecycler(View view) {
        luckyRecycler = view.findViewById(R.id.rlv_lucky);
        luckyRecycler.setHasFixedSize(true);
        luckyRecycler.setFocusable(false);
        luckyRecycler.setFocusableInTouchMode(false);

        // Six columns, matching the span count given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        luckyRecycler.addItemDecoration(new GridSpacingItemDecoration(6, getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        luckyRecycler.setLayoutManager(layoutManager);

        // A fresh empty list is given to the adapter; the drawn numbers arrive later through
        // updateNumbers.
        luckyGridList = new ArrayList<>();
        luckyAdapter = new LotteryGuessDrawAdapter(getContext(), luckyGridList);
        luckyRecycler.setAdapter(luckyAdapter);
    }

    /**
     * Called by the back image to close the screen.
     */
    public interface FinishCallback {
        void finish();
    }

    /**
     * Called from the guess button and after a reported video; both calls in this class pass true.
     */
    public interface ChooseNumCallback {
        void onChooseNum(boolean isNewNumbers);
    }

    /**
     * Called only by the reward dialog's OK button, and only while this page is not visible.
     */
    public interface BackCallback {
        void onBack(boolean isNewNumbers);
    }
}
