package ads.core;

import java.util.ArrayList;

// Вызывает узел, временно поставив себя в начало цепочки
public final class ChainedTask implements VoidAction {
    public final ArrayList chain;
    public final MediationNode handler;
    public final Scope target;
    public final BridgeCallContext eventData;

    public ChainedTask(ArrayList chain, MediationNode handler, Scope target, BridgeCallContext eventData) {
        this.chain = chain;
        this.handler = handler;
        this.target = target;
        this.eventData = eventData;
    }

    @Override
    public final void run() {
        chain.add(0, this);
        handler.invokeWithScope(target, target.parent, eventData, chain);
        chain.remove(0);
    }
}
