// Stand-in for the Meiqia customer-chat SDK's chat-screen lifecycle callback (reached as
// app.core.MQConversationListener; not served). The app's two callers override different sets of its
// callbacks, so each has an empty default.
package app.core;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public interface MQConversationListener {
    default void onCreate(MQConversationActivity activity, Bundle savedInstanceState) { }

    default void onCreated(MQConversationActivity activity, Bundle savedInstanceState) { }

    default void onStart(MQConversationActivity activity) { }

    default void onStarted(MQConversationActivity activity) { }

    default void onRestored(MQConversationActivity activity, Bundle savedInstanceState) { }

    default void onResume(MQConversationActivity activity) { }

    default void onResumed(MQConversationActivity activity) { }

    default void onReady(MQConversationActivity activity) { }

    default void onPause(MQConversationActivity activity) { }

    default void onPaused(MQConversationActivity activity) { }

    default void onSaveInstanceState(MQConversationActivity activity, Bundle outState) { }

    default void onStop(MQConversationActivity activity) { }

    default void onDestroy(MQConversationActivity activity) { }

    default void onDestroyed(MQConversationActivity activity) { }
}
