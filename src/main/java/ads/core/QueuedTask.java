package ads.core;

import java.util.List;

public final class QueuedTask extends Task3 {

    public final MediationNode dispatcher;
    public final BridgeCallContext session;
    public final Scope request;
    public final List<Object> queue;

    public QueuedTask(List<Object> queue, MediationNode dispatcher, Scope request, BridgeCallContext session) {
        this.queue = queue;
        this.dispatcher = dispatcher;
        this.request = request;
        this.session = session;
    }

    @Override
    public final void execute() {
        queue.add(0, this);
        dispatcher.invokeWithScope(request, request.parent, session, queue);
        queue.remove(0);
    }
}
