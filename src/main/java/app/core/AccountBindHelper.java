/*
 * Turns a tourist account into a bound one by posting either a phone number or a WeChat unionid to
 * the server. On a reply with code 1, it saves the returned yid, user name and user_id through
 * UserAccountManager. bindAccount stores the caller's callback in the static listener, then picks
 * the request by type. Each reply path reports true or false to whichever listener is stored when
 * the reply arrives. A successful bind ends by notifying account listeners through resetSession
 * and clearUserSession. showTravelDialog is a separate prompt that can lead on to the login
 * dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.melneza.retrofithttp.CookieUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.video.msss.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 游客身份转正逻辑类
 *
 */
public class AccountBindHelper {

    /**
     * Shared by both requests and read only when a reply arrives, so a second bindAccount before
     * the first reply lands sends both results to the newer callback; a null listener means
     * results are dropped.
     */
    public static BindCallback listener;

    /**
     * Log tag for both requests; it takes UserAccountManager's simple class name, so these log
     * lines appear under that class's name.
     */
    public static final String tag = UserAccountManager.class.getSimpleName();

    public static String getTag() {
        return tag;
    }

    public static BindCallback getListener() {
        return listener;
    }

    /**
     * Alias for clearUserSession, called as the last step of each successful bind.
     */
    public static void resetSession() {
        clearUserSession();
    }

    /**
     * Sends UserAccountManager's tmpPhoneNumber as phone_number, read at call time, so it has to
     * be set before this runs.
     */
    public static void bindPhoneAccount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", UserAccountManager.getInstance().tmpPhoneNumber);
        RetrofitHttpManager.post("https://server.example/user/login/tourists_bind_phone_submit")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override public void onError(ApiException e) {
                        Logger.log(getTag(), "bindPhoneAccount onError e=" + e.getMessage());
                        // Transport failures show a network-error toast and report false; nothing
                        // in UserAccountManager changes.
                        ToastUtils.show(ContextHolder2.getInstance().getAppContext(), "网络异常，请稍后再试",
                                Toast.LENGTH_LONG);
                        if (getListener() != null) {
                            getListener().onResult(false);
                        }
                    }

                    @Override public void onSuccess(String response) {
                        Logger.log(getTag(), " bindPhoneAccount onSuccess");
                        // The listener hears true after yid and user_id are read. If either key
                        // is missing, the code jumps to the catch below, nothing is saved and the
                        // listener hears false.
                        try {
                            JSONObject j = new JSONObject(response);
                            // "data" is read before "code" is checked, so a reply without a data
                            // object fails here even when code is not 1, and the catch reports
                            // false.
                            JSONObject data = j.getJSONObject("data");
                            // Any code other than 1 leaves the stored account untouched and
                            // reports false without a toast.
                            if (j.getInt("code") == 1) {
                                String yid = data.getString("yid");
                                String userName = data.optString("user_name");
                                String userId = data.getString("user_id");
                                // The listener hears true before the account is saved below, so
                                // code it runs at once still sees the previous yid and user; if a
                                // later step throws, the catch reports false as well.
                                if (getListener() != null) {
                                    getListener().onResult(true);
                                }
                                UserAccountManager.getInstance().updateYid(yid);
                                UserAccountManager.getInstance()
                                        .saveAccount((yid), userName, userId);
                                UserAccountManager.getInstance().updateUserInfo();
                                ToastUtils.show(ContextHolder2.getInstance().getAppContext(), "切换成功",
                                        Toast.LENGTH_LONG);
                                // Runs after the yid, account and user info are stored, so account
                                // listeners notified here see the new account.
                                AccountBindHelper.resetSession();
                            } else {
                                if (getListener() != null) {
                                    getListener().onResult(false);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are printed, with no toast, and reported as false.
                            e.printStackTrace();
                            if (getListener() != null) {
                                getListener().onResult(false);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as bindPhoneAccount, but sends UserAccountManager's wechatUnionId as unionid.
     */
    public static void bindWeChatAccount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("unionid", UserAccountManager.getInstance().wechatUnionId);
        RetrofitHttpManager.post("https://server.example/user/login/tourists_bind_wechat_submit")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override public void onError(ApiException e) {
                        Logger.log(getTag(),
                                " bindWeChatAccount onError e=" + e.getMessage());

                        ToastUtils.show(ContextHolder2.getInstance().getAppContext(), "网络异常，请稍后再试",
                                Toast.LENGTH_LONG);
                        if (getListener() != null) {
                            getListener().onResult(false);
                        }
                    }

                    @Override public void onSuccess(String response) {
                        Logger.log(getTag(),
                                " bindWeChatAccount onSuccess");
                        try {
                            JSONObject j = new JSONObject(response);
                            JSONObject data = j.getJSONObject("data");
                            if (j.getInt("code") == 1) {
                                String yid = data.getString("yid");
                                // The yid cookie is set before user_id is read, so a code-1 reply
                                // missing user_id keeps the new cookie while the catch reports
                                // false and nothing is saved to the account.
                                CookieUtils.addCookie("yid", yid);
                                String userName = data.optString("user_name");
                                String userId = data.getString("user_id");
                                if (getListener() != null) {
                                    getListener().onResult(true);
                                }

                                UserAccountManager.getInstance().updateYid(yid);
                                UserAccountManager.getInstance()
                                        .saveAccount(yid, userName, userId);
                                UserAccountManager.getInstance().updateUserInfo();
                                ToastUtils.show(ContextHolder2.getInstance().getAppContext(), "切换成功",
                                        Toast.LENGTH_LONG);
                                AccountBindHelper.resetSession();
                            } else {
                                if (getListener() != null) {
                                    getListener().onResult(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getListener() != null) {
                                getListener().onResult(false);
                            }
                        }
                    }
                });
    }

    public static void calcElapsedTime() {

        long dit = UserAccountManager.getInstance().getGoldCoinBalance() / UserAccountManager.touristsPopGold;

        long currentTime = System.currentTimeMillis();

    }

    /**
     * Passes the flags true, false, true to UserAccountManager's account listeners; both
     * resetSession and each successful bind end here.
     */
    public static void clearUserSession() {
        UserAccountManager.getInstance().notifyAccountListeners(true, false, true);
    }

    /**
     * Use this entry point when a result is wanted, because calling either bind method directly
     * reports to whatever listener an earlier call left behind. context is handed on but used by
     * neither request.
     */
    public static void bindAccount(final Context context, final String bindType,
            BindCallback callback) {
        listener = callback;
        bindAccountByType(context, bindType);
    }

    public static void bindAccountByType(Context context, String type) {
        // Only the exact string phone picks the phone request; any other value, including null,
        // falls through to WeChat.
        if ("phone".equals(type)) {
            // 手机账号登录。
            bindPhoneAccount();
        } else {
            // 微信登录。
            bindWeChatAccount();
        }
    }

    /**
     * Builds a dialog from travel_dialog. tv_login closes it and opens LoginHelper's login dialog
     * with the same context, and tv_close only closes it. The context must be able to host a
     * dialog window, such as an Activity.
     */
    public static void showTravelDialog(Context context) {
        final Dialog dialogPop = new Dialog(context, R.style.BaseDialog);
        dialogPop.setContentView(R.layout.travel_dialog);
        dialogPop.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialogPop.dismiss();
                LoginHelper.showLoginDialog(context);
            }
        });
        dialogPop.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialogPop.dismiss();
            }
        });
        dialogPop.show();
    }

    /**
     * Receives true once a code-1 reply has been parsed, and false on network errors, other codes
     * or parse failures.
     */
    public interface BindCallback {
        void onResult(boolean isBind);
    }
}
