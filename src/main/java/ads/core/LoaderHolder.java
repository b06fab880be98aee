package ads.core;

public final class LoaderHolder {
    public final RoutingEntry loader;

    public LoaderHolder() {
        loader = new RoutingEntry();
    }
}
