/*
 * Single-method contract for running a Runnable on some chosen thread or pool.
 */
package app.threading;

public interface TaskExecutor {

  void submit(Runnable task);
}
