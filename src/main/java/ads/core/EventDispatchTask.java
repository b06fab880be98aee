package ads.core;

import java.util.ArrayList;

public final class EventDispatchTask extends AbstractTask {
    public final boolean enableFlag;
    public final String eventName;
    public final ArrayList payloadList;
    public final ScriptContext adSession;

    public EventDispatchTask(ScriptContext adSession, String eventName, boolean enableFlag, ArrayList payloadList) {
        this.adSession = adSession;
        this.eventName = eventName;
        this.enableFlag = enableFlag;
        this.payloadList = payloadList;
    }

    @Override
    public final void run() {
        BridgeCallContext.invokeEvent(this.adSession.scriptHandler, this.eventName, false, this.enableFlag, this.payloadList);
    }
}
