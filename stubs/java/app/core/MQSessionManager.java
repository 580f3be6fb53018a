// Stand-in for the Meiqia customer-chat SDK's session service (reached as app.core.MQSessionManager; not served):
// the customer of the open chat, ended by release or clearSession.
package app.core;

import android.content.Context;

public class MQSessionManager {
    private static final MQSessionManager INSTANCE = new MQSessionManager();
    private String customerId;

    public static MQSessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void open(String customerId) {
        this.customerId = customerId;
    }

    public synchronized void clearSession() {
        customerId = null;
    }

    public void release() {
        clearSession();
    }
}
