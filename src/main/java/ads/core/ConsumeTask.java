package ads.core;

public final class ConsumeTask extends Task3 {
    public final AdLoadCallback callback;
    public final AdLoadable loadable;

    public ConsumeTask(AdLoadable loadable, AdLoadCallback callback) {
        this.callback = callback;
        this.loadable = loadable;
    }

    @Override
    public final void execute() {
        AdLoadCallback callback = this.callback;
        callback.onFailed(this.loadable);
    }
}
