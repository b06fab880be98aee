package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class DelayedStatCheck extends Task3 {
    public final EventDispatcher owner;
    public final SdkCoreRef source;

    public DelayedStatCheck(EventDispatcher eventDispatcher, SdkCoreRef sdkCoreRef) {
        super();
        this.owner = eventDispatcher;
        this.source = sdkCoreRef;
    }

    @Override
    public final void execute() {
        EventDispatcher eventDispatcher = this.owner;
        StatsClient statsClient = eventDispatcher.client;
        String key = eventDispatcher.message + StringFog.decrypt("", "");
        CounterStore counterStore = statsClient.store;
        int iA = 0;
        try {
            iA = counterStore.storage.getInt(key);
        } catch (Throwable th) {
        }
        TaskRunner.submit(new DelayedLoadTask(this, iA));
    }
}
