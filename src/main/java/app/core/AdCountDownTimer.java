/*
 * Abstract countdown driven by a Handler message loop. start fixes an end time on the
 * elapsedRealtime clock and posts the first message. Each message then either calls onFinish,
 * schedules one last message for the time remaining, or calls onTick and reschedules itself one
 * interval later. Subclasses supply onTick and onFinish, and cancel sets a flag and removes
 * pending messages. The handler, start and cancel all lock on the same timer object.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public abstract class AdCountDownTimer {

  public final long countDownInterval;
  public final long millisInFuture;
  public long stopTimeInFuture;

  public boolean cancelled = false;
  public boolean paused = false;

  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      synchronized (AdCountDownTimer.this) {
        if (cancelled || paused) {
          return;
        }

        long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
        Log.d("CustomCountDownTimer", "millisLeft: " + millisLeft);

        if (millisLeft <= 0) {
          onFinish();
        } else if (millisLeft < countDownInterval) {
          sendMessageDelayed(obtainMessage(MSG), millisLeft);
        } else {
          long lastTickStart = SystemClock.elapsedRealtime();
          onTick(millisLeft);

          // Example: with an interval of 1000 and an onTick that takes 2500 ms, delay starts at
          // -1500 and is raised to -500 and then 500, so the next tick stays on the interval grid.
          long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

          // skip ticks that were missed while onTick ran
          while (delay < 0) delay += countDownInterval;

          sendMessageDelayed(obtainMessage(MSG), delay);
        }
      }
    }
  };

  private final static int MSG = 1;

  public AdCountDownTimer(long millisInFuture, long countDownInterval) {
    this.millisInFuture = millisInFuture;
    this.countDownInterval = countDownInterval;
  }

  public abstract void onTick(long millisUntilFinished);

  public abstract void onFinish();

  public final synchronized void cancel() {
    cancelled = true;
    handler.removeMessages(MSG);
  }

  public final synchronized AdCountDownTimer start() {
    cancelled = false;
    paused = false;
    // A zero or negative duration calls onFinish at once, before any message is posted.
    if (millisInFuture <= 0) {
      onFinish();
      return this;
    }
    stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
    handler.sendMessage(handler.obtainMessage(MSG));
    return this;
  }
}
