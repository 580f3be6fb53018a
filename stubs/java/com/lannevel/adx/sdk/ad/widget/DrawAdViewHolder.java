// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.ad.widget.DrawAdViewHolder (outside code): the views of the ad_draw_video layout.
package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

public class DrawAdViewHolder {
    public final View completion, card, detail, completion_action, card_close;
    public final TextView detail_action, detail_title, detail_desc, card_app_name, card_app_desc, card_action;
    public final ImageView detail_icon, card_app_icon;
    public final DrawVideoPlayer video_player;

    public DrawAdViewHolder(View view) {
        completion = view.findViewById(R.id.completion);
        card = view.findViewById(R.id.card);
        detail = view.findViewById(R.id.detail);
        completion_action = view.findViewById(R.id.completion_action);
        card_close = view.findViewById(R.id.card_close);
        detail_action = view.findViewById(R.id.detail_action);
        detail_title = view.findViewById(R.id.detail_title);
        detail_desc = view.findViewById(R.id.detail_desc);
        card_app_name = view.findViewById(R.id.card_app_name);
        card_app_desc = view.findViewById(R.id.card_app_desc);
        card_action = view.findViewById(R.id.card_action);
        detail_icon = view.findViewById(R.id.detail_icon);
        card_app_icon = view.findViewById(R.id.card_app_icon);
        video_player = view.findViewById(R.id.video_player);
    }
}
