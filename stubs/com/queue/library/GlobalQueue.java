// Stands in for com.queue.library.GlobalQueue (not served here): runs work on the main thread once it idles.
package com.queue.library;

import android.os.Handler;
import android.os.Looper;

public final class GlobalQueue {
  private static final GlobalQueue MAIN = new GlobalQueue();

  private GlobalQueue() {}

  public static GlobalQueue getMainQueue() {
    return MAIN;
  }

  /** Runs the task once, the next time the main thread's queue is idle. */
  public void postRunnableInIdleRunning(Runnable task) {
    new Handler(Looper.getMainLooper()).post(() -> Looper.myQueue().addIdleHandler(() -> {
      task.run();
      return false;
    }));
  }
}
