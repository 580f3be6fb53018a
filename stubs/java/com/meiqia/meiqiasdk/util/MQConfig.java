// Stand-in for the Meiqia customer-chat SDK's com.meiqia.meiqiasdk.util.MQConfig (not served): the chat screen's
// lifecycle listener (set through ʿ) and the chat configuration.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import app.core.ChatConfig;
import app.core.MQConversationListener;

public class MQConfig {
    private static MQConfig instance;
    private static MQConversationListener listener;
    private final ChatConfig chatConfig = new ChatConfig();

    public static synchronized MQConfig getInstance(Context context) {
        if (instance == null) instance = new MQConfig();
        return instance;
    }

    public static void ʿ(MQConversationListener conversationListener) {
        listener = conversationListener;
    }

    public static MQConversationListener getConversationListener() {
        return listener;
    }

    public ChatConfig getChatConfig() {
        return chatConfig;
    }
}
