package app.threading;

import android.os.Handler;
import android.os.Looper;

import util.RunnableWrapper;

public class MainThreadExecutor implements TaskExecutor {

  @Override
  public void submit(Runnable task) {
    Runnable threadSafeRunnable = new RunnableWrapper(task);
    // On the main thread the task runs before submit returns; from any other thread it is posted
    // and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // we are already in the main thread
      // so directly run the code
      threadSafeRunnable.run();
    } else {
      // we are in a different thread (not the UI thread)
      // post the code to the main thread to execute
      new Handler(Looper.getMainLooper()).post(threadSafeRunnable);
    }
  }
}
