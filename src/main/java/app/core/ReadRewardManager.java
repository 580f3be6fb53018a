/*
 * Runs one process-wide reading session held entirely in static state. A one-second CountDownTimer
 * counts reading seconds, and once the elapsed count reaches a server-given threshold it bumps
 * stepCount and fans out to the tick listeners. reportReadProgress posts progress to the server. A
 * successful reply refreshes reward, lucky-draw and answer fields, informs the reward listeners,
 * and restarts the timer through startReadingTimer. blockRead and allowRead gate whether ticks are
 * counted, and stopReading cancels pending calls and the timer. The state is shared between timer
 * ticks, handler posts and network callbacks, and the methods that set the time counters are
 * synchronized.
 */
package app.core;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.dialog.SafeCaptchaActivity;
import com.lannevel.box.entry.AnswerDialogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ReadRewardManager {
    /**
     * Gate for counting: when false, onTick skips the tick. Set by blockRead and allowRead.
     */
    public static boolean readAllowed = true;
    /**
     * Current timer, replaced by each startReadingTimer. While it is null, notifyTickListeners
     * returns early.
     */
    public static CountDownTimer readTimer;
    /**
     * When set, stopReading cancels it and clears the field.
     */
    public static HttpCall<ResponseBody> readCall;
    /**
     * While non-null, notifyTickListeners sends nothing.
     */
    public static HttpCall<ResponseBody> secondReadCall;

    /**
     * Delayed flag resets and timer restarts are posted here. stopReading(true) removes every
     * pending post, including the delayed resets of extractGoldCoin and luckyDrawShown.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 阅读参数
    public static volatile long totalTime = 60;      // 总阅读时间（秒）
    /**
     * Counts upward toward totalTime. startReadingTimer seeds it with totalTime minus the
     * threshold, and each counted tick adds one until it equals totalTime.
     */
    public static volatile long remainingTime = 0;
    /**
     * Seconds counted in the current session. It is compared with the watch threshold in onTick
     * and sent as reading_time by restartReadTimer and stopReading(true).
     */
    public static volatile long readTime = 0;
    public static volatile String videoButtonText;   // 视频按钮文本
    public static volatile String nextRewardInfo;    // 下一阶段奖励信息
    public static volatile String rewardInfo;        // 当前阶段奖励信息
    public static volatile int watchCount = 0;
    public static volatile int totalCount = 0;
    /**
     * Cap on stepCount: once it is reached, onTick sets needAutoStop and stops counting. Replaced
     * from circle_times, default 10000, on each successful report.
     */
    public static volatile int readMostTime = 1;     // 最大阅读轮数
    /**
     * Number of ticks counted at or past the threshold. Zeroed by resetTimeLimit,
     * stopReading(true) and resetReadState.
     */
    public static volatile int stepCount = 0;

    // 奖励信息
    public static volatile int videoGold;
    public static volatile int stepGold;
    public static volatile int autoShowAdVideo;
    public static volatile int diffLevel;
    /**
     * Read-then-cleared value; see getExtractGoldCoin.
     */
    public static volatile int extractGoldCoin = 0;
    public static volatile double extractCash = 0;

    // 标志位
    public static volatile boolean needClick = true;
    /**
     * Set by onTick when stepCount reaches readMostTime. It halts counting until resetTimeLimit or
     * stopReading clears it.
     */
    public static volatile boolean needAutoStop = false;
    /**
     * While true, allowRead leaves reading blocked.
     */
    public static volatile boolean stopPending = false;

    // 其他
    public static volatile AnswerDialogInfo answerInfo;
    public static volatile String h5Location;
    public static volatile int checkCode;
    public static volatile int needWatchTime;
    public static volatile String luckyDrawDesc;
    public static volatile int totalAnswerSuccessCount = 0;
    /**
     * Success count from the previous reply, used to detect the reply that first reaches
     * red_limit_number.
     */
    public static volatile int lastSuccessCount = 0;
    public static volatile boolean luckyDrawShown = false;
    public static volatile boolean hasLuckyDrawChance = false;
    /**
     * Taken from the server reply; false makes notifyTickListeners skip every listener.
     */
    public static boolean redEnvelopePermission = true;

    /**
     * Requests sent since the last reset. reportReadProgress refuses to send once it reaches 5,
     * which bounds a failing report and its retries. Reset by reportEntry and stopReading.
     */
    public static int retryCount = 0;

    /**
     * While true, allowRead and reportEntry do nothing.
     */
    public static  boolean timerDisabled=false;


    // 监听器
    public static List<ReadTickListener> tickListeners = new ArrayList<>();
    public static List<RewardListener> rewardListeners = new ArrayList<>();

    /**
     * Called once for each counted step at or past the threshold, via notifyTick.
     */
    public interface ReadTickListener {
        void onTick2();
    }

    /**
     * Receives the per-reply updates parsed in reportReadProgress, in the order they are listed
     * here.
     */
    public interface RewardListener {
        void updateSuccessCount(int count);
        void showAccumulateDesc(String desc);
        void showBubbleMessage(String message);
        void showRedLimitPrompt(String prompt);
        void onCashExtracted();
    }

    /**
     * Fans a step out to the tick listeners only when no secondReadCall is pending, the user is
     * logged in, a timer exists and red-envelope permission is on. Null entries are skipped.
     */
    public static void notifyTickListeners() {
        if (secondReadCall!=null){
            return;
        }
        boolean loged=UserAccountManager.getInstance().isLoggedIn();
        if (!loged){
            return;
        }
        Logger.d("getGameRedPackets",retryCount+"  ");
        if (readTimer==null  || tickListeners == null || !redEnvelopePermission) {
            return;
        }
        for (ReadTickListener listener : tickListeners) {
            if (listener != null) {
                listener.onTick2();
            }
        }
    }

    public static boolean isReadBlocked() {
        return !readAllowed;
    }

    /**
     * Same as isReadBlocked; onTick uses it to decide whether to count a tick.
     */
    public static boolean isPaused() {
        return isReadBlocked();
    }

    public static boolean isNeedClick() {
        return needClick;
    }

    /**
     * Synchronized with allowRead, so the two never interleave on readAllowed.
     */
    public static synchronized void blockRead() {
        readAllowed = false;
    }

    /**
     * Does nothing while timerDisabled is set. Otherwise it reopens reading unless stopPending is
     * set. stopReading calls it, so a stop also lifts a block.
     */
    public static synchronized void allowRead() {
        if (timerDisabled){
            return;
        }
        if (!stopPending) {
            readAllowed = true;
        }
    }

    /**
     * Returns a raw List, so callers cast each entry to RewardListener, as reportReadProgress
     * does.
     */
    public static List getRewardListeners() {
        return rewardListeners;
    }



    // ================ Getters ================

    public static int getStepGold() {
        return stepGold;
    }

    public static int getVideoGold() {
        return videoGold;
    }

    public static String getVideoButtonText() {
        return videoButtonText;
    }

    public static int getAutoShowAdVideo() {
        return autoShowAdVideo;
    }

    public static String getH5Location() {
        return h5Location;
    }

    public static String getRewardInfo() {
        return rewardInfo;
    }

    public static String getNextRewardInfo() {
        return nextRewardInfo;
    }

    public static synchronized long getRemainingTime() {
        return remainingTime;
    }

    public static synchronized long getTotalTime() {
        return totalTime;
    }

    /**
     * Returns the coin amount. When the amount is non-zero, it also schedules a reset to 0 after
     * 2.9 s, so reads within that window all see the value. A zero value schedules nothing, and
     * stopReading(true) drops a pending reset.
     */
    public static synchronized int getExtractGoldCoin() {
        if (extractGoldCoin == 0) {
            return extractGoldCoin;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                extractGoldCoin = 0;
            }
        }, 2900);
        return extractGoldCoin;
    }

    /**
     * Same pattern as getExtractGoldCoin with a 1.9 s delay. A false value returns at once without
     * scheduling.
     */
    public static synchronized boolean isLuckyDrawShown() {
        if (!luckyDrawShown) {
            return luckyDrawShown;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                luckyDrawShown = false;
            }
        }, 1900);
        return luckyDrawShown;
    }

    /**
     * With isReport set, it sends a reading report whose successful reply builds a new timer.
     * Otherwise it stops without a full reset and zeroes remaining and elapsed time while keeping
     * totalTime. In both cases, one second later, whichever timer is current is cancelled and
     * started again.
     */
    public static void restartReadTimer(boolean isReport, String action) {
        if (isReport) {
            reportReadProgress("reading", readTime, action);
        } else {
            stopReading(false);
            setReadTimes(totalTime, 0, 0);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getReadTimer() != null) {
                    getReadTimer().cancel();
                    getReadTimer().start();
                }
            }
        }, 1000);
    }

    /**
     * Does nothing before the first timer exists.
     */
    public static void startTimer() {

        if (readTimer != null) {
            readTimer.start();
        }
    }

    /**
     * Cancel only; the counters are kept, so startTimer resumes from the stored remainingTime and
     * readTime.
     */
    public static void pauseTimer() {
        if (readTimer != null) {
            readTimer.cancel();
        }
    }

    public static void stopTimer() {
        if (readTimer != null) {
            readTimer.cancel();
        }
    }

    /**
     * Leaves stepCount at 0 unless it was negative, and clears needAutoStop so the next tick
     * counts again. For example, stepCount 3 with needAutoStop true becomes 0 and false.
     */
    public static void resetTimeLimit() {
        Logger.d("ReadUtils",  "clearTimeLimitAndStartTimer----------------needAutoStop="+ needAutoStop);
        if (needAutoStop) {
            stepCount = 0;
        } else if (stepCount > 0) {
            stepCount = 0;
        }
        needAutoStop = false;
    }

    /**
     * 停止阅读，取消所有网络请求和计时器
     */
    public static void stopReading(boolean resetAllState) {
        // In both modes, stopReading cancels calls and the timer and resets retryCount. With
        // resetAllState it also sends an end report carrying the current readTime before zeroing
        // it, then clears the reward text and every pending handler post.
        if (readCall != null) {
            readCall.cancel();
            readCall = null;
        }
        // Lifts any block so the next session can count, unless timerDisabled or stopPending is
        // set.
        allowRead();
        if (resetAllState) {
            reportReadProgress("end", readTime, "");
            readTime = 0;
            stepCount = 0;
            needAutoStop = false;
            luckyDrawShown = false;
            videoButtonText = null;
            rewardInfo = null;
            nextRewardInfo = null;
            // This also drops the restart queued by restartReadTimer and the delayed flag resets.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (readTimer != null) {
            readTimer.cancel();
        }
        if (secondReadCall != null) {
            secondReadCall.cancel();
        }
        retryCount = 0;
    }

    /**
     * Unlike stopReading, this zeroes totalTime as well. It touches neither the timer nor the
     * listeners.
     */
    public static void resetReadState() {
        readTime = 0;
        stepCount = 0;
        setReadTimes(0, 0, 0);
        needAutoStop = false;
        luckyDrawShown = false;
        videoButtonText = null;
        rewardInfo = null;
        nextRewardInfo = null;
    }


    public static void removeTickListener(ReadTickListener listener) {
        if (tickListeners != null) {
            tickListeners.remove(listener);
        }
    }

    public static void removeRewardListener(RewardListener listener) {
        if (rewardListeners != null) {
            rewardListeners.remove(listener);
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per event.
     */
    public static void addTickListener(ReadTickListener listener) {
        if (tickListeners != null) {
            tickListeners.add(listener);
        }
    }

    public static void addRewardListener(RewardListener listener) {
        if (rewardListeners != null) {
            rewardListeners.add(listener);
        }
    }

    public static void updateReadTime(long total, long remaining, long elapsed) {
        setReadTimes(total, remaining, elapsed);
    }



    /**
     * Posts reading_time, behavior and answer_result. An error, a code other than 1, or a parse
     * exception calls the method again with the same arguments, and the shared cap of 5 on
     * retryCount ends the chain. An end report stops after the code check; other replies update
     * state and restart the timer.
     */
    public static void reportReadProgress(final String category, final long seconds, final String key) {
        if (!UserAccountManager.getInstance().isLoggedIn()){
            return;
        }
        if (retryCount >= 5) {
            return;
        }
        retryCount++;

        final Map<String, String> params = new HashMap<>();
        params.put("reading_time", String.valueOf(seconds));
        params.put("behavior", category);
        params.put("answer_result", key);

        RetrofitHttpManager.post("http://api.appserver.example/user/tasks/circle_task_reward")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException apiEx) {
                        reportReadProgress(category, seconds, key);
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            Logger.d("ReadUtils",  responseBody);
                            JSONObject json = new JSONObject(responseBody);
                            int code = json.optInt("code");
                            if (code != 1) {
                                reportReadProgress(category, seconds, key);
                                return;
                            }
                            // End reports only need acknowledgement; going further would run
                            // startReadingTimer after a full stop.
                            if ("end".equals(category)) {
                                return;
                            }

                            JSONObject data = json.optJSONObject("data");
                            // A missing data object throws here and lands in the outer catch,
                            // which retries the report.
                            JSONObject luckyDrawObj = data.optJSONObject("lucky_draw_info");
                            boolean redPermission = data.optBoolean("red_envelope_permission", true);
                            setRedEnvelopePermission(redPermission);

                            // 答题信息
                            try {
                                JSONObject answerObj = data.optJSONObject("answer_info");
                                // A missing or malformed answer_info throws into the empty catch
                                // and leaves answerInfo unchanged.
                                answerInfo = new Gson().fromJson(answerObj.toString(), AnswerDialogInfo.class);
                            } catch (Exception e) {
                                // ignore
                            }

                            // 幸运抽奖
                            try {
                                if (luckyDrawObj != null) {
                                    hasLuckyDrawChance = luckyDrawObj.optInt("has_lucky_draw_chance", 0) == 1;
                                    luckyDrawDesc = luckyDrawObj.optString("lucky_draw_desc");
                                    diffLevel = luckyDrawObj.optInt("diff_level");
                                } else {
                                    hasLuckyDrawChance = false;
                                    luckyDrawDesc = "";
                                }

                                // The default of 10000 applies when circle_times is absent, giving
                                // a large step cap.
                                readMostTime = data.optInt("circle_times", 10000);
                                extractGoldCoin = data.optInt("extract_gold_coin");
                                totalAnswerSuccessCount = data.optInt("total_answer_success_count");
                                int redLimitNumber = data.optInt("red_limit_number", 0);
                                final  List listeners = getRewardListeners();
                                if (listeners != null) {
                                    for ( Iterator  iterator = listeners.iterator(); iterator.hasNext();) {
                                        ReadRewardManager.RewardListener listener = (ReadRewardManager.RewardListener) iterator.next();
                                        if (listener != null) {
                                            listener.updateSuccessCount(totalAnswerSuccessCount);
                                            listener.showBubbleMessage(data.optString("bubble_message"));
                                            listener.showAccumulateDesc(data.optString("accumulate_red_duration_desc"));
                                            // The prompt fires only on the reply where the count
                                            // steps from limit-1 to limit. For example, with a
                                            // limit of 5 it shows when last was 4 and now is 5,
                                            // but not on a jump from 3 to 5 or when the count
                                            // stays at 5.
                                            if (redLimitNumber > 0
                                                    && lastSuccessCount == (redLimitNumber - 1)
                                                    && totalAnswerSuccessCount == redLimitNumber) {
                                                listener.showRedLimitPrompt(data.optString("red_limit_prompt", ""));
                                            }
                                        }
                                    }
                                }
                                // Updated after the loop, so every listener is checked against the
                                // same previous count.
                                lastSuccessCount = totalAnswerSuccessCount;

                                extractCash = data.optDouble("extract_cash");
                                if (extractCash > 0) {
                                    if (listeners != null) {
                                        Iterator iterator = listeners.iterator();
                                        ReadRewardManager.RewardListener listener;
                                        while (iterator.hasNext()) {
                                            listener = (ReadRewardManager.RewardListener) iterator.next();
                                            if (listener != null) {
                                                listener.onCashExtracted();
                                            }
                                        }
                                    }
                                }
                                // A coin payout also raises luckyDrawShown, which isLuckyDrawShown
                                // clears 1.9 s after it is read.
                                if (extractGoldCoin > 0) {
                                    setLuckyDrawShown(true);
                                }

                                needWatchTime = data.optInt("need_watch_time");
                                checkCode = data.optInt("check_code");
                                watchCount = data.optInt("watch_count");
                                totalCount = data.optInt("total_count");
                                // Defaults to 0 when absent; this value becomes the total passed
                                // to startReadingTimer below.
                                totalTime = data.optInt("total_time");
                                h5Location = setH5Location(data.optString("h5_location"));
                                needClick = setNeedClick(data.optInt("need_click", 1) == 1);

                                JSONObject stepReward = data.optJSONObject("step_reward_info");
                                if (stepReward != null) {
                                    videoButtonText = stepReward.optString("video_button");
                                    nextRewardInfo = setNextRewardInfo(stepReward.optString("next_reward_info"));
                                    rewardInfo = setRewardInfo(stepReward.optString("reward_info"));
                                    videoGold = setVideoGold(stepReward.optInt("video_gold"));
                                    stepGold = setStepGold(stepReward.optInt("step_gold"));
                                    setRewardNumber(stepReward.optInt("reward_number"));
                                    setRewardCount(stepReward.optInt("reward_count"));
                                    autoShowAdVideo = setAutoShowAdVideo(stepReward.optInt("auto_show_ad_video"));
                                } else {
                                    videoButtonText = "";
                                    nextRewardInfo = setNextRewardInfo("");
                                }

                                // startReadingTimer calls stopReading(false), which resets
                                // retryCount, so each successful reply restores the full retry
                                // budget. need_watch_time becomes the threshold.
                                startReadingTimer(totalTime, needWatchTime, watchCount, totalCount, readMostTime);

                                if ("reading".equals(category)) {
                                    UserAccountManager.getInstance().updateUserInfo();
                                }
                                // A check_code of 1 opens the captcha dialog after the timer has
                                // been restarted.
                                if (checkCode == 1) {
                                    SafeCaptchaActivity.openSafeCaptchaDialog();
                                }

                            } catch (Exception e) {
                                // A failure in any step above retries the whole report, so
                                // listeners may receive the same update again.
                                Logger.d("ReadUtils", e.getMessage());
                                reportReadProgress(category, seconds, key);
                            }
                        } catch (Exception e) {
                            Logger.d("ReadUtils", e.getMessage());
                            reportReadProgress(category, seconds, key);
                        }
                    }
                });
    }


    /**
     * 启动阅读计时器
     * @param totalSeconds    总阅读时间（秒）
     * @param watchThreshold  阅读时间阈值（达到后触发红包等）
     * @param watchCount      当前已阅读次数
     * @param totalCount      总阅读次数
     * @param maxSteps        最大阅读步骤阈值
     */
    public static void startReadingTimer(long totalSeconds, long watchThreshold, int watchCount, int totalCount, int maxSteps) {
        // stopReading(false) cancels the old timer and any pending call and resets retryCount. A
        // maxSteps of 0 or less keeps the previous readMostTime.
        stopReading(false);
        if (maxSteps > 0) {
            readMostTime = maxSteps;
        }
        // Remaining time starts at total minus threshold and counts up. For example, a total of 60
        // and a threshold of 30 give 30, so readTime reaches 30 on the 30th counted tick, when
        // remaining hits 60.
        setReadTimes(totalSeconds, totalSeconds - watchThreshold, 0);
        setWatchCounts(watchCount, totalCount);
        Logger.d("tryFerFeedRedPacketPostDelayed","       "+stepCount);
        if (readTimer != null) {
            readTimer.cancel();
        }
        // A span of Integer.MAX_VALUE ms, about 24.8 days, with a 1 s interval, so the timer runs
        // until it is cancelled; onFinish only logs.
        readTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                boolean paused = isPaused();
                // Checked before counting, so the first tick after stepCount reaches readMostTime
                // is not counted.
                if (stepCount >= readMostTime) {
                    needAutoStop = true;
                }
                Logger.d("needPauseTimer", "" + isPaused());
                if (!paused && !needAutoStop) {
                    long newRemaining;
                    // Once remaining equals totalTime, readTime stops growing, but the threshold
                    // check below still passes. Every later unpaused tick therefore adds a step
                    // until readMostTime. With readMostTime 1, one step is notified and the next
                    // tick sets needAutoStop.
                    if (remainingTime == totalTime) {
                        newRemaining = totalTime;
                    } else {
                        newRemaining = remainingTime + 1;
                        readTime++;
                        // Uses the captured totalSeconds, not the live totalTime.
                        updateReadTime(totalSeconds, newRemaining, readTime);
                    }
                    Logger.d("ReadUtils",  "onTick readTime----------------=" + readTime
                            + "   time=" + watchThreshold + "   call2=" + secondReadCall
                            + "   readMostTime=" + readMostTime + "   remainingTime=" + remainingTime);
                    if (readTime >= watchThreshold) {
                        stepCount++;
                        notifyTick();
                    }
                }
            }

            @Override
            public void onFinish() {
                Logger.d("ReadUtils" , "CountDownTimer onFinish----------------");
            }
        }.start();
    }


    /**
     * These setters store the value and return it, so callers can assign and record in one
     * expression.
     */
    public static String setNextRewardInfo(String s) {
        nextRewardInfo = s;
        return s;
    }

    public static String setRewardInfo(String s) {
        rewardInfo = s;
        return s;
    }

    public static int setAutoShowAdVideo(int i) {
        autoShowAdVideo = i;
        return i;
    }

    public static String setH5Location(String s) {
        h5Location = s;
        return s;
    }

    public static boolean setNeedClick(boolean b) {
        needClick = b;
        return b;
    }

    public static int setStepGold(int i) {
        stepGold = i;
        return i;
    }

    public static int setVideoGold(int i) {
        videoGold = i;
        return i;
    }

    public static int setRewardCount(int i) {
        return i;
    }

    public static int setRewardNumber(int i) {
        return i;
    }

    public static boolean setRedEnvelopePermission(boolean b) {
        redEnvelopePermission = b;
        return b;
    }

    /**
     * Sets all three counters together under the class lock that getRemainingTime and getTotalTime
     * also take.
     */
    public static synchronized void setReadTimes(long total, long remaining, long elapsed) {
        totalTime=total;
        remainingTime=remaining;
        readTime=elapsed;
    }


    public static synchronized void setWatchCounts(int watchCount, int totalCount) {
        ReadRewardManager.watchCount = watchCount;
        ReadRewardManager.totalCount = totalCount;
    }

    /**
     * Resets the retry budget and sends an entry report with a reading_time of -1. Its successful
     * reply starts the timer.
     */
    public static void reportEntry() {
        if (timerDisabled){
            return;
        }
        retryCount = 0;
        reportReadProgress("entry", -1, "");
    }

    public static void setLuckyDrawShown(boolean s) {
        luckyDrawShown = s;
    }

    /**
     * Indirection called by onTick for each counted step.
     */
    public static void notifyTick() {
        notifyTickListeners();
    }

    public static CountDownTimer getReadTimer() {
        return readTimer;
    }
}
