/*
 * Provides the view for one bullet-comment item by inflating its layout into this frame and
 * filling in the avatar, nickname and amount from a DanMu. DanMuLayout reuses instances, so
 * setDanMu overwrites every field each time it is called.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.box.entry.DanMu;
import com.video.msss.R;

import app.core.ImageLoader;

public class DanMuView extends FrameLayout {

    public CircleImageView avatarView;    // 用户头像
    public TextView nickNameView;     // 用户昵称
    public TextView moneyView;    // 金额

    public DanMuView(Context context) {
        // The one- and two-argument constructors both chain into the three-argument one, so
        // initViews runs once for any constructor.
        this(context, null);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setAvatar(String url) {
        if (avatarView == null) return;
        // The placeholder drawable is shown while the image loads.
        ImageLoader.loadWithPlaceholder(avatarView, url, R.drawable.is_login);
    }

    public void setDanMu(DanMu mu) {
        // A null item leaves the view showing its previous content.
        if (mu == null) return;
        setAvatar(mu.avatar_url);
        setNickName(mu.nick_name);
        setMoney(mu.amount);
    }

    public void setMoney(String money) {
        if (moneyView == null) return;
        moneyView.setText(money);
    }

    public void setNickName(String nickName) {
        if (nickNameView == null) return;
        nickNameView.setText(nickName);
    }

    public final void initViews() {
        // Passing this as the root attaches the inflated layout to this frame, and the child views
        // are then looked up inside it.
        View inflate = View.inflate(getContext(), R.layout.layout_danmu, this);
        avatarView = inflate.findViewById(R.id.iv_avatar);
        nickNameView = inflate.findViewById(R.id.tv_nick_name);
        moneyView = inflate.findViewById(R.id.tv_money);
    }
}
