package ads.core;

public final class RoutingEntry {
    public TypeMatcher matcher;
    public MediationNode handler;
}
