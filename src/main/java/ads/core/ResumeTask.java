package ads.core;

/**
 * Forwards an activity resume to the holder's lifecycle callbacks.
 */
public final class ResumeTask extends Task3 {
    public final ActivityHolder holder;

    public ResumeTask(ActivityHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void execute() {
        this.holder.tracker.callbacks.onActivityResumed(this.holder.activity);
    }
}
