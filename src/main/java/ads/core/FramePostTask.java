package ads.core;

import android.view.Choreographer;

import java.util.HashMap;
import java.util.Set;

public final class FramePostTask extends Task3 {
    public final FrameDispatcher dispatcher;

    public FramePostTask(FrameDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void execute() {
        if (this.dispatcher.running) {
            HashMap hashMap = new HashMap(this.dispatcher.tasks);
            for (ListenerKey key : (Set<ListenerKey>) hashMap.keySet()) {
                this.dispatcher.handler.post((Runnable) hashMap.get(key));
            }
            FrameDispatcher dispatcher = this.dispatcher;
            if (dispatcher.frameCallback == null) {
                this.dispatcher.frameCallback = new FrameCallbackHandler(this);
            }
            Choreographer.getInstance().postFrameCallback(this.dispatcher.frameCallback);
            return;
        }
        this.dispatcher.frameCallback = null;
    }
}
