/*
 * Opens a customer service chat screen for the signed-in user and records how long it stays open.
 * startChat reports a start event, initializes the chat library and fills a client info map from
 * UserAccountManager. It then builds an Intent through MQIntentBuilder and starts it from the
 * application context. Finally it passes a conversation listener to MQConfig.ʿ; that listener's
 * onDestroy reports the elapsed time and releases the session. calculateAge turns the stored
 * birthday into the age sent with the profile.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class KefuPopHelper {

    public static String configHash = "YOUR_APP_KEY";
    /**
     * to birthday
     *
     * @param birthDay "2016-8-1"
     * @return age
     */
    public static int calculateAge(String birthDay) {
        // Returns 0 when the text does not parse, because the exception is swallowed. It also
        // returns 0 for a birthday in the future.
        int age = 0;
        try {
            Date birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(birthDay);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthDate);
            if (birth.after(now)) {
                age = 0;
            } else {
                // Takes the difference in years, minus one if this year's birthday has not come
                // yet: someone born on day 213 gets one year less while today is day 100.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                    age -= 1;
                }
            }
        } catch (Exception e) {
        }


        return age;

    }

    public static void startChat(String sourceId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        // Type "1" marks the start of a chat. onDestroy reports the same event with type "0" and a
        // duration.
        Analytics.report("use_mq_time", map);
        MQInitializer.init(new MQConfigBuilder());

        final HashMap<String, String> params = new HashMap<>();
        // The display name falls back to the phone number when the nickname is null or empty.
        String successName = UserAccountManager.getInstance().getNickName() == null || !StringUtils.isNotEmpty(UserAccountManager.getInstance().getNickName()) ? UserAccountManager.getInstance().getPhoneNumber()
                : UserAccountManager.getInstance().getNickName();
        params.put("name", successName);
        params.put("tel", UserAccountManager.getInstance().getPhoneNumber());
        params.put("gender", UserAccountManager.getInstance().getGender());
        params.put("age", calculateAge(UserAccountManager.getInstance().getBirthDay()) + "");
        // The email field is filled from getYid().
        params.put("email", (UserAccountManager.getInstance().getYid()));

        String cusId = UserAccountManager.getInstance().getUserId();

        final Intent intent;
        // With a non-empty sourceId the chat is sent to that group using REDIRECT_GROUP. Otherwise
        // the builder gets no group and no schedule rule.
        if (!TextUtils.isEmpty(sourceId)) {
            MQIntentBuilder builder = new MQIntentBuilder(ContextHolder2.getInstance().getAppContext());
            builder.setCustomerId(cusId);
            builder.setClientInfo(params);
            builder.setMetaData(params);
            builder.setGroupId(sourceId);
            builder.setScheduleRule(MQScheduleRule.REDIRECT_GROUP);
            intent = builder.build();
        } else {
            MQIntentBuilder builder = new MQIntentBuilder(ContextHolder2.getInstance().getAppContext());
            builder.setCustomerId(cusId);
            builder.setClientInfo(params);
            builder.setMetaData(params);
            intent = builder.build();
        }
        ContextHolder2.getInstance().getAppContext().startActivity(intent);

        // Taken after startActivity returns, so the reported duration runs from the launch request
        // until the conversation screen is destroyed, in wall-clock milliseconds.
        final long startTime = System.currentTimeMillis();

        MQConfig.ʿ(new MQConversationListener() {
            @Override
            public void onCreate(MQConversationActivity mqConversationActivity, Bundle savedInstanceState) {

            }

            @Override
            public void onStart(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onSaveInstanceState(MQConversationActivity mqConversationActivity, Bundle outState) {

            }

            @Override
            public void onResume(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onPause(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onStop(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onDestroy(MQConversationActivity mqConversationActivity) {
                long duration = System.currentTimeMillis() - startTime;
                //记录用户离开客服页面前停留的时长
                final HashMap<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(duration));
                params.put("type", "0");
                Analytics.report("use_mq_time", params);
                //释放美恰会话服务
                MQSessionManager.getInstance(mqConversationActivity).release();
            }
        });
    }
}
