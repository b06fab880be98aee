package ads.core;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import java.util.ArrayList;

public final class PlacementIdReader implements Function {

    public final PlacementSource placementSource;

    public PlacementIdReader(PlacementSource placementSource) {
        this.placementSource = placementSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        DiagnosticEventRequestOuterClass.DiagnosticEvent event = (DiagnosticEventRequestOuterClass.DiagnosticEvent) args.get(0);
        return event.getPlacementId();
    }
}
