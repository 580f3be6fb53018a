package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melneza.retrofithttp.CookieUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account: its yid, what the login and user-info answers carry, the balances, and the
 * listeners told of changes. The last user info is kept in the prefs file "file_account".
 */
public class UserAccountManager {
    public static final String TAG = "UserAccountManager";
    private static final String PREFS = "file_account";
    private static final String API = "http://api.example/user/";
    private static final UserAccountManager INSTANCE = new UserAccountManager();

    /** The account is a guest ("tourist") account. */
    public static boolean isTourists;
    /** Set when a guest login just happened, cleared once its hint was shown. */
    public static boolean travelLogined;
    /** Gold coins per step of the guest-bind hint. */
    public static long touristsPopGold = 1;

    public String tmpPhoneNumber;
    public String wechatUnionId;
    public String displayName;
    public String cashExchangeInfo;
    /** Gold coins worth one yuan. */
    public long goldCoinRate;
    // The other account met while binding: its avatar, names and balances, and the sum of both
    public String phoneUserAvatar;
    public String boundNickName;
    public String boundPhoneNumber;
    public double boundCashBalance;
    public long boundGoldCoinBalance;
    public double amount;

    private JSONObject info = new JSONObject();
    private final List<AccountListener> listeners = new ArrayList<>();
    /** The application whose prefs the account was read from. */
    private Context loadedFrom;

    public interface AccountListener {
        void accountStateChange();

        void updateAccountInfo();
    }

    public interface LoginResultCallback {
        void onSuccess2(String name, String headImg, String phone);

        void onFailure(int msgId, String msg);
    }

    public interface BindCallback {
        void onStep(String step);

        void onFailure(String code, String error);
    }

    public static UserAccountManager getInstance() {
        INSTANCE.load();
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ContextHolder2.getInstance().getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void load() {
        Context context = ContextHolder2.getInstance().getAppContext();
        if (context == null || context == loadedFrom) {
            return;
        }
        loadedFrom = context;
        // The listeners, like the account, belong to the application that read it
        listeners.clear();
        try {
            apply(new JSONObject(prefs().getString("info", "{}")));
        } catch (JSONException e) {
            info = new JSONObject();
        }
    }

    /** Takes the fields of a login or user-info answer's data and keeps them. */
    private void apply(JSONObject data) {
        info = data;
        isTourists = data.optBoolean("is_tourists", false);
        goldCoinRate = data.optLong("gold_coin_rate", goldCoinRate);
        cashExchangeInfo = data.optString("cash_exchange_info", cashExchangeInfo);
        // Every later request names the account
        CookieUtils.addCookie("yid", data.optString("yid", ""));
        prefs().edit().putString("info", data.toString()).apply();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getYid());
    }

    public String getYid() {
        return info.optString("yid", "");
    }

    public String getUserId() {
        return info.optString("user_id", "");
    }

    public String getNickName() {
        return info.optString("user_name", "");
    }

    public String getPhoneNumber() {
        return info.optString("phone_number", "");
    }

    public String getAvatarImage() {
        return info.optString("head_img", "");
    }

    public String getGender() {
        return info.optString("gender", "");
    }

    /** yyyy-MM-dd */
    public String getBirthDay() {
        return info.optString("birthday", "");
    }

    public String getRealName() {
        return info.optString("real_name", "");
    }

    public String getIdCard() {
        return info.optString("id_card", "");
    }

    public String getAlipayAccount() {
        return info.optString("alipay_account", "");
    }

    public boolean hasAlipayAccount() {
        return !TextUtils.isEmpty(getAlipayAccount());
    }

    public String getWechatOpenId() {
        return info.optString("wechat_open_id", "");
    }

    public boolean isLoggedInByWeChat() {
        return "wechat".equals(info.optString("login_type"));
    }

    public boolean isIdentityVerified() {
        return !TextUtils.isEmpty(getRealName()) && !TextUtils.isEmpty(getIdCard());
    }

    public String getShareWebUrl() {
        return info.optString("share_web_url", "");
    }

    public double getCashBalance() {
        return info.optDouble("cash_balance", 0);
    }

    public double getNormalBalance() {
        return info.optDouble("normal_balance", 0);
    }

    public double getCashCouponBalance() {
        return info.optDouble("cash_coupon_balance", 0);
    }

