/*
 * Handles messages with code 666 on the given looper. It reads an int "type" and a String "appid"
 * from the message data, resolves them into an app id with the stored context, and stores it
 * through AppIdRegistry. It then notifies on the registry lock so a thread waiting there can
 * continue. Errors go to ErrorReporter.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * <p> 消息处理类
 *
 */
final class MessageHandler extends Handler{

    private Context mContext;

    MessageHandler(AppIdRegistry unUsed, Looper looper, Context ctx) {
        super(looper);
        this.mContext = ctx;
    }

    /**
     * 信息处理中心
     *
     * @param msg msg
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 666) {
            try {
                Bundle extras = msg.getData();
                if (null != extras) {
                    int code = extras.getInt("type");
                    String value = extras.getString("appid");
                    AppIdRegistry.storeAppId(AppIdRegistry.resolveAppId(mContext, code, value));
                }

                // The notify runs even when the message carries no data, so a waiting thread is
                // woken either way. An exception in the resolve or store step skips it.
                synchronized (AppIdRegistry.getLock()) {
                    AppIdRegistry.getLock().notify();
                }
            } catch (Throwable th) {
                ErrorReporter.report(th);
            }

        }
    }
}
