package ads.core;

import java.util.ArrayList;

public final class AdEventListener implements VoidAction {
    public final ListenerRegistry owner;

    public AdEventListener(ListenerRegistry listenerRegistry) {
        this.owner = listenerRegistry;
    }

    @Override // ads.core.VoidAction
    public final void run() {
        ArrayList views = ViewTracker.getTrackedViews();
        TaskRunner.post(new ViewTrackingTask(this, views));
    }
}
