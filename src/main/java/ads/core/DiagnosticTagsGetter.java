package ads.core;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import java.util.ArrayList;

public final class DiagnosticTagsGetter implements ScriptFunction {
    public final PlacementSource source;

    public DiagnosticTagsGetter(PlacementSource source) {
        this.source = source;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        DiagnosticEventRequestOuterClass.DiagnosticEvent event = (DiagnosticEventRequestOuterClass.DiagnosticEvent) args.get(0);
        this.source.getClass();
        return event.getStringTagsMap();
    }
}
