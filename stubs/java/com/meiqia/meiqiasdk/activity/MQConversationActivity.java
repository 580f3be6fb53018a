// Stand-in for the Meiqia customer-chat SDK's com.meiqia.meiqiasdk.activity.MQConversationActivity (not served):
// a plain chat screen that shows what it was opened with (customer, group, routing and fields; no chat service is
// reached) and reports its lifecycle to the listener set through MQConfig.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;

import java.util.Map;

import app.core.MQConversationListener;
import app.core.MQSessionManager;

public class MQConversationActivity extends Activity {
    public static final String EXTRA_CUSTOMER_ID = "mq_customer_id";
    public static final String EXTRA_GROUP_ID = "mq_group_id";
    public static final String EXTRA_SCHEDULE_RULE = "mq_schedule_rule";
    public static final String EXTRA_CLIENT_INFO = "mq_client_info";
    public static final String EXTRA_META_DATA = "mq_meta_data";

    private static final MQConversationListener NONE = new MQConversationListener() {
    };

    private MQConversationListener listener() {
        MQConversationListener l = MQConfig.getConversationListener();
        return l != null ? l : NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String customerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        MQSessionManager.getInstance(this).open(customerId);
        StringBuilder text = new StringBuilder();
        line(text, "customer", customerId);
        line(text, "group", getIntent().getStringExtra(EXTRA_GROUP_ID));
        line(text, "rule", getIntent().getStringExtra(EXTRA_SCHEDULE_RULE));
        fields(text, getIntent().getSerializableExtra(EXTRA_CLIENT_INFO));
        fields(text, getIntent().getSerializableExtra(EXTRA_META_DATA));
        TextView view = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
        listener().onCreate(this, savedInstanceState);
        listener().onCreated(this, savedInstanceState);
        listener().onReady(this);
    }

    private static void line(StringBuilder sb, String name, Object value) {
        if (value != null) sb.append(name).append(": ").append(value).append('\n');
    }

    private static void fields(StringBuilder sb, Object map) {
        if (map instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) line(sb, String.valueOf(e.getKey()), e.getValue());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        listener().onStart(this);
        listener().onStarted(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        listener().onRestored(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listener().onResume(this);
        listener().onResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        listener().onPause(this);
        listener().onPaused(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listener().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        listener().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener().onDestroy(this);
        listener().onDestroyed(this);
    }
}
