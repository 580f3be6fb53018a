package com.video.msss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.lannevel.box.account.BindingPhoneActivity;

import app.core.AccountBindHelper;
import app.core.AppConstants;
import app.core.LoginHelper;
import app.core.ShareManager;
import app.core.ToastUtils;
import app.core.UserAccountManager;

/**
 * WeChat's answers (the open SDK starts this class of the package). The code of an authorization signs in when the
 * login dialog asked for it (a guest's goes through the guest bind, as its SMS login does); otherwise it binds
 * WeChat to the account (one that another account holds opens the bind page, which merges the two) and goes to the
 * web pages as the "wx_login" broadcast. Other answers (a share's, a cancelled or refused authorization) only close
 * this page.
 */
public class WXEntryActivity extends Activity
        implements IWXAPIEventHandler, UserAccountManager.BindCallback, UserAccountManager.LoginResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ShareManager(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        // The login dialog's mark is for its own request only
        String source = AppConstants.wxLoginSource;
        AppConstants.wxLoginSource = null;
        String code = ((SendAuth.Resp) resp).code;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(code)) {
            return;
        }
        if ("login_weChat".equals(source) && UserAccountManager.isTourists) {
            // A guest's WeChat, as its phone, takes the guest's balances or is bound to the guest
            UserAccountManager.getInstance().loginByTouristsWechat(code, this);
        } else if ("login_weChat".equals(source)) {
            UserAccountManager.getInstance().wechatLogin(code, new LoginHelper.LoginCallback());
        } else if (UserAccountManager.getInstance().isLoggedIn()) {
            UserAccountManager.getInstance().bindWechatCode(code, this);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("wx_login").putExtra("code", code));
        }
    }

    @Override
    public void onSuccess2(String name, String headImg, String phone) {
        AccountBindHelper.bindAccount(this, "wechat", isBind -> UserAccountManager.getInstance().clearTempUserData());
    }

    @Override
    public void onFailure(int msgId, String msg) {
        ToastUtils.show(getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onStep(String step) {
        // The WeChat is another account's: the bind page shows both and its 确定 merges them
        if ("3".equals(step)) {
            startActivity(new Intent(getApplicationContext(), BindingPhoneActivity.class)
                    .putExtra("key_from", "bind_wechat").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onFailure(String code, String error) {
        ToastUtils.show(getApplicationContext(), error, Toast.LENGTH_SHORT);
    }
}
