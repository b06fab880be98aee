package ads.core;

public final class RunnableTask extends Task3 {
    public final InitTask runnable;

    public RunnableTask(InitTask initTask) {
        this.runnable = initTask;
    }

    @Override
    public final void execute() {
        this.runnable.helper.run();
    }
}
