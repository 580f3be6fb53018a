/*
 * Creates threads named prefix-N with N counting from 0, e.g. io-0, io-1, each setting its own
 * Android priority when it starts.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
  public final String name;
  public final int priority;
  public final AtomicInteger threadCount = new AtomicInteger();

  public NamedThreadFactory(String name, int priority) {
    this.name = name;
    this.priority = priority;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    return new Thread(runnable, name + "-" + threadCount.getAndIncrement()) {
      @Override
      public void run() {
        // Called inside run so it affects the new thread, not the creator.
        android.os.Process.setThreadPriority(priority);
        super.run();
      }
    };
  }
}
