package app.core;

import android.content.Context;

import com.lannevel.box.home.redtask.entity.TaskEntity;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import java.util.HashMap;

/**
 * Starts a task of the task list: a reward-video task plays a reward video (its reward is
 * credited under the task id), the invite tasks open the share page, any other task sends the user
 * to the video tab where watching earns it.
 */
public class TaskActionHelper {

    public static void startTask(TaskEntity entity, Context context, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", entity.getTid());
        params.put("index", String.valueOf(index));
        Analytics.report("click_task_button", params);
        if ("reward_video".equals(entity.getTodo_type())) {
            RewardAdManager.gotoRewardVideo(RewardAdManager.getRewardSlotId(), entity.getTid());
        } else if ("invite_friend".equals(entity.getTid()) || "invite_code".equals(entity.getTid())) {
            X5WebViewActivity.startWebViewActivity(context, UserAccountManager.getInstance().getShareWebUrl());
        } else {
            HomeTabNavigator.navigateToTab("key_video_page");
        }
    }
}
