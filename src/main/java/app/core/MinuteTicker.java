package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;

public class MinuteTicker {
    /**
     * Each thread calling get() gets its own Handler on the main looper. stop() removes only
     * what=1 messages queued through the calling thread's handler, for every ticker.
     */
    public static final ThreadLocal<Handler> mainHandler = new ThreadLocal<Handler>() {
        @Override
        public Handler initialValue() {
            return new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Each tick reschedules itself, so the chain runs until stop() removes the
                    // pending message.
                    switch (msg.what) {
                        case 1:
                            final MinuteTicker ticker = (MinuteTicker) msg.obj;
                            if (ticker != null) {
                                ticker.onTick();
                                // Recomputed before rescheduling so the next delay reflects the
                                // current hour.
                                ticker.computeDelay();
                                ticker.scheduleTick();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    };

    public static final boolean debugLogging = StaticsConfig.DEBUG;

    public BoxEventReporter listener;
    public long delayMillis;
    public long intervalMillis;

    public MinuteTicker(BoxEventReporter listener) {
        this.listener = listener;
    }

    public void start(long i) {
        // intervalMillis stays the base delay that computeDelay falls back to outside hour 23.
        delayMillis = intervalMillis = i;
        computeDelay();
        // Clearing pending ticks first keeps a restart from running two chains on this handler.
        stop();
        scheduleTick();
    }

    public final void computeDelay() {
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;
        int min = time.minute;
        if (hour == 23) {
            // In the last hour of the day, fire shortly after midnight
            long left = (61 - min) * 60000L;
            // Only ever shortens the delay. At 23:45, left is 16 min (960000 ms), so the tick
            // fires about 00:01.
            if (left < delayMillis) {
                delayMillis = left;
            }
        } else if (delayMillis != intervalMillis) {
            delayMillis = intervalMillis;
        }
    }

    public final void scheduleTick() {
        final Handler handler = mainHandler.get();
        // The message carries this ticker; handleMessage casts msg.obj back to call it.
        Message msg = handler.obtainMessage(1, this);
        mainHandler.get().sendMessageDelayed(msg, delayMillis);
    }

    public void onTick() {
        this.listener.flush();
    }

    public void stop() {
        mainHandler.get().removeMessages(1);
    }
}
