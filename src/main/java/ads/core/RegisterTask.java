package ads.core;

public final class RegisterTask extends BackgroundTask {
    public final TaskScheduler parent;

    public RegisterTask(TaskScheduler taskScheduler) {
        this.parent = taskScheduler;
    }

    @Override
    public void run() {
        AdPool instance = AdPool.getInstance();
        AdController adController = this.parent.holder.controller;
        synchronized (instance) {
            instance.ads.add(adController);
        }
        TaskRunner.post(new RunTask(this));
    }
}
