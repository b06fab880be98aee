package ads.core;

import java.util.HashSet;

public final class NotifyListenersTask extends Task3 {
   public final AdHolder holder;

   public NotifyListenersTask(AdHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void execute() {
      AdControl.setCompleted(this.holder.control, true);
      AdControl control = this.holder.control;
      HashSet<Task2> tasks;
      // Copy under the lock so listeners run without holding it.
      synchronized (control) {
         tasks = new HashSet<>(control.tasks);
      }

      for (Task2 task : tasks) {
         task.run();
      }
   }
}