    public long getGoldCoinBalance() {
        return info.optLong("gold_coin_balance", 0);
    }

    public double getExtractCashUpperLimit() {
        return info.optDouble("extract_cash_upper_limit", 0);
    }

    public synchronized void addAccountListener(AccountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeAccountListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /** stateChanged: login state changed; tourist: the account is now a guest; infoUpdated: new user info. */
    public void notifyAccountListeners(boolean stateChanged, boolean tourist, boolean infoUpdated) {
        isTourists = tourist;
        List<AccountListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AccountListener l : copy) {
            if (stateChanged) {
                l.accountStateChange();
            }
            if (infoUpdated) {
                l.updateAccountInfo();
            }
        }
    }

    public void updateYid(String yid) {
        try {
            JSONObject data = new JSONObject(info.toString());
            data.put("yid", yid);
            apply(data);
        } catch (JSONException e) {
            Logger.e(TAG, "updateYid " + e.getMessage());
        }
    }

    public void saveAccount(String yid, String userName, String userId) {
        try {
            JSONObject data = new JSONObject(info.toString());
            data.put("yid", yid);
            data.put("user_name", userName);
            data.put("user_id", userId);
            data.put("is_tourists", false);
            apply(data);
        } catch (JSONException e) {
            Logger.e(TAG, "saveAccount " + e.getMessage());
        }
    }

