package app.threading;

/**
 * Allows the action on the correct task executors.
 * <p>
 * A caller-task-executor executes the direct requesting task.
 * A background-task-executor executes long processing tasks without the task wait.
 * A main-task-executor executes view access.
 */
public class ThreadSwitcher {

  public final TaskExecutor callerExecutor;
  public final TaskExecutor backgroundExecutor;
  public final TaskExecutor mainExecutor;
  public final Object lock = new Object();

  public ThreadSwitcher(TaskExecutor callerExecutor, TaskExecutor backgroundExecutor, TaskExecutor mainExecutor) {
    super();
    this.callerExecutor = callerExecutor;
    this.backgroundExecutor = backgroundExecutor;
    this.mainExecutor = mainExecutor;
  }

  private TaskExecutor getMainExecutor() {
    return mainExecutor;
  }

  public TaskExecutor getCallerExecutor() {
    return callerExecutor;
  }

  /**
   * The background executor only forwards the request; the request itself runs on the main
   * executor.
   */
  public void runInBackgroundThenMain(Runnable request) {
    backgroundExecutor.submit(new Runnable() {
      @Override
      public void run() {
        getMainExecutor().submit(request);
      }
    });
  }

  public void runInBackground(Runnable request) {
    backgroundExecutor.submit(request);
  }

  /**
   * Blocks the caller until the request has finished on the background executor.
   */
  public void runAndWait(Runnable request) {
    NotifyingRunnable notifier = new NotifyingRunnable(request);
    // Holding lock makes concurrent runAndWait callers take turns, so only one is waiting at a
    // time.
    synchronized (lock) {
      runInBackground(notifier);
      notifier.await();
    }
  }
}
