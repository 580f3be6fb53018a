// Stand-in for the Meiqia customer-chat SDK's MQIntentBuilder (reached as app.core.MQIntentBuilder; not served):
// the intent that opens the stand-in chat screen with the customer, group and fields passed.
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Context context;
    private final Intent intent;

    public MQIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, MQConversationActivity.class);
    }

    public MQIntentBuilder setCustomerId(String customerId) {
        intent.putExtra(MQConversationActivity.EXTRA_CUSTOMER_ID, customerId);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> info) {
        intent.putExtra(MQConversationActivity.EXTRA_CLIENT_INFO, info);
        return this;
    }

    public MQIntentBuilder setCustomFields(HashMap<String, String> fields) {
        return setClientInfo(fields);
    }

    public MQIntentBuilder setMetaData(HashMap<String, String> data) {
        intent.putExtra(MQConversationActivity.EXTRA_META_DATA, data);
        return this;
    }

    public MQIntentBuilder setExtraFields(HashMap<String, String> fields) {
        return setMetaData(fields);
    }

    public MQIntentBuilder setGroupId(String groupId) {
        intent.putExtra(MQConversationActivity.EXTRA_GROUP_ID, groupId);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule rule) {
        intent.putExtra(MQConversationActivity.EXTRA_SCHEDULE_RULE, rule.name());
        return this;
    }

    public Intent build() {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
