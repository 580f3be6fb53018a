/*
 * Shows a full-screen lucky-draw dialog built around a NineLuckPan and turns a server draw result
 * into a follow-up reward dialog. showLuckDraw puts the hint text and required level into the
 * fragment arguments. initViews finds the views, initData reads the arguments back, and
 * bindDismissOnRootClick wires the close button and the pan's two callbacks. Pressing start posts
 * the draw request. A successful reply stores a LuckDrawInfo and spins the pan to the returned
 * cell. When the spin ends, dispatchReward runs after one second, closes this dialog and opens a
 * CircleRewardCommonF chosen by reward type. The dismissed flag set in onDismiss makes late
 * network replies get ignored.
 */
package com.lannevel.box.customview.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.entry.LuckDrawInfo;
import com.lannevel.box.home.views.NineLuckPan;
import com.video.msss.R;

import java.util.HashMap;

import app.core.ActivityUtils;
import org.greenrobot.eventbus.EventBus;
import app.core.EventMessage2;
import app.core.Analytics;
import app.core.Logger;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.json.JSONObject;
import org.litepal.LitePalApplication;

public class LuckDrawDialogF extends BaseDialogFragment {

    public TextView hintView;
    public String hintText;
    /**
     * Sent as the "level" form parameter of the draw request; read from the arguments in initData.
     */
    public int currNeedLevel;
    public NineLuckPan luckPan;
    /**
     * Filled only by a successful draw response and read by dispatchReward, so a reward can only
     * be dispatched after a request has succeeded.
     */
    public LuckDrawInfo luckDrawInfo;
    /**
     * Becomes true once the dialog is dismissed; the request callback checks it so a reply
     * arriving after close does not touch the pan.
     */
    public boolean dismissed;

