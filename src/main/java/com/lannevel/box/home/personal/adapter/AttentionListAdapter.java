/*
 * Shows a list of users, each row with avatar, nickname, fan count and a follow button, backed by
 * the list passed to the constructor. onCreateViewHolder inflates item_attention into an
 * AttentionViewHolder. onBindViewHolder fills it through bindAttentionHolder, which formats the
 * count with formatFans and sets the button with updateFollowButton. A tap on the button reports
 * the row position to the listener from setItemClickListener, which owns any follow change and
 * refresh.
 */
package com.lannevel.box.home.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.customview.CircleImageView;
import com.lannevel.box.home.personal.entity.AttentionUserEntity;
import com.video.msss.R;

import java.text.DecimalFormat;
import java.util.List;

import app.core.ImageLoader;
import app.core.Logger;

/**
 * 关注列表 适配器
 */
public class AttentionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every count and bind, so a null list shows no rows; changes appear only after the
     * caller notifies the adapter.
     */
    public List<AttentionUserEntity> users;
    /**
     * May stay null, in which case button taps do nothing.
     */
    public AttentionClickListener clickListener;

    public Context context;

    public AttentionListAdapter(Context context, List<AttentionUserEntity> videos) {
        this.users = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a position past the list, is logged here instead of
        // crashing, and the row keeps whatever it showed before.
        try {
            bindAttentionHolder(holder, position);
        } catch (Exception e) {
            Logger.error("AttentionListAdapter", "AttentionListAdapter error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View feedView = LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false);
        return new AttentionViewHolder(feedView);
    }

    /**
     * 数字处理
     * 超过1000时以w为单位显示
     */
    public final String formatFans(int num) {
        // Counts up to 1000 print as they are. Above that they are shown in tens of thousands with
        // one decimal: 56000 gives "5.6w" and 1234 gives "0.1w". The result is then put into the
        // total_fans string.
        String format = "" + num;
        if (num > 1000) {
            format = (new DecimalFormat("0.0").format(num / 10000.00)) + "w";
        }
        return String.format(context.getResources().getString(R.string.total_fans), format);
    }

    /**
     * 绑定feed Holder
     */
    public final void bindAttentionHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.info("AttentionListAdapter", "handleAttentionHolder position=" + position);
        AttentionViewHolder feedViewHolder = (AttentionViewHolder) holder;
        //头像
        ImageLoader.loadWithPlaceholder(feedViewHolder.avatar, users.get(position).getHead(), R.drawable.avatar_default_icon);
        //用户名
        feedViewHolder.nickName.setText(users.get(position).getUser_name());
        //粉丝数
        feedViewHolder.fansCount.setText(formatFans(users.get(position).getTotal_fans()));

        //初始化关注按钮
        updateFollowButton(position, feedViewHolder);
        // The listener captures the position at bind time, so a tap reports the index the row had
        // when it was last bound. Each bind replaces the previous listener.
        feedViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemClick(position);
            }
        });
    }


    public final void updateFollowButton(final int position, AttentionViewHolder feedViewHolder) {
        // Both branches set the text and the selected state, so a recycled button never keeps the
        // previous user's look.
        if (users.get(position).isIs_follow()) {
            //已关注
            feedViewHolder.followButton.setText(context.getResources().getString(R.string.attention));
            feedViewHolder.followButton.setSelected(false);
        } else {
            //未关注
            feedViewHolder.followButton.setText(context.getResources().getString(R.string.cancel_attention));
            feedViewHolder.followButton.setSelected(true);
        }
    }

    public void setItemClickListener(AttentionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 关注的用户ViewHolder
     */
    public class AttentionViewHolder extends RecyclerView.ViewHolder {

        //头像
        public CircleImageView avatar;
        //昵称
        public TextView nickName;
        //粉丝数量
        public TextView fansCount;
        //关注
        public TextView followButton;

        /**
         * The four IDs must exist in item_attention; a missing one leaves its field null and
         * binding fails into the catch.
         */
        public AttentionViewHolder(View convertView) {
            super(convertView);
            avatar = convertView.findViewById(R.id.iv_head_icon);
            nickName = convertView.findViewById(R.id.tv_user_nick);
            fansCount = convertView.findViewById(R.id.tv_fansi);
            followButton = convertView.findViewById(R.id.tv_follow);
        }
    }

    public interface AttentionClickListener {
        void onItemClick(int position);
    }
}