    /** Data of an answer whose code is 1, else null. */
    private static JSONObject okData(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") != 1) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (JSONException e) {
            return null;
        }
    }

    private static String message(String body) {
        try {
            return new JSONObject(body).optString("message", "unknow error");
        } catch (JSONException e) {
            return "unknow error";
        }
    }

    /** Signs in with a phone number and its SMS code. */
    public void smsLogin(String phone, String code, final LoginResultCallback callback) {
        login(RetrofitHttpManager.post(API + "login/sms_login")
                .params("phone_number", phone)
                .params("sms_validate_code", code), callback);
    }

    /** Signs in with the code of a WeChat authorization; the answer's unionid is kept in wechatUnionId. */
    public void wechatLogin(String code, LoginResultCallback callback) {
        login(RetrofitHttpManager.post(API + "login/wechat_login").params("code", code), callback);
    }

    private void login(com.melneza.retrofithttp.request.PostRequest request, final LoginResultCallback callback) {
        request.params("device_id", com.melneza.baseutils.GlobalConfig.getInstance().getDeviceId())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        callback.onFailure(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject data = okData(s);
                        if (data == null) {
                            callback.onFailure(0, message(s));
                            return;
                        }
                        apply(data);
                        wechatUnionId = data.optString("unionid");
                        notifyAccountListeners(true, isTourists, true);
                        callback.onSuccess2(getNickName(), getAvatarImage(), getPhoneNumber());
                    }
                });
    }

    /** With no account: signs in as a new guest (travelLogined), whose new-user hint the video tab shows. */
    public void touristsLogin() {
        RetrofitHttpManager.post(API + "login/tourists_login")
                .params("device_id", com.melneza.baseutils.GlobalConfig.getInstance().getDeviceId())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.e(TAG, "touristsLogin " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject data = okData(s);
                        // Dropped when an account signed in meanwhile
                        if (data == null || isLoggedIn()) {
                            return;
                        }
                        apply(data);
                        travelLogined = true;
                        notifyAccountListeners(true, isTourists, true);
                    }
                });
    }

    /**
     * A guest checks a phone number's SMS code. The phone account's name (displayName) and balances
     * are kept as temporary data; tmpPhoneNumber is what a later guest bind sends.
     */
    public void loginByTourists(final String phone, String code, final LoginResultCallback callback) {
        loginByTourists(RetrofitHttpManager.post(API + "login/tourists_sms_login")
                .params("phone_number", phone)
                .params("sms_validate_code", code), phone, callback);
    }

    /** As loginByTourists, with a WeChat authorization's code: its account's unionid is kept in wechatUnionId. */
    public void loginByTouristsWechat(String code, LoginResultCallback callback) {
        loginByTourists(RetrofitHttpManager.post(API + "login/tourists_wechat_login").params("code", code), null,
                callback);
    }

    private void loginByTourists(com.melneza.retrofithttp.request.PostRequest request, final String phone,
            final LoginResultCallback callback) {
        request.params("yid", getYid())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        callback.onFailure(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject data = okData(s);
                        if (data == null) {
                            callback.onFailure(0, message(s));
                            return;
                        }
                        tmpPhoneNumber = phone;
                        wechatUnionId = data.optString("unionid", wechatUnionId);
                        keepBound(data);
                        displayName = data.optString("user_name", "");
                        callback.onSuccess2(message(s), phoneUserAvatar, boundPhoneNumber);
                    }
                });
    }

    private void keepBound(JSONObject data) {
        phoneUserAvatar = data.optString("head_img", "");
        boundNickName = data.optString("user_name", "");
        boundPhoneNumber = data.optString("phone_number", "");
        boundCashBalance = data.optDouble("cash_balance", 0);
        boundGoldCoinBalance = data.optLong("gold_coin_balance", 0);
        amount = data.optDouble("amount", 0);
    }

    public void clearTempUserData() {
        tmpPhoneNumber = null;
        displayName = null;
        phoneUserAvatar = null;
        boundNickName = null;
        boundPhoneNumber = null;
        boundCashBalance = 0;
        boundGoldCoinBalance = 0;
        amount = 0;
    }

    /** Reloads the user info and balances, then tells the listeners. */
    public void updateUserInfo() {
        if (!isLoggedIn()) {
            return;
        }
        final String yid = getYid();
        RetrofitHttpManager.post(API + "info")
                .params("yid", yid)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.e(TAG, "updateUserInfo " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject data = okData(s);
                        // An answer for an account signed out meanwhile is dropped
                        if (data != null && yid.equals(getYid())) {
                            apply(data);
                            notifyAccountListeners(false, isTourists, true);
                        }
                    }
                });
    }

    /** Binds a phone (step "0" checks it, "1" merges the other account); the answer's step goes to the callback. */
    public void bindPhone(String phone, String code, String step, BindCallback callback) {
        bind(RetrofitHttpManager.post(API + "login/bind_phone")
                .params("phone_number", phone)
                .params("sms_validate_code", code), step, callback);
    }

    /** Binds WeChat; an empty unionid means the one the WeChat login left in wechatUnionId. */
    public void bindWechat(String unionid, String step, BindCallback callback) {
        bind(RetrofitHttpManager.post(API + "login/bind_wechat")
                .params("unionid", TextUtils.isEmpty(unionid) ? wechatUnionId : unionid), step, callback);
    }

    /** Binds the WeChat of an authorization's code to the account; the answer's step goes to the callback. */
    public void bindWechatCode(String code, BindCallback callback) {
        bind(RetrofitHttpManager.post(API + "login/bind_wechat").params("code", code), "0", callback);
    }

    private void bind(com.melneza.retrofithttp.request.PostRequest request, String step, final BindCallback callback) {
        request.params("yid", getYid()).params("step", step).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callback.onFailure(String.valueOf(e.getCode()), e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                JSONObject data = okData(s);
                if (data == null) {
                    callback.onFailure("0", message(s));
                    return;
                }
                String answerStep = data.optString("step");
                keepBound(data);
                // A WeChat bind names its unionid, which 确定's bindWechat("", "1") then sends
                wechatUnionId = data.optString("unionid", wechatUnionId);
                // A merge may leave the other account's yid
                if (!TextUtils.isEmpty(data.optString("yid"))) {
                    updateYid(data.optString("yid"));
                }
                if ("1".equals(answerStep)) {
                    updateUserInfo();
                }
                callback.onStep(answerStep);
            }
        });
    }

    /** Reports a watched reward ad under key; the server credits it and the balances reload. */
    public void reportAdReward(String key) {
        if (!isLoggedIn()) {
            return;
        }
        RetrofitHttpManager.post(API + "tasks/ad_reward")
                .params("yid", getYid())
                .params("key", key)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.e(TAG, "reportAdReward " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (okData(s) != null) {
                            updateUserInfo();
                        }
                    }
                });
    }

    /** Forgets the account; notify tells the listeners. */
    public void logout(boolean notify) {
        apply(new JSONObject());
        clearTempUserData();
        if (notify) {
            notifyAccountListeners(true, false, true);
        }
    }
}
