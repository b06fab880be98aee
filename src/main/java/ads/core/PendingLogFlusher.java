package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class PendingLogFlusher extends Task3 {

    public final ActivityDestroyListener host;

    public PendingLogFlusher(ActivityDestroyListener host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        if (host.owner.active) {
            host.owner.manager.dispatch(StringFog.decrypt("", ""), new ArrayList<Object>());
            host.owner.active = false;
        }
    }
}
