package ads.core;

public final class RunnableTask2 extends Task3 {
    public final DelayedLogRunnable task;

    public RunnableTask2(DelayedLogRunnable delayedLogRunnable) {
        super();
        this.task = delayedLogRunnable;
    }

    @Override // ads.core.Task3
    public final void execute() {
        this.task.run();
    }
}
