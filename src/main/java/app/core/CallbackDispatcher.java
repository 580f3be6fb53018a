package app.core;

import com.bumptech.glide.load.engine.Resource;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackDispatcher {

    public final Handler mainHandler = new Handler(Looper.getMainLooper(),
            new MainThreadCallback());
    public boolean dispatching;

    public synchronized void runOrPost(Resource<?> resource, boolean isMainThread) {
        // Re-entrant or forced calls are deferred to the main looper
        if (dispatching || isMainThread) {
            mainHandler.obtainMessage(1, resource).sendToTarget();
        } else {
            dispatching = true;
            resource.recycle();
            dispatching = false;
        }
    }

    public static final class MainThreadCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                ((Resource<?>) message.obj).recycle();
                return true;
            }
            return false;
        }
    }

}
