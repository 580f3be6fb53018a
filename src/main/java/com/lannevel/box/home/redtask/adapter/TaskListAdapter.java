package com.lannevel.box.home.redtask.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.customview.CustomLinearLayoutManager;
import com.lannevel.box.home.redtask.entity.TaskEntity;
import com.video.msss.R;

import java.util.HashMap;
import java.util.List;

import app.core.TaskActionHelper;
import app.core.Analytics;
import org.greenrobot.eventbus.EventBus;
import app.core.UserAccountManager;
import app.core.LoginHelper;
import app.core.ClickUtils;
import app.core.ImageLoader;
import app.core.Logger;
import app.core.EventMessage2;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TaskEntity> tasks;
    public Context context;
    public static final String TAG = "AttentionListAdapter";
    /*倒计时变量*/
    public CountDownTimer countDownTimer = null;

    public TaskListAdapter(Context context, List<TaskEntity> dataList) {
        tasks = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return tasks == null ? 0 : tasks.size();
    }



    @Override
    public int getItemViewType(int position) {
       // Returns the raw view_type, so onCreateViewHolder receives the same number that
       // onBindViewHolder switches on; unlike getItemCount, this expects a non-null list and
       // entity.
       return tasks.get(position).view_type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a holder of the wrong class or a null field, is
        // logged and swallowed. One bad row then leaves its card partly filled and the rest of the
        // list keeps working.
        try {
            final TaskEntity entity = tasks.get(position);
            if (entity == null) {
                return;
            }
            // view_type 3 binds a task card; values outside 1 to 3 get a TaskViewHolder from
            // onCreateViewHolder but are not filled here.
            switch (entity.view_type) {
                case 3:
                    bindTaskHolder(holder, position);
                    break;
                case 2:
                    bindSignCardHolder(holder, position);
                    break;
                case 1:
                    bindUnloginHolder(holder, position);
                    break;
                default:
            }
        } catch (Exception e) {

            Logger.error(TAG, "AttentionListAdapter error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 1 or 2 falls through to the task card layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_task_list_unlogin,
                    parent, false);
            return new UnloginTaskViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.sigin_list_layout,
                    parent, false);
            return new SignCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_task_list,
                    parent, false);
            return new TaskViewHolder(view);
        }


    }


    /**
     * Turns a count of seconds into HH:MM:SS with each part padded to two digits. For example,
     * 3725 gives hours 1 and remainder 125, then minutes 2 and seconds 5, so "01:02:05"; 59 gives
     * "00:00:59". Hours above 99 are printed in full, so 360000 gives "100:00:00".
     */
    public String formatCountdown(int second) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        // Below one hour, hours stay 0 and the value splits straight into minutes and seconds.
        if (second >= 3600) {
            hours = second / 3600;
            int temp = second % 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    minutes = temp / 60;
                    temp = temp % 60;
                    if (temp != 0) {
                        seconds = temp;
                    }
                } else {
                    seconds = temp;
                }
            }
        } else {
            minutes = second / 60;
            seconds = second % 60;
            if (seconds != 0) {
                seconds = seconds;
            }
        }

        String time = "";
        String hoursString = hours >= 10 ? (hours + "") : ("0" + hours);
        String minuteString = minutes >= 10 ? (minutes + "") : ("0" + minutes);
        String secondString = seconds >= 10 ? (seconds + "") : ("0" + seconds);
        time = hoursString + ":" + minuteString + ":" + secondString;
        Logger.info("task_list", "time=" + time);


        return time;

    }


    /**
     * ongoing switches which views show: a counting task shows the count and time views and hides
     * the sub-description and button text, and a regular task does the reverse. For ongoing tasks,
     * the remaining time then chooses between the button and the countdown.
     */
    public final void updateOngoingTask(final TaskViewHolder holder, boolean ongoing, final TaskEntity entity) {
        holder.btnTimeView.setVisibility(ongoing ? View.VISIBLE : View.GONE);
        holder.subDescView.setVisibility(ongoing ? View.GONE : View.VISIBLE);
        holder.btnDescView.setVisibility(ongoing ? View.GONE : View.VISIBLE);
        holder.ongoingCountView.setVisibility(ongoing ? View.VISIBLE : View.GONE);

        if (ongoing) {
            // The count is wrapped in full-width brackets, e.g. count 2 of total 5 shows "（2/5）".
            holder.ongoingCountView.setText("（" + entity.getTask_count() + "/" + entity.getTask_total_count() + "）");
            int time = entity.getTask_time();
            if (time == 0) {//时间到了变成do it
                // With no time left, the button shows and any running timer is stopped and
                // dropped.
                holder.btnTimeView.setVisibility(View.GONE);
                holder.btnDescView.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

            } else {//显示时间
                holder.btnTimeView.setVisibility(View.VISIBLE);
                holder.btnDescView.setVisibility(View.GONE);
                // The adapter has only one timer, so starting a countdown for this row cancels the
                // one last started for any other row, and that row's time text stops updating.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Counts down getTask_time seconds in one-second steps. Each tick turns the
                // remaining milliseconds back into whole seconds for formatCountdown, e.g. 59500
                // ms shows 00:00:59.
                countDownTimer = new CountDownTimer(entity.getTask_time() * 1000, 1000) {
                    // 倒计时过程回调
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int time = (int) (millisUntilFinished / 1000);
                        // Writes to the holder captured when the timer was made; if RecyclerView
                        // reuses that holder for another row, ticks keep landing in it until the
                        // timer is cancelled.
                        holder.btnTimeView.setText(formatCountdown(time));
                    }

                    // 倒计时完成回调
                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
            // Sets the starting text at once, before the timer's first callback runs; when the
            // time is 0 this writes 00:00:00 into the hidden view.
            holder.btnTimeView.setText(formatCountdown(entity.getTask_time()));

        }
    }

    public final void bindSignCardHolder(RecyclerView.ViewHolder holder, int position) {

        SignCardViewHolder signCardViewHolder = (SignCardViewHolder) holder;
        final TaskEntity signEntity = tasks.get(position);
        // Both balances come from the shared account singleton at bind time, not from the entity,
        // so they update only when this row is bound again.
        signCardViewHolder.fashCountView.setText("" + UserAccountManager.getInstance().getGoldCoinBalance());
        signCardViewHolder.cashMoneyView.setText("" + UserAccountManager.getInstance().getCashBalance());
        signCardViewHolder.signDayView.setText("" + signEntity.getSign_count());
        // Fills the placeholder in the cur_day_sign_reward string resource with today's reward as
        // text.
        signCardViewHolder.flashRewardView.setText(String.format(context.getResources().getString(R.string.cur_day_sign_reward), signEntity.getCur_day_sign_reward() + ""));

        // A new layout manager and SignAdapter are built on every bind and replace those from the
        // previous bind.
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signCardViewHolder.signRecycler.setLayoutManager(layoutManager);

        // rank becomes SignAdapter's today index (counted from 1) and status becomes its signed
        // flag.
        SignAdapter signAdapter = new SignAdapter(context, signEntity.getSign_list(), signEntity.getRank(), signEntity.getStatus());


        signCardViewHolder.signRecycler.setAdapter(signAdapter);
        //签到
        if (signEntity.getStatus() == 0) {
            // The sign button shows only while status is 0, which matches SignAdapter's unsigned
            // state.
            signCardViewHolder.signButton.setVisibility(View.VISIBLE);

        } else {
            signCardViewHolder.signButton.setVisibility(View.GONE);
        }
        // The click always reports the analytics event, then reads listener at click time, so a
        // listener set after binding still receives it; with none set, nothing else happens.
        signCardViewHolder.signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> task = new HashMap<>();
                task.put("task_type", "signed");
                Analytics.reportEvent("u_click_task_item", task);

                if (listener != null) {
                    listener.onSignButtonClick();
                }
            }
        });
        //立即提现
        signCardViewHolder.withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> task = new HashMap<>();
                task.put("task_type", "withdraw");
                Analytics.reportEvent("u_click_task_item", task);
                // Posts EventMessage2 with code 6 on the default EventBus; what happens next
                // depends on subscribers, since the adapter holds no reference to them.
                EventMessage2 eventMessage2 = new EventMessage2(6);
                EventBus.getDefault().post(eventMessage2);
            }
        });


    }

    public final void bindTaskHolder(RecyclerView.ViewHolder holder, int dataIndex) {
        Logger.info(TAG, "handleAttentionHolder position=" + dataIndex);
        final TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
        final TaskEntity entity = tasks.get(dataIndex);
        taskViewHolder.titleView.setText(entity.getTitle());
        // Visibility is set on both branches because a reused holder may still carry the other
        // state from an earlier row.
        if(TextUtils.isEmpty(entity.getIcon())) {
            taskViewHolder.iconView.setVisibility(View.GONE);
        }else{
            taskViewHolder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.load(taskViewHolder.iconView, entity.getIcon());
        }
        // The tip label shows only when s_desc is non-empty.
        if(!TextUtils.isEmpty(entity.getS_desc())) {
            taskViewHolder.subDescView.setText(entity.getS_desc());
            taskViewHolder.tipLayout.setVisibility(View.VISIBLE);
        }else{
            taskViewHolder.tipLayout.setVisibility(View.GONE);
        }

        taskViewHolder.descView.setText(entity.getDesc());
        taskViewHolder.btnDescView.setText(entity.getBtn_desc());
        // The tid chooses the tip label's background and text colour: invite_code uses bg2 and
        // colour 3; sign_in and video_coin use bg3 and colour 2; invite_friend and every other tid
        // use the default bg and colour 1. Comparing from the literal keeps a null tid on the
        // default branch.
        if("invite_code".equals(entity.getTid())){
            taskViewHolder.tipLayout.setBackgroundResource(R.drawable.item_task_icon_bg2);
            taskViewHolder.subDescView.setTextColor(context.getResources().getColor(R.color.task_label_text_color_3));
        } else if("invite_friend".equals(entity.getTid())){
            taskViewHolder.tipLayout.setBackgroundResource(R.drawable.item_task_icon_bg);
            taskViewHolder.subDescView.setTextColor(context.getResources().getColor(R.color.task_label_text_color_1));
        } else  if("sign_in".equals(entity.getTid()) || "video_coin".equals(entity.getTid())) {
            taskViewHolder.subDescView.setTextColor(context.getResources().getColor(R.color.task_label_text_color_2));
            taskViewHolder.tipLayout.setBackgroundResource(R.drawable.item_task_icon_bg3);
        }else{
            taskViewHolder.subDescView.setTextColor(context.getResources().getColor(R.color.task_label_text_color_1));
            taskViewHolder.tipLayout.setBackgroundResource(R.drawable.item_task_icon_bg);
        }

        // Only reward_video tasks take the countdown path; passing false for the others restores
        // the non-countdown views on a reused holder.
        if ("reward_video".equals(entity.getTodo_type())) {
            updateOngoingTask(taskViewHolder, true, entity);
        } else {
            updateOngoingTask(taskViewHolder, false, entity);
        }

        taskViewHolder.btnDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils drops rapid repeat taps before the login check.
                if (ClickUtils.isRepeated()) {
                    return;
                }
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    LoginHelper.showLoginDialog(context);

                } else {
                    // dataIndex is the position captured at bind time, and that is what
                    // TaskActionHelper receives.
                    TaskActionHelper.startTask(entity, context,dataIndex);
                }
            }
        });
    }
    /**
     * Null until setListener is called; the sign button checks it before each use.
     */
    public TaskActionListener listener;
    /**
     * Fills a login prompt card. s_desc is set without the empty check the task card uses, and
     * both the action button and the login button open the login dialog.
     */
    public final void bindUnloginHolder(RecyclerView.ViewHolder holder, int position) {
        final UnloginTaskViewHolder taskViewHolder = (UnloginTaskViewHolder) holder;

        taskViewHolder.titleView.setText(tasks.get(position).getTitle());

        if(TextUtils.isEmpty(tasks.get(position).getIcon())) {
            taskViewHolder.iconView.setVisibility(View.GONE);
        } else {
            taskViewHolder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.load(taskViewHolder.iconView, tasks.get(position).getIcon());
        }
        taskViewHolder.subDescView.setText(tasks.get(position).getS_desc());
        taskViewHolder.descView.setText(tasks.get(position).getDesc());
        taskViewHolder.btnDescView.setText(tasks.get(position).getBtn_desc());
        taskViewHolder.btnDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.showLoginDialog(context);
            }
        });


        taskViewHolder.btnLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.showLoginDialog(context);
            }
        });

    }

    public void setListener(TaskActionListener listener){
        this.listener = listener;
    }

    /**
     * The sign button hands its click to this interface; the adapter does no sign-in work of its
     * own.
     */
    public interface TaskActionListener {
         void onSignButtonClick();

    }

    /**
     * 签到卡片
     */
    public class SignCardViewHolder extends RecyclerView.ViewHolder {
        public TextView fashCountView;  //闪现币数量
        public TextView cashMoneyView;  //提现额度
        public TextView signDayView; //签到了多少天
        public TextView flashRewardView; //当前签到奖励
        public TextView signButton;
        public RecyclerView signRecycler;
        public TextView withdrawButton;


        public SignCardViewHolder(@NonNull View view) {
            super(view);

            fashCountView = view.findViewById(R.id.tv_fash_count);
            cashMoneyView = view.findViewById(R.id.tv_cash_money);
            LinearLayout cashLayout = view.findViewById(R.id.layout_cash);
            LinearLayout flashLayout = view.findViewById(R.id.layout_flash);
            signDayView = view.findViewById(R.id.tv_sign_day);
            flashRewardView = view.findViewById(R.id.tv_flash_reward);
            signButton = view.findViewById(R.id.tv_sign_btn);
            signRecycler = view.findViewById(R.id.sign_recycler);
            withdrawButton = view.findViewById(R.id.tv_go_withdraw);

        }
    }


    /**
     * 未登录卡片
     */
    public class UnloginTaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView subDescView;
        public TextView descView;
        public TextView btnDescView;
        public TextView btnLoginView;

        public UnloginTaskViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.task_icon);
            titleView = view.findViewById(R.id.tv_task_title);
            subDescView = view.findViewById(R.id.tv_s_desc);
            descView = view.findViewById(R.id.tv_task_desc);
            btnDescView = view.findViewById(R.id.tv_btn_desc);
            btnLoginView = view.findViewById(R.id.tv_btn_task_login);
        }
    }

    /**
     * 任务卡片
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView subDescView;
        public TextView descView;
        public TextView btnDescView;
        public TextView ongoingCountView;//数量
        public TextView btnTimeView;//时间
        public LinearLayout tipLayout;

        public TaskViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.task_icon);
            titleView = view.findViewById(R.id.tv_task_title);
            subDescView = view.findViewById(R.id.tv_s_desc);
            descView = view.findViewById(R.id.tv_task_desc);
            btnDescView = view.findViewById(R.id.tv_btn_desc);
            tipLayout = view.findViewById(R.id.layout_tip_task);
            ongoingCountView = view.findViewById(R.id.tv_ongoing_task_count);
            // updateOngoingTask always keeps exactly one of btnTimeView and btnDescView visible.
            btnTimeView = view.findViewById(R.id.tv_btn_time);

        }
    }


}
