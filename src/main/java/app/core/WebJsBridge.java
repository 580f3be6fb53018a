/*
 * Exposes native Android actions to script running in a WebView. Page JavaScript calls the
 * @JavascriptInterface methods, usually passing a JSON string, and each call acts on the hosting
 * Activity or on app-wide singletons such as the account manager. These calls may arrive off the
 * UI thread, so most UI work is posted with runOnUiThread. Results reach the page in two ways: as
 * return values, or through loadJs, which wraps a script in try/catch and evaluates it in the
 * WebView; reward-ad callbacks and dialog buttons use loadJs. Flags and back-dialog text set by
 * the page are kept in public fields, which the methods here only write.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melneza.baseutils.GlobalConfig;
import com.lannevel.box.account.WithDrawActivity;
import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.video.msss.R;

import msss.InviteDialogHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {
    /**
     * The most recent toast from showToast. It is cancelled before a new one is made, so only the
     * latest message is on screen.
     */
    public Toast toast;
    /**
     * Receives title-image visibility changes and user-info register and unregister requests. It
     * may be null, and every use checks for that first.
     */
    public ParamsProvider userInfoListener;
    /**
     * Stays null until the page calls setOnRewardAdListener. Both reward-video methods pass it to
     * RewardAdManager as it is at the moment the ad starts.
     */
    public RewardAdManager.RewardAdCallback rewardAdListener;
    /**
     * backDialogEnabled, backDialogTitle and backDialogMsg are written only by setShowBackDialog.
     */
    public String backDialogMsg, backDialogTitle, pendingText, pendingTextAlt;
    /**
     * Held weakly so the bridge does not keep a finished Activity alive. get() can return null, so
     * callers check the result before using it.
     */
    public WeakReference<Activity> activityRef;
    public WebView webView;
    /**
     * Set by setResumePauseListener; any nonzero int from the page turns it on.
     */
    public boolean resumePauseListening = false;
    /**
     * interceptorBack is set by setInterceptorBack, needCrop by getImageFileToJs, and
     * userInfoListening by the register and unregister methods.
     */
    public boolean needCrop = false, interceptorBack = false, backDialogEnabled = false, userInfoListening = false;

    public void setUserInfoListener(ParamsProvider listener) {
        userInfoListener = listener;
    }

    /**
     * The Activity is held weakly and the WebView strongly. loadJs, backPage and canBack use the
     * WebView.
     */
    public WebJsBridge(@NonNull Activity activity, @NonNull WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
    }

    public WebJsBridge(@NonNull Activity activity, @NonNull WebView webView, String url) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
    }

    /**
     * The "javascript:" prefix lets loadUrl run the string, and the catch turns a script error,
     * such as a missing page function, into a console warning. Example: "f();" becomes
     * "javascript:try{f();}catch(e){console.warn(e)}".
     */
    public static String wrapInTryCatch(String js) {
        Logger.log("InJavaScriptLocalObj", "buildTryCatchInjectJS js=" + js);
        return "javascript:try{"+js+"}catch(e){console.warn(e)}";
    }

    @JavascriptInterface
    public void copyDataToClipboard(String code) {
        // Uses the application context, so the copy does not depend on the Activity still being
        // alive. Any failure is swallowed, and the page gets no result either way.
        if (ContextHolder2.getInstance().getAppContext() == null) {
            return;
        }
        try {
            Logger.log("InJavaScriptLocalObj", "copyDataToClipboard:" + code);
            ClipboardManager clipboard = (ClipboardManager) ContextHolder2.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", code);
            // Set it as primary clip data to copy text to the clipboard.
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
        }
    }

    /**
     * Expects JSON with the keys curl1, des, title and pic, and every one of them must be
     * non-empty. The share button is shown on the UI thread, and only when the host is an
     * X5WebViewActivity. Any other host does nothing, and a missing field produces a toast
     * instead.
     */
    @JavascriptInterface
    public void showShare(String shareData) {
        Logger.log("x5WebView", "shareData = " + shareData);
        try {
            JSONObject obj = new JSONObject(shareData);
            String url = obj.optString("curl1");
            String desc = obj.optString("des");
            String title = obj.optString("title");
            String image = obj.optString("pic");
            if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(desc) && StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(image)) {
                Activity activity = this.activityRef.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof X5WebViewActivity) {
                                ((X5WebViewActivity) activity).showShareBtn(url, desc, title, image);
                            }
                        }
                    });
                }
            } else {
                // The application context is used so the toast can still be shown when the
                // Activity reference has been cleared.
                Toast.makeText(ContextHolder2.getInstance().getAppContext(), "分享数据获得异常", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result has three shapes: a JSON object string when the user is logged in, the literal
     * "user_not_login" when not, and "error" if building the JSON throws. The page must check for
     * the two sentinel strings before parsing.
     */
    @JavascriptInterface
    public String getClientInfo() {
        try {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                JSONObject jsonObject = new JSONObject();
                // Concatenating with "" keeps the key present even when the phone number is null;
                // the value then becomes the text "null".
                jsonObject.put("phone_num", "" + UserAccountManager.getInstance().getPhoneNumber());
                jsonObject.put("nick_name", UserAccountManager.getInstance().getNickName());
                jsonObject.put("user_id", UserAccountManager.getInstance().getUserId());
                jsonObject.put("device_id", GlobalConfig.getInstance().getDeviceId());
                jsonObject.put("yid", UserAccountManager.getInstance().getYid());
                // Both capability flags are constant true. They tell the page that statistics and
                // reward-video calls are available.
                jsonObject.put("support_statistics", true);
                jsonObject.put("support_video_reward", true);
                jsonObject.put("channel_name", GlobalConfig.getInstance().getChannelName());
                jsonObject.put("client_version", GlobalConfig.getInstance().getVersionName());
                jsonObject.put("package_name", GlobalConfig.getInstance().getPackageName());
                Logger.log("InJavaScriptLocalObj", "getClientInfo  result=" + jsonObject.toString());
                return jsonObject.toString();
            } else {
                return "user_not_login";
            }
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Visibility is forwarded to userInfoListener on the UI thread. If there is no listener or the
     * Activity is gone, nothing happens.
     */
    @JavascriptInterface
    public void setBackVisible(final boolean visible) {
        if (this.activityRef == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userInfoListener != null) {
                        userInfoListener.setTitleImageVisible(visible);
                    }
                }
            });

        }
    }

    @JavascriptInterface
    public void logout() {
        // Delegates entirely to the account manager, passing true.
        UserAccountManager.getInstance().logout(true);
    }

    @JavascriptInterface
    public void openRewardVideoAd(final String adSource, final int pos, final String scenery) {
        Logger.log("InJavaScriptLocalObj", "openRewardVideoAd");
        if (this.activityRef == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RewardAdManager.getInstance().gotoRewardVideoWithCallback(rewardAdListener, RewardAdManager.getRewardSlotId(), null);
                }
            });
        }
    }

    /**
     * Parses yyyy-MM-dd and subtracts the birth year from the current year, then takes off one if
     * today's day-of-year is before the birth day-of-year. Example: birth on day 200, today day
     * 100, twenty calendar years later gives 20 - 1 = 19. A null or unparsable input is caught and
     * returns 0.
     */
    public static int calculateAge(String birthDay) {
        int age = 0;
        try {

            DateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
            Date birthD = DF.parse(birthDay);
            Date nowD = new Date();
            Calendar bornCal = Calendar.getInstance(), nowCal = Calendar.getInstance();
            bornCal.setTime(birthD);
            nowCal.setTime(nowD);
            if (!bornCal.after(nowCal)) { /*出生日期晚于当前时间，无法计算*/
                age = nowCal.get(Calendar.YEAR) - bornCal.get(Calendar.YEAR);
                int nowDayOfYear = nowCal.get(Calendar.DAY_OF_YEAR);
                int bornDayOfYear = bornCal.get(Calendar.DAY_OF_YEAR);
                // Birthday not yet reached this year
                if (nowDayOfYear < bornDayOfYear) {
                    age -= 1;
                }
            }
        } catch (Exception e) {
        }

        return age;
    }

    /**
     * Can be called from any thread. The WebView is only touched inside the Runnable posted to the
     * UI thread. If the Activity is gone or webView is null, the script is dropped silently.
     */
    public final void loadJs(final String js) {
        Logger.log("InJavaScriptLocalObj", "webviewLoadJs js=" + js);
        if (this.activityRef == null) {
            return;
        }
        Activity activity = this.activityRef.get();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {

                        String tryJs = wrapInTryCatch(js);
                        Logger.log("InJavaScriptLocalObj", "webviewLoadJs tryJs js=" + js);
                        // On API 19 and above evaluateJavascript is used and its result is only
                        // logged. There the leading "javascript:" parses as a JavaScript label, so
                        // the wrapped string still runs. Older versions fall back to loadUrl.
                        if (Build.VERSION.SDK_INT >= 19) {
                            webView.evaluateJavascript(tryJs, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String responseJson) {
                                    Logger.log("InJavaScriptLocalObj", "webviewLoadJs responseJson =" + responseJson);
                                }
                            });
                        } else {
                            webView.loadUrl(tryJs);
                        }
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void openRewardVideoAd1(String data) {
        if (this.activityRef == null) {
            return;
        }
    }

    @JavascriptInterface
    public void openRewardVideoAd2(final String payload) {
        Logger.log("InJavaScriptLocalObj", "openRewardVideoAd2 payload" + payload);
        if (this.activityRef == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int game_id = 0;
                    int ad_slot_id = RewardAdManager.getRewardSlotId();
                    try {
                        JSONObject data = new JSONObject(payload);
                        game_id = data.optInt("game_id", 0);
                        ad_slot_id = data.optInt("ad_slot_id", RewardAdManager.getRewardSlotId());
                        if (ad_slot_id % 2 == 0) {
                        } else {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.log("InJavaScriptLocalObj", "openRewardVideoAd2 ad_slot_id=" + ad_slot_id + "  payload=" + payload);
                    RewardAdManager.getInstance().gotoRewardVideoWithCallback(rewardAdListener, ad_slot_id, null);
                }
            });
        }
    }


    /**
     * Copies the given text to the clipboard, then starts another app's launcher activity through
     * an explicit ComponentName.
     */
    @JavascriptInterface
    @Deprecated
    public void launchWeixinGZH(String weixinNum) {
        //复制到粘贴版
        ClipboardManager clipboard = (ClipboardManager) ContextHolder2.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(weixinNum);
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        ContextHolder2.getInstance().getAppContext().startActivity(intent);
    }

    @JavascriptInterface
    public void setInterceptorBack(boolean listener) {
        Logger.log("InJavaScriptLocalObj", "setInterceptorBack listener=" + listener);
        // The value is only stored here; this bridge never reads it.
        interceptorBack = listener;
    }

    /**
     * Finishes the Activity directly on the calling thread. goToPage and backPage also call this
     * from the UI thread.
     */
    @JavascriptInterface
    public void closePage() {
        if (this.activityRef == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Reads page and need_login, then acts on the UI thread. wallet_balance only shows the login
     * dialog when login is needed and the user is logged out. with_draw_page shows that dialog in
     * the same case and otherwise opens WithDrawActivity. go_login shows login, and x5_webview
     * opens url in a new web activity. An unknown page value does nothing.
     */
    @JavascriptInterface
    public void goToPage(String data) {
        Logger.log("goToPage json=" + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            final String page = jsonObject.optString("page");
            //是否需要登录
            final boolean needLogin = jsonObject.optBoolean("need_login");
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("wallet_balance".equals(page)) {
                            if (!UserAccountManager.getInstance().isLoggedIn() && needLogin) {
                                LoginHelper.showLoginDialog(activity);
                            }
                        } else if ("with_draw_page".equals(page)) {
                            if (!UserAccountManager.getInstance().isLoggedIn() && needLogin) {
                                LoginHelper.showLoginDialog(activity);
                            } else {
                                Intent intent = new Intent(activity, WithDrawActivity.class);
                                activity.startActivity(intent);
                            }

                        } else if ("go_login".equals(page)) {
                            // Defaults to true, so {"page":"go_login"} both shows the login dialog
                            // and finishes the current Activity.
                            boolean close_current_page = jsonObject.optBoolean("close_current_page", true);
                            LoginHelper.showLoginDialog(activity);
                            if (close_current_page) {
                                closePage();
                            }
                        } else if ("x5_webview".equals(page)) {
                            String url = jsonObject.optString("url");
                            // An empty or missing url is skipped, so no blank page is opened.
                            if (!TextUtils.isEmpty(url)) {
                                X5WebViewActivity.startWebViewActivity(activity, url, new X5WebViewActivity.IntentConfigurer() {
                                    @Override
                                    public void configure(Intent intent) {
                                        if (intent != null) {
                                            intent.putExtra("delayTime", 400);
                                        }

                                    }
                                });
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts HomeActivity with the extra from=jump_home_from_x5, then finishes the current
     * Activity so it does not stay on the back stack.
     */
    @JavascriptInterface
    public void jumpToHomeTab() {
        Logger.log("jumpToHomeTab", "----js——call");
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("from", "jump_home_from_x5");
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }

    /**
     * A missing isShow becomes false, and a missing title or msg becomes "". If the JSON does not
     * parse, the exception is thrown before any assignment, so the previous values stay.
     */
    @JavascriptInterface
    public void setShowBackDialog(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            backDialogEnabled = jsonObject.optBoolean("isShow", false);
            backDialogTitle = jsonObject.optString("title", "");
            backDialogMsg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog on the calling thread. Title and cancel text are rendered as HTML, while
     * msg and the OK text are plain. Either button cancels the dialog and reports the choice back
     * through loadJs.
     */
    @JavascriptInterface
    public void showBackDialog(String data) {
        if (this.activityRef == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title", "");
            String msg = jsonObject.optString("msg", "");
            String determine = jsonObject.optString("determine");
            String cancel = jsonObject.optString("cancel");
            final Dialog dialog = new Dialog(activityRef.get(), R.style.BaseDialog);
            dialog.setContentView(R.layout.dialog_new_game);
            TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
            title_tv.setText(Html.fromHtml(title));
            TextView msg_tv = (TextView) dialog.findViewById(R.id.tv_msg);
            msg_tv.setText(msg);
            TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);
            btn_close.setText(Html.fromHtml(cancel));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // The result passed to the page is a quoted string,
                    // "window.isClickDetermine('false');", not a boolean.
                    loadJs("window.isClickDetermine" + "('" + false + "');");
                }
            });
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
            btn_ok.setText(determine);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    loadJs("window.isClickDetermine" + "('" + true + "');");
                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getCashExchangeInfo() {
        Logger.log("InJavaScriptLocalObj", "getCashExchangeInfo");
        // Returns the stored field as it is; if it is null, the page receives null.
        return UserAccountManager.getInstance().cashExchangeInfo;
    }

    @JavascriptInterface
    public void setResumePauseListener(int listener) {
        Logger.log("InJavaScriptLocalObj", "setResumePauseListener listener=" + listener);
        // Example: 1 or -1 enable it, and 0 disables it.
        resumePauseListening = listener != 0 ? true : false;
    }

    /**
     * Reads desc, button_desc, invitecode_cash and time, with time defaulting to 3. The dialog
     * opens on the top Activity from ContextHolder2, not on activityRef. Every exception is
     * swallowed.
     */
    @JavascriptInterface
    public void showRewardDialog(String title) {
        try {
            Logger.log("InJavaScriptLocalObj", "showRewardDialog:" + title);

            if (this.activityRef == null) {
                return;
            }
            Activity activity = this.activityRef.get();
            JSONObject jsonObject = new JSONObject(title);
            final String desc = jsonObject.optString("desc");
            final String button_desc = jsonObject.optString("button_desc");
            final int inviteCodeCash = jsonObject.optInt("invitecode_cash");
            final int countDown = jsonObject.optInt("time", 3);
            Logger.log("InJavaScriptLocalObj", "showRewardDialog invitecode_cash:" + inviteCodeCash);
            final Activity finalActivity = activity;
            if (finalActivity != null) {
                finalActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "观看视频，赚取更多现金红包";
                        // With invitecode_cash 5 the message becomes "恭喜获得5元现金红包"; with 0 or a
                        // missing value the default text is kept.
                        if (inviteCodeCash > 0) {
                            msg = "恭喜获得" + (inviteCodeCash) + "元现金红包";
                        }

                        InviteDialogHelper.showInviteRewardDialog(ContextHolder2.getInstance().getTopActivity(), "task_invite_ad", desc, msg, countDown, button_desc);
                    }
                });
            }


        } catch (Exception e) {
        }
    }

    /**
     * Sends event_name and the entries of the param object to Analytics.report.
     */
    @JavascriptInterface
    public void statistics(final String data) {
        Logger.log("InJavaScriptLocalObj", "statistics json=" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            final String event_name = jsonObject.optString("event_name");
            boolean need_td_upload = jsonObject.optBoolean("need_td_upload");
            JSONObject params = jsonObject.optJSONObject("param");

            HashMap<String, String> reportParams = new HashMap<>();
            // A missing param object leaves the map empty. Android's JSONObject.getString turns
            // number and boolean values into text, so each value is stored as a String.
            if (params != null) {
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    reportParams.put(key, params.getString(key));
                }
            }
            Analytics.report(event_name, reportParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a customer-service conversation. If the JSON fails to parse, comment and id stay null;
     * a missing key gives "". In both cases the conversation opens without a group.
     */
    @JavascriptInterface
    public void startMQ(String data) {
        if (this.activityRef == null) {
            return;
        }
        Logger.log("startMQ", data);
        String comment = null;
        String groupId = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            comment = jsonObject.optString("comment");
            groupId = jsonObject.optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Activity activity = this.activityRef.get();
        // The SDK is initialised again on every call, before any intent is built.
        MQInitializer.initialize(new MQConfigBuilder());
        HashMap<String, String> hashMap = new HashMap<>();
        // The nickname is used when it is non-null and non-empty, with the phone number as the
        // fallback.
        hashMap.put("name", UserAccountManager.getInstance().getNickName() != null && StringUtils.isNotEmpty(UserAccountManager.getInstance().getNickName()) ? UserAccountManager.getInstance().getNickName() : UserAccountManager.getInstance().getPhoneNumber());
        hashMap.put("tel", UserAccountManager.getInstance().getPhoneNumber());
        hashMap.put("gender", UserAccountManager.getInstance().getGender());
        hashMap.put("age", "" + calculateAge(UserAccountManager.getInstance().getBirthDay()));
        if (StringUtils.isNotEmpty(comment)) {
            hashMap.put("comment", comment);
        }
        // The email field is filled with the yid value.
        hashMap.put("email", UserAccountManager.getInstance().getYid());

        Intent mqIntent = null;
        // The customer id is the yid when comment equals "广告", and the user id otherwise.
        String customerId = "广告".equals(comment) ? UserAccountManager.getInstance().getYid() : UserAccountManager.getInstance().getUserId();
        // A non-empty group id sends the chat to that group with REDIRECT_GROUP; without one, the
        // default routing applies.
        if (StringUtils.isNotEmpty(groupId)) {
            MQIntentBuilder mqIntentBuilder = new MQIntentBuilder(activity);
            mqIntentBuilder.setCustomerId(customerId);
            mqIntentBuilder.setCustomFields(hashMap);
            mqIntentBuilder.setExtraFields(hashMap);
            mqIntentBuilder.setGroupId(groupId);
            mqIntentBuilder.setScheduleRule(MQScheduleRule.REDIRECT_GROUP);
            mqIntent = mqIntentBuilder.build();
        } else {
            MQIntentBuilder mqIntentBuilder = new MQIntentBuilder(activity);
            mqIntentBuilder.setCustomerId(customerId);
            mqIntentBuilder.setCustomFields(hashMap);
            mqIntentBuilder.setExtraFields(hashMap);
            mqIntent = mqIntentBuilder.build();
        }
        activity.startActivity(mqIntent);
        // Taken right after startActivity, so onReady measures the time from launch until the
        // conversation is ready.
        final long startTime = System.currentTimeMillis();
        MQConfig.ʿ(new MQConversationListener() {
            @Override
            public void onCreated(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onStarted(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onRestored(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onResumed(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onPaused(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onDestroyed(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onReady(MQConversationActivity mqConversationActivity) {
                // useSecond holds elapsed milliseconds, not seconds. It is reported as use_mq_time
                // with type 0, and the SDK session is cleared afterwards.
                long useSecond = System.currentTimeMillis() - startTime;
                HashMap<String, String> eventInfoMap = new HashMap<>();
                eventInfoMap.put("duration", String.valueOf(useSecond));
                eventInfoMap.put("type", "0");
                Analytics.report("use_mq_time", eventInfoMap);
                MQSessionManager.getInstance(mqConversationActivity).clearSession();
            }
        });
    }

    /**
     * The two-argument overload is chosen when the page passes two arguments. It always routes to
     * groupId, always uses the yid as the customer id, sets no extra fields, and records title as
     * the comment.
     */
    @JavascriptInterface
    public void startMQ(String groupId, String title) {
        if (this.activityRef == null) {
            return;
        }
        final Activity activity = this.activityRef.get();
        MQInitializer.initialize(new MQConfigBuilder());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", UserAccountManager.getInstance().getNickName() != null && StringUtils.isNotEmpty(UserAccountManager.getInstance().getNickName()) ? UserAccountManager.getInstance().getNickName() : UserAccountManager.getInstance().getPhoneNumber());
        hashMap.put("tel", UserAccountManager.getInstance().getPhoneNumber());
        hashMap.put("gender", UserAccountManager.getInstance().getGender());
        hashMap.put("age", "" + calculateAge(UserAccountManager.getInstance().getBirthDay()));
        hashMap.put("comment", title);
        hashMap.put("email", UserAccountManager.getInstance().getYid());
        MQIntentBuilder mqIntentBuilder = new MQIntentBuilder(activity);

        mqIntentBuilder.setCustomerId(UserAccountManager.getInstance().getYid());
        mqIntentBuilder.setCustomFields(hashMap);
        mqIntentBuilder.setGroupId(groupId);
        mqIntentBuilder.setScheduleRule(MQScheduleRule.REDIRECT_GROUP);

        Intent mqIntent = mqIntentBuilder.build();
        activity.startActivity(mqIntent);

        // This listener does the same as the one in the single-argument overload: on ready it
        // reports the elapsed milliseconds and clears the session.
        final long startTime = System.currentTimeMillis();
        MQConfig.ʿ(new MQConversationListener() {
            @Override
            public void onCreated(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onStarted(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onRestored(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onResumed(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onPaused(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onDestroyed(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onReady(MQConversationActivity mqConversationActivity) {
                long useSecond = System.currentTimeMillis() - startTime;
                HashMap<String, String> eventInfoMap = new HashMap<>();
                eventInfoMap.put("duration", String.valueOf(useSecond));
                eventInfoMap.put("type", "0");
                Analytics.report("use_mq_time", eventInfoMap);
                MQSessionManager.getInstance(mqConversationActivity).clearSession();
            }
        });
    }

    /**
     * Opens the share URL from the account manager in a new web activity, on the UI thread.
     */
    @JavascriptInterface
    public void gotoShareActivity() {
        if (this.activityRef == null) {
            return;
        }
        final Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    X5WebViewActivity.startWebViewActivity(activity, UserAccountManager.getInstance().getShareWebUrl());
                }
            });
        }
    }

    /**
     * The long becomes a JavaScript number, so exact values are guaranteed only up to 2^53.
     */
    @JavascriptInterface
    public long getUserCoin() {
        Logger.log("getUserCoin", "" + UserAccountManager.getInstance().getGoldCoinBalance());
        return UserAccountManager.getInstance().getGoldCoinBalance();
    }

    /**
     * Steps back through the WebView history while there is any, and once there is none it
     * finishes the Activity through closePage.
     */
    @JavascriptInterface
    public void backPage() {
        Logger.log("backPage");
        if (this.activityRef == null) {
            Logger.log("backPage normalActivity null");
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            closePage();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when there is no WebView.
     */
    @JavascriptInterface
    public boolean canBack() {
        return this.webView != null ? this.webView.canGoBack() : false;
    }

    /**
     * Replaces any earlier listener. Each callback calls a page function, passing its argument
     * through JSONObject.quote, which produces a JavaScript string literal. Example: a"b becomes
     * "a\"b", so quotes in the text cannot break the script.
     */
    @JavascriptInterface
    public void setOnRewardAdListener() {
        Logger.log("InJavaScriptLocalObj", "setOnRewardAdListener");
        rewardAdListener = new RewardAdManager.RewardAdCallback() {
            @Override
            public void onReward(String chaneelName) {
                loadJs("window.WatchAwardedVideoSuccessed" + "(" + JSONObject.quote(chaneelName) + ");");
            }

            @Override
            public void onError(String msg) {
                loadJs("window.WatchAwardedVideoFailed" + "(" + JSONObject.quote(msg) + ");");
            }

            @Override
            public void onClose(String mean) {
                loadJs("window.WatchAwardedVideoClosed" + "(" + JSONObject.quote(mean) + ");");
            }
        };
    }

    /**
     * Clears the flag before forwarding, so the flag is cleared even when there is no listener.
     */
    @JavascriptInterface
    public void unRegisterUserInfoListener() {
        Logger.log("InJavaScriptLocalObj", "registerUserInfoListener");
        userInfoListening = false;
        if (userInfoListener != null) {
            userInfoListener.unRegisterUserInfoListener();
        }
    }

    /**
     * Sets the flag before forwarding, so the flag is set even when there is no listener.
     */
    @JavascriptInterface
    public void registerUserInfoListener() {
        Logger.log("InJavaScriptLocalObj", "registerUserInfoListener");
        userInfoListening = true;
        if (userInfoListener != null) {
            userInfoListener.registerUserInfoListener();
        }
    }

    /**
     * Joins the dotted parts of the version name into one integer, so "1.2.3" becomes 123. A
     * non-numeric part, an int overflow or a null name is caught and returns -1.
     */
    @JavascriptInterface
    public int getClientVersion() {
        try {
            String[] versions = GlobalConfig.getInstance().getVersionName().split("[.]");
            String versioncode = "";
            for (int i = 0; i < versions.length; i++) {
                versioncode += versions[i];
            }
            return Integer.valueOf(versioncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @JavascriptInterface
    public void updateAccount() {
        UserAccountManager.getInstance().updateUserInfo();
    }

    /**
     * result is only checked for being non-empty. The text actually shared is the first item of
     * the current primary clip. If the clipboard is empty, the lookup throws and is caught, and
     * nothing is shared.
     */
    @JavascriptInterface
    public void appShare(String result) {
        Logger.log("appShare json=" + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) ContextHolder2.getInstance().getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            String rebackStr = item.getText().toString();
            ShareManager.create(ContextHolder2.getInstance().getTopActivity()).shareText(65538, rebackStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Stores the needCrop flag from the JSON and shows a chooser with a camera option and a
     * gallery option. The outcome arrives later through the Activity's permission or
     * activity-result callbacks, under request codes 1 and 101.
     */
    @JavascriptInterface
    public void getImageFileToJs(String cropUrl) {


        Logger.log("getImageFileToJs", cropUrl);
        if (this.activityRef == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(cropUrl);
            int needCrop = jsonObject.optInt("needCrop", 0);
            String url = jsonObject.optString("url");
            this.needCrop = needCrop == 0 ? false : true;

            final Activity activity = activityRef.get();
            final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
            dialog.setContentView(R.layout.item_popupwindows);
            TextView commet_photo = (TextView) dialog.findViewById(R.id.item_popupwindows_camera);
            TextView photo_common = (TextView) dialog.findViewById(R.id.item_popupwindows_Photo);
            commet_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only asks for the CAMERA permission under request code 1; this click does
                    // not start a capture.
                    PermissionHandler handler = PermissionHandler.with(activity);
                    handler.requestCode(1);
                    handler.addPermission(Manifest.permission.CAMERA);
                    handler.request();
                    dialog.dismiss();
                }
            });
            photo_common.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without storage permission, this click only asks for it, so the user must
                    // tap again once it is granted before the picker opens.
                    if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);

                    } else {

                        // Below API 19 the generic ACTION_GET_CONTENT picker is used; newer
                        // versions use ACTION_PICK on the external images collection.
                        if (Build.VERSION.SDK_INT < 19) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_GET_CONTENT);
                            i.setType("image/*");
                            activity.startActivityForResult(Intent.createChooser(i, "选择图片"), 101);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 101);
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleFile(final File file) {

    }

    /**
     * The previous toast is cancelled before the new one, so toasts do not queue. If the Activity
     * has been collected, makeText fails and the exception is swallowed, so nothing is shown.
     */
    @JavascriptInterface
    public void showToast(String text, boolean isLong) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            if (activityRef == null) {
                return;
            }
            toast = Toast.makeText(activityRef.get(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
        }
    }

}