    /**
     * Returns null and shows nothing when the activity is already destroyed. The hint and level
     * travel in the argument Bundle and are read back in initData. The fragment tag is the class's
     * simple name.
     */
    public static LuckDrawDialogF showLuckDraw(FragmentActivity activity, int currNeedLevel, String hint) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return null;
        }
        LuckDrawDialogF dialog = new LuckDrawDialogF();
        Bundle args = new Bundle();
        args.putString("hint", hint);
        args.putInt("currNeedLevel", currNeedLevel);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), LuckDrawDialogF.class.getSimpleName());
        return dialog;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_f_luck_draw;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            hintText = args.getString("hint");
            currNeedLevel = args.getInt("currNeedLevel");
            // setHintText does nothing unless initViews has already looked up hintView.
            setHintText(hintText);
        }
    }

    @Override
    public void bindDismissOnRootClick() {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        luckPan.setOnLuckPanAnimEndListener(new NineLuckPan.OnLuckPanAnimEndListener() {
            @Override
            public void onLuckPanAnimEnd(int index, String value) {
                //设置延时消失弹出回调
                luckPan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchReward();
                    }
                }, 1000);

            }
        });
        luckPan.setOnClickStartListener(new NineLuckPan.OnClickStartListener() {
            @Override
            public void onClickStart() {
                requestLuckDraw();
                EventBus.getDefault().post(new EventMessage2(9));
                Analytics.report("e_turnplate_sweepstake_click", new HashMap<>());
            }
        });
    }

    @Override
    public void initViews() {
        // Back press and outside touches cannot close the dialog, so it closes only through the
        // close button or dispatchReward.
        getDialog().setCancelable(false);
        hintView = rootView.findViewById(R.id.tv_hint);
        luckPan = rootView.findViewById(R.id.nineLuckPan);
        luckPan.setCanLuckDraw(true);
    }

    public final void requestLuckDraw() {
        // Sends the level as a string form parameter. On error the callback shows a toast and
        // leaves the pan as it was.
        RetrofitHttpManager.post("http://api.example/user/behaviors/lucky_draw")
                .params("level", currNeedLevel + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.d("attentionVideoOnFailed", e.getMessage());
                        ToastUtils.showToast(LitePalApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String bodyJson) {
                        // Drops the reply when the host activity is gone or the dialog was closed
                        // while the request was pending.
                        if (ActivityUtils.isActivityDestroyed(LuckDrawDialogF.this.activity) || isDismissed(LuckDrawDialogF.this)) {
                            return;
                        }
                        Logger.d("attentionVideoOnSucceed", bodyJson);

                        try {
                            JSONObject jsonObject = new JSONObject(bodyJson);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            // Only code 1 counts as a draw. Any other code shows the server
                            // message with a retry suffix and does not spin the pan.
                            if (code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                String jsonStr = data.toString();
                                luckDrawInfo = new Gson().fromJson(jsonStr, LuckDrawInfo.class);
                                // The server's rotary_index counts from 1 and the pan counts from
                                // 0. For example, 3 becomes cell 2. A value of 0 or less gives -1
                                // or lower and falls back to cell 2.
                                int index = luckDrawInfo.getRotary_index() - 1;
                                if (index < 0) {
                                    index = 2;
                                }
                                luckPan.setmLuckNum(index);
                                luckPan.startAnim();
                                // Refreshes the account after the server has applied the draw, so
                                // balances shown elsewhere catch up.
                                UserAccountManager.getInstance().updateUserInfo();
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
     * Shows a fixed prefix followed by the hint, then colours just the hint part inside the full
     * text with the highlight colour. Has no effect before hintView is found.
     */
    public void setHintText(String hint) {
        if (hintView != null) {
            String allTxt = "每次提现机会均可随机抽取一次提现金额，本次提现机会即将失效，" + hint;
            hintView.setText(allTxt);
            ActivityUtils.highlightInView(hintView, allTxt, hint, Color.parseColor("#FFCC27"));
        }
    }

    /**
     * Runs from the delayed post after the spin. It returns without dismissing if the activity was
     * destroyed in the meantime. Otherwise it always closes this dialog before opening the reward
     * dialog in the same activity.
     */
    public final void dispatchReward() {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        dismiss();
        // Chooses the reward dialog by reward_type: "cash" and "gold" show the reward and the
        // remaining red-packet count, and "tx" shows a withdraw prompt. Any other type just closes
        // this dialog and shows nothing.
        switch (luckDrawInfo.getReward_type()) {
            case "cash":
                CircleRewardCommonF.Builder builder = new CircleRewardCommonF.Builder();
                builder.setTitle("获得现金奖励" + luckDrawInfo.getReward() + "元");
                builder.setTitleRed("" + luckDrawInfo.getReward());
                builder.setDesc("距离下次提现机会还差" + luckDrawInfo.getDiff_level() + "个红包");
                builder.setDescRed("" + luckDrawInfo.getDiff_level());
                CircleRewardCommonF circleRewardCommonF = builder.build();
                circleRewardCommonF.showIn(activity);
                // The cash and gold branches report the same exposure and click event names. Their
                // right button also posts EventMessage2 with code 8.
                if (circleRewardCommonF != null) {
                    Analytics.report("e_turnplate_cash_explosure", new HashMap<>());
                    circleRewardCommonF.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                        @Override
                        public void onClicked() {
                            Analytics.report("e_turnplate_cash_click", new HashMap<>());
                            EventBus.getDefault().post(new EventMessage2(8));
                        }
                    });
                }
                break;
            case "gold":
                CircleRewardCommonF.Builder builder_gold = new CircleRewardCommonF.Builder();
                builder_gold.setTitle("获得金币奖励" + luckDrawInfo.getReward() + "个");
                builder_gold.setTitleRed("" + luckDrawInfo.getReward());
                builder_gold.setDesc("距离下次提现机会还差" + luckDrawInfo.getDiff_level() + "个红包");
                builder_gold.setDescRed("" + luckDrawInfo.getDiff_level());
                CircleRewardCommonF circleRewardCommonF_gold = builder_gold.build();
                circleRewardCommonF_gold.showIn(activity);
                if (circleRewardCommonF_gold != null) {
                    Analytics.report("e_turnplate_cash_explosure", new HashMap<>());
                    circleRewardCommonF_gold.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                        @Override
                        public void onClicked() {
                            Analytics.report("e_turnplate_cash_click", new HashMap<>());
                            EventBus.getDefault().post(new EventMessage2(8));
                        }
                    });
                }
                break;
            case "tx":
                // Uses two custom button labels and no red-highlighted text. Each button reports
                // the same click event, told apart by extract_type "1" for right and "2" for left.
                CircleRewardCommonF.Builder builder_tx = new CircleRewardCommonF.Builder();
                builder_tx.setTitle("可提现金额" + luckDrawInfo.getReward() + "元");
                builder_tx.setBtnLeft("稍后提现");
                builder_tx.setBtnRight("立即提现");
                CircleRewardCommonF circleRewardCommonF_tx = builder_tx.build();
                circleRewardCommonF_tx.showIn(activity);
                if (circleRewardCommonF_tx != null) {
                    Analytics.report("e_turnplate_extract_cash_explosure", new HashMap<>());
                    circleRewardCommonF_tx.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                        @Override
                        public void onClicked() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("extract_type", "1");
                            Analytics.report("e_turnplate_extract_cash_click", map);
                            // The right button only shows a toast here and starts no withdrawal.
                            ToastUtils.showShortToast(LuckDrawDialogF.this.context, "余额不足，快去看视频领红包吧");
                        }
                    });
                    circleRewardCommonF_tx.setLeftClickListener(new CircleRewardCommonF.LeftClickListener() {
                        @Override
                        public void onClicked() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("extract_type", "2");
                            Analytics.report("e_turnplate_extract_cash_click", map);
                        }
                    });
                }
                break;
        }
    }

    /**
     * These static helpers give outside code access to the instance's fields and methods.
     */
    public static NineLuckPan getLuckPan(LuckDrawDialogF dialog) {
        return dialog.luckPan;
    }

    public static void startLuckDraw(LuckDrawDialogF dialog) {
        dialog.requestLuckDraw();
    }

    /**
     * Same flag that the request callback checks before handling a reply.
     */
    public static boolean isDismissed(LuckDrawDialogF dialog) {
        return dialog.dismissed;
    }

    public static LuckDrawInfo getLuckDrawInfo(LuckDrawDialogF dialog) {
        return dialog.luckDrawInfo;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static LuckDrawInfo setLuckDrawInfo(LuckDrawDialogF dialog, LuckDrawInfo info) {
        dialog.luckDrawInfo = info;
        return info;
    }

    public static void triggerReward(LuckDrawDialogF dialog) {
        dialog.dispatchReward();
    }
}
