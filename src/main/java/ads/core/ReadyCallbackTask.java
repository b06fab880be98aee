package ads.core;

public final class ReadyCallbackTask extends Task3 {

    public final DataStore callback;
    public final SdkConfig host;

    public ReadyCallbackTask(SdkConfig host, DataStore callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        host.dataStore = this.callback;
        boolean loading;
        synchronized (host) {
            loading = host.loading;
        }
        if (loading) {
            callback.onReady();
        }
    }
}
