package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;

import java.util.ArrayList;

public final class FullscreenEventsGetter implements ScriptFunction {
    public final InneractiveProvider provider;

    public FullscreenEventsGetter(InneractiveProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        InneractiveFullscreenVideoContentController controller = (InneractiveFullscreenVideoContentController) args.get(0);
        this.provider.getClass();
        return controller.getEventsListener();
    }
}
