package app.threading;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

/**
 * The notifying runnable allows to await for the end of the execution.
 */
public class NotifyingRunnable implements Runnable {

  public final Object lock = new Object();
  public final Runnable delegate;
  public AtomicBoolean finished = new AtomicBoolean(false);

  public NotifyingRunnable(Runnable r) {
    delegate = r;
  }

  /** Waits until the delegate has finished running. */
  public void await() {
    synchronized (lock) {
      try {
        while (!finished.get()) {
          lock.wait();
        }
      } catch (InterruptedException e) {
        Logger.logException("NotifyingRunnable", "Exception in NotifyingRunnable", e);
        Thread.currentThread().interrupt();
      }
    }
  }

  @Override
  public void run() {
    // finished is set in finally, so waiters are released even when the delegate throws.
    synchronized (lock) {
      try {
        delegate.run();
      } finally {
        finished.set(true);
        lock.notifyAll();
      }
    }
  }
}
