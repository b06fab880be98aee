package ads.core;

/**
 * Deferred Action
 */
public final class DeferredAction extends Task3 {

    public final SdkConfig host;
    public final QueuedAction action;


    public DeferredAction(SdkConfig host, QueuedAction action) {
        super();
        this.host = host;
        this.action = action;
    }

    @Override
    public final void execute() {
        boolean loading;
        synchronized (this.host) {
            loading = this.host.loading;
        }
        if (loading) {
            this.action.perform();
        } else {
            this.host.pendingRequests.add(this.action);
        }
    }
}
