package ads.core;

import android.view.View;

import java.util.ArrayList;

public final class ViewAttachTask extends Task3 {
    public final ViewTrackingTask owner;
    public final View view;

    public ViewAttachTask(ViewTrackingTask viewTrackingTask, View view) {
        super();
        this.owner = viewTrackingTask;
        this.view = view;
    }

    @Override // ads.core.Task3
    public final void execute() {
        ListenerRegistry listenerRegistry = this.owner.owner.registry;
        View view = this.view;
        ListenerRegistry shared = ListenerRegistry.instance;
        synchronized (listenerRegistry) {
            ArrayList listeners = listenerRegistry.activeListeners;
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                Object listener = listeners.get(i);
                i++;
                ((ViewListener) listener).onViewDetached(view);
            }
        }
    }
}
