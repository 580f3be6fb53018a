/*
 * Fetches two kinds of lottery rules with an HTTP POST and shows each in an Android dialog, and
 * shows a scratch-card dialog whose button counts down. fetchGuessRules parses the reply with Gson
 * into LotteryGuessRulesEntry and hands its data to showGuessRulesDialog; fetchScratchRules does
 * the same with LotteryRuleEntry and showRuleDialog. The static rulesDialogShowing flag is shared
 * between the guess-rules fetch and its dialog, so only one such request or dialog is live at a
 * time. The static scratchCount drives the countdown in showScratchDialog. Each show method casts
 * a non-null context to Activity and shows nothing while that activity is finishing.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.lottery.adapter.LotteryGuessRulesAdapter;
import com.lannevel.box.lottery.adapter.LotteryRuleAdapter;
import com.lannevel.box.lottery.entry.LotteryGuessRulesEntry;
import com.lannevel.box.lottery.entry.LotteryRuleEntry;
import com.video.msss.R;

import java.util.List;

public class LotteryDialogUtils {
    /**
     * Log tag returned by getTag for response and parse-failure logs; it is public and not final,
     * so other code can reassign it.
     */
    public static String TAG = "LotteryDialogUtils";

    /**
     * True from the start of a guess-rules request until the error path, an unreadable or non-1
     * response, a response that shows no dialog, or the dialog's dismissal clears it; it blocks
     * overlapping requests and dialogs.
     */
    public static boolean rulesDialogShowing;
    /**
     * Seconds left on the scratch dialog's button; showScratchDialog sets it and its timer lowers
     * it, and being static it is shared by every caller.
     */
    public static int scratchCount;

    public static int getScratchCount() {
        return scratchCount;
    }

    /**
     * Returns the count as it was before the decrement, since the post-decrement operator yields
     * the old value; the timer below ignores the return and reads the count again.
     */
    public static int decrementScratchCount() {
        return scratchCount--;
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the value just stored, so a caller can set and test in one expression.
     */
    public static boolean setRulesDialogShowing(boolean isShowing) {
        rulesDialogShowing = isShowing;
        return rulesDialogShowing;
    }

    public static void fetchGuessRules(final Context context) {
        // The check and the set run on the caller's thread before the request starts, so a second
        // call while a request or dialog is live returns at once without posting.
        if (rulesDialogShowing)
            return;
        setRulesDialogShowing(true);

        RetrofitHttpManager.post("http://api.service.example/lottery/lucky_guess/lucky_guess_rules").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.d("jsmith", "onError: " + e.getMessage());
                setRulesDialogShowing(false);
                ToastUtils.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String result) {
                Logger.d("jsmith", result);
                LotteryGuessRulesEntry bean = null;
                // A parse exception is only logged and leaves bean null, which is handled like an
                // empty reply: the flag is cleared and no toast is shown.
                try {
                    bean = new Gson().fromJson(result, LotteryGuessRulesEntry.class);
                } catch (Exception e) {
                    Logger.d(getTag(), e.getMessage());
                }
                if (null == bean) {
                    setRulesDialogShowing(false);
                    return;
                }
                // Only code 1 counts as success; with data the flag stays set until the dialog
                // clears it, and without data it is cleared silently. Any other code clears the
                // flag and toasts the server's message.
                if (bean.getCode() == 1) {
                    if(bean.getData()!=null)
                        showGuessRulesDialog(context, bean.getData());
                    else
                        setRulesDialogShowing(false);
                }else {
                    setRulesDialogShowing(false);
                    ToastUtils.show(BaseApplication.getHostContext(), bean.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public static void fetchScratchRules(final Context context) {
        // No flag guards this request, so each call posts and may open its own dialog.
        RetrofitHttpManager.post("http://api.service.example/lottery/get_ggk_rules").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Only a toast here, as this request sets no state that needs resetting.
                ToastUtils.show(BaseApplication.getHostContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String result) {
                Logger.d(getTag(), result);
                // The try also wraps showRuleDialog, so an exception thrown there, such as a
                // failed Activity cast, is logged rather than propagated.
                try {
                    LotteryRuleEntry bean = new Gson().fromJson(result, LotteryRuleEntry.class);
                    if (null != bean) {
                        // A null bean, a code other than 1 or missing data shows nothing and no
                        // message.
                        if (bean.getCode() == 1) {
                            LotteryRuleEntry.DataBean dataBean = bean.getData();
                            if (dataBean != null) {
                                showRuleDialog(context, dataBean);
                            }
                        }
                    }
                } catch (Exception E) {
                    Logger.d(getTag(), E.getMessage());
                }

            }
        });
    }

    /**
     * The context must be an Activity because it is cast; nothing is shown once that activity is
     * finishing, and then the in-flight flag is cleared here, as no dismissal will clear it.
     */
    public static void showGuessRulesDialog(Context context, LotteryGuessRulesEntry.DataBean bean) {
        if (null != context) {
            boolean isFinish = ((Activity) context).isFinishing();
            if (!isFinish) {
                // Uses the BaseDialog style and the guess-rules layout; every view below is looked
                // up by id in that layout.
                final Dialog rulesDialog = new Dialog(context, R.style.BaseDialog);
                rulesDialog.setContentView(R.layout.lottery_guess_rules_dialog);
                TextView tvInstructions, tvJoin, tvRecord;
                tvInstructions = rulesDialog.findViewById(R.id.tv_guide);
                tvJoin = rulesDialog.findViewById(R.id.tv_guide_desc);
                tvRecord = rulesDialog.findViewById(R.id.tv_instructions);
                RecyclerView recyclerView = rulesDialog.findViewById(R.id.lucky_guess_rules);
                TextView desc = rulesDialog.findViewById(R.id.desc);
                RelativeLayout relativeLayout = rulesDialog.findViewById(R.id.layout_rules);
                // Tapping the rules layout dismisses the dialog, which in turn runs the dismiss
                // listener below.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rulesDialog.dismiss();
                    }
                });
                // Dismissal, by any route, is what clears the flag set by fetchGuessRules,
                // allowing the next request.
                rulesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRulesDialogShowing(false);
                    }
                });

                // Each text is set only when non-empty, so a null or empty field leaves the text
                // defined in the layout.
                if (!TextUtils.isEmpty(bean.getGuide()))
                    tvInstructions.setText(bean.getGuide());
                if (!TextUtils.isEmpty(bean.getGuide_desc()))
                    tvJoin.setText(bean.getGuide_desc());
                if (!TextUtils.isEmpty(bean.getInstructions()))
                    tvRecord.setText(bean.getInstructions());
                if (!TextUtils.isEmpty(bean.getDesc()))
                    desc.setText(bean.getDesc());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> items = bean.getLucky_guess_rules();

                // Prepends a header entry typed "title" to the server's list, changing that list
                // in place; three rules become four rows with the header at position 0. A null
                // list stays null and goes to the adapter as is.
                if (null != items) {
                    LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean defautItem = new LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean();
                    defautItem.setType("title");
                    items.add(0,defautItem);
                }

                LotteryGuessRulesAdapter rulesAdapter=new LotteryGuessRulesAdapter(context,items);
                recyclerView.setAdapter(rulesAdapter);
                rulesDialog.show();
            } else {
                setRulesDialogShowing(false);
            }
        } else {
            // A null context also shows nothing, so the flag is cleared here as well.
            setRulesDialogShowing(false);
        }
    }

    public static void showRuleDialog(final Context context, LotteryRuleEntry.DataBean bean) {
        if (null != context) {
            boolean isFinish = ((Activity) context).isFinishing();
            if (!isFinish) {
                final Dialog rulesDialog = new Dialog(context, R.style.BaseDialog);
                rulesDialog.setContentView(R.layout.lottery_rule_dialog);
                // Neither back nor a touch outside closes this dialog; only the button below does.
                rulesDialog.setCanceledOnTouchOutside(false);
                rulesDialog.setCancelable(false);
                TextView title = rulesDialog.findViewById(R.id.tv_title);
                // Title, top and bottom texts keep the layout's own text when the field is empty.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    title.setText(bean.getTitle());
                }


                TextView desc = rulesDialog.findViewById(R.id.tv_desc);
                if (!TextUtils.isEmpty(bean.getTop_desc())) {
                    desc.setText(bean.getTop_desc());
                }


                TextView bottom = rulesDialog.findViewById(R.id.tv_bottom);
                if (!TextUtils.isEmpty(bean.getBottom_desc())) {
                    bottom.setText(bean.getBottom_desc());
                }
                RecyclerView recyclerView = rulesDialog.findViewById(R.id.recyvlerview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                List<LotteryRuleEntry.DataBean.ItemsBean> items = bean.getItems();
                if (null != items) {
                    // 给时间列表默认添加一个Item,用来填充title
                    LotteryRuleEntry.DataBean.ItemsBean defautItem = new LotteryRuleEntry.DataBean.ItemsBean();
                    // The header row holds fixed texts in its desc and time fields and status 1;
                    // inserting it at index 0 shifts every server row down by one in the same list
                    // object.
                    defautItem.setDesc(" 派发卡数 ");
                    defautItem.setTime("时间段");
                    defautItem.setStatus(1);
                    items.add(0,defautItem);

                }
                LotteryRuleAdapter ruleAdapter = new LotteryRuleAdapter(context, items);
                recyclerView.setAdapter(ruleAdapter);
                rulesDialog.findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the local scroll_to_top broadcast before dismissing, so receivers
                        // registered with LocalBroadcastManager in this process get it.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("scroll_to_top"));
                        rulesDialog.dismiss();
                    }
                });
                rulesDialog.show();
            }
        }
    }

    public static void showScratchDialog(Context context) {
        if (null != context) {
            boolean isFinish = ((Activity) context).isFinishing();
            if (!isFinish) {
                final Dialog rulesDialog = new Dialog(context, R.style.BaseDialog);
                rulesDialog.setContentView(R.layout.lottery_scratch_rule_dialog);
                rulesDialog.setCanceledOnTouchOutside(false);
                // Not cancelable, so only the button or the countdown reaching zero closes it.
                rulesDialog.setCancelable(false);

                rulesDialog.show();
                final TextView button = rulesDialog.findViewById(R.id.tv_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rulesDialog.dismiss();
                    }
                });

                // Resets the shared count to 6 before the timer starts. Each one-second tick
                // lowers the count first and then shows it, so the button reads 5, 4, 3, 2, 1, and
                // the tick that reaches 0 cancels the timer and dismisses the dialog.
                scratchCount = 6;
                // Integer.MAX_VALUE milliseconds is about 24.8 days, so the timer's own span never
                // ends the countdown; the tick logic does, and onFinish stays empty.
                CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        decrementScratchCount();
                        if (getScratchCount() > 0)
                            button.setText("开始刮卡(" + getScratchCount() + ")");
                        else {
                            this.cancel();
                            rulesDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();


            }
        }
    }
}
