package ads.core;

public final class ContextPair {
    public final BridgeCallContext holder;
    public final MediationNode generator;

    public ContextPair(BridgeCallContext bridgeCallContext, MediationNode mediationNode) {
        this.holder = bridgeCallContext;
        this.generator = mediationNode;
    }
}
