/*
 * Passes each task, wrapped in RunnableWrapper, to an ExecutorService; a submission that throws,
 * such as after shutdown, is logged instead of reaching the caller.
 */
package app.threading;

import java.util.concurrent.ExecutorService;

import logging.Logger;
import util.RunnableWrapper;

public class BackgroundExecutor implements TaskExecutor {

  public ExecutorService executor;

  public BackgroundExecutor(ExecutorService backgroundExecutor) {
    super();
    this.executor = backgroundExecutor;
  }

  @Override
  public void submit(Runnable task) {
    try {
      executor.submit(new RunnableWrapper(task));
    } catch (Exception ex) {
      Logger.logError("HSThreader", "Error while submitting request.", ex);
    }
  }
}
