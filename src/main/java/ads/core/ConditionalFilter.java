package ads.core;

import java.util.ArrayList;
import java.util.List;

public final class ConditionalFilter implements ElementFilter {
    public final Scope adInfo;
    public final RouteHolder context;
    public final BridgeCallContext holder;
    public final List extraArgs;

    public ConditionalFilter(RouteHolder routeHolder, Scope scope, BridgeCallContext bridgeCallContext, List list) {
        this.context = routeHolder;
        this.adInfo = scope;
        this.holder = bridgeCallContext;
        this.extraArgs = list;
    }

    @Override // ads.core.ElementFilter
    public final boolean matches(EmptyMarker emptyMarker) {
        RoutingEntry routingEntry = this.context.route;
        Scope scope = this.adInfo;
        BridgeCallContext bridgeCallContext = this.holder;
        List list = this.extraArgs;
        TypeMatcher typeMatcher = routingEntry.matcher;
        if (typeMatcher == null || typeMatcher.matches(emptyMarker)) {
            if (routingEntry.handler == null) {
                return true;
            }
            ArrayList arrayList = new ArrayList(list);
            arrayList.add(0, emptyMarker);
            MediationNode node = routingEntry.handler;
            node.getClass();
            return node.invokeWithScope(scope, scope.target, bridgeCallContext, arrayList).asBoolean();
        }
        return false;
    }
}
