package ads.core;

import java.util.ArrayList;

public final class DestroyTask extends Task3 {
    public final SdkConfig config;

    public DestroyTask(SdkConfig config) {
        this.config = config;
    }

    @Override
    public final void execute() {
        synchronized (this.config) {
            this.config.destroyed = true;
        }
        AdRequestBuilder requestBuilder = this.config.requestBuilder;
        if (requestBuilder != null) {
            requestBuilder.release();
        }
        ArrayList pending = new ArrayList(this.config.pendingCallbacks);
        int size = pending.size();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            ((Callbacks) pending.get(i2)).onDestroy();
        }
        this.config.pendingCallbacks.clear();
        ArrayList registered = new ArrayList(this.config.callbacks);
        int size2 = registered.size();
        while (i < size2) {
            ((Callbacks) registered.get(i)).onDestroy();
            i++;
        }
    }
}
