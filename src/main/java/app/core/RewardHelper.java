/*
 * Posts two related reward requests to the same server endpoint and reacts to the JSON reply.
 * requestAdDialog sends if_video=0 with an index, remembers that index in currentIndex, and passes
 * desc, ad_gold and button to the caller's callback. requestAdVideoDialog sends if_video=1 with
 * the remembered index and may show a gold toast. After a reply with code 1, requestAdVideoDialog
 * always refreshes user info, and requestAdDialog does so when a callback was given.
 */
package app.core;

import msss.InviteDialogHelper;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import org.json.JSONObject;

public class RewardHelper {

    public static String TAG = "RedRequestUtil";

    /**
     * Static, so requestAdVideoDialog sends the index from the last requestAdDialog call, or 0 if
     * requestAdDialog hasn't run yet.
     */
    public static int currentIndex;

    public static String getTag() {
        return TAG;
    }

    /**
     * 获取广告弹窗数据
     */
    public static void requestAdDialog(int index, AdDialogCallback callback) {
        // Stored before the request is sent, so it is set even if the request fails.
        currentIndex = index;
        RetrofitHttpManager.post("http://api.example/user/tasks/small_extract")
                .params("if_video", "0").params("index", index + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.log(getTag(), "getAdDialogData  error>>>>e " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.log(getTag(), "getAdDialogData success>>>>result " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int errorCode = jsonObject.getInt("code");
                            // Only code 1 counts as success; other codes and any exception while
                            // reading the reply end without calling the callback.
                            if (errorCode == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // User info is refreshed only when a callback was given.
                                if (callback != null) {
                                    String desc = data.optString("desc", "");
                                    // Missing fields fall back to an empty string and 0 gold
                                    // instead of failing.
                                    int aGold = data.optInt("ad_gold", 0);
                                    String button = data.optString("button", "");
                                    callback.onDialogData(desc, aGold, button);
                                    UserAccountManager.getInstance().updateUserInfo();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * 请求视频奖励数据，有金币时弹出提示
     */
    public static void requestAdVideoDialog() {
        RetrofitHttpManager.post("http://api.example/user/tasks/small_extract")
                .params("if_video", "1").params("index", currentIndex + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.log(getTag(), "getAdDialogVideoData>>>>result " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int errorCode = jsonObject.getInt("code");
                            if (errorCode == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    String desc = data.optString("desc", "");
                                    int adGold = data.optInt("ad_gold", 0);
                                    // Example: ad_gold 0 shows no toast, but user info is still
                                    // refreshed.
                                    if (adGold > 0) {
                                        InviteDialogHelper.showRewardToastWithGold(ContextHolder2.getInstance().getAppContext(), desc, adGold);
                                    }

                                    UserAccountManager.getInstance().updateUserInfo();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }
    /////////////////////////////////////////////////////////////////////////
    // public interface
    /////////////////////////////////////////////////////////////////////////

    public interface AdDialogCallback {

        /**
         * Receives the dialog text, the gold amount and the button label from the reply.
         */
        void onDialogData(String desc, int gold, String button);
    }
}
