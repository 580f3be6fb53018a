package app.core;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meiqia.meiqiasdk.R;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.widget.MQBaseCustomCompositeView;

public class LeaveMessageView extends MQBaseCustomCompositeView {

    public ImageView loadingIcon;
    public TextView unreadText;
    public TextView tipText;
    public LeaveMessageListener listener;

    public LeaveMessageView(Context context, LeaveMessageListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ˏˏ;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClickLeaveMessage();
        }
    }

    public void setMessage(UnreadMessage message) {
        unreadText.setText(getResources().getString(R.string.ʻʾ, message.getCount()));
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void initViews() {
        loadingIcon = (ImageView) getViewById(R.id.ᵔᵔ);
        unreadText = (TextView) getViewById(R.id.ʼﾞ);
        tipText = (TextView) getViewById(R.id.ʼⁱ);
    }

    @Override
    public void initData() {
        ChatConfig chatConfig = MQConfig.getInstance(getContext()).getChatConfig();
        tipText.setText(chatConfig.agent.getName());
    }

    @Override
    public void initListeners() {
        getViewById(R.id.ʼﹶ).setOnClickListener(this);
    }
}
