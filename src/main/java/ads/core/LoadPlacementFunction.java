package ads.core;

import com.vungle.warren.model.Placement;
import com.vungle.warren.persistence.Repository;

import java.util.ArrayList;

public final class LoadPlacementFunction implements Function {
    public final PlacementService service;

    public LoadPlacementFunction(final PlacementService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext scriptContext) {
        final Repository repository = (Repository) list.get(0);
        final String id = (String) list.get(1);
        return (Placement) repository.load(id, Placement.class).get();
    }
}
