package ads.core;

public final class ManagerPostTask extends Task {
    public final AdManager manager;

    public ManagerPostTask(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void execute() {
        TaskRunner.post(new ManagerRunnable(this));
    }
}
