package ads.core;

public final class PauseTask extends Task3 {
    public final ResumeHolder holder;

    public PauseTask(ResumeHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void execute() {
        this.holder.tracker.callbacks.getClass();
    }
}
