package ads.core;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;

import java.util.ArrayList;

public final class LayoutGetter implements Function {

    public final InneractiveProvider source;

    public LayoutGetter(InneractiveProvider source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        InneractiveFullscreenAdActivity activity = (InneractiveFullscreenAdActivity) list.get(0);
        return activity.getLayout();
    }
}
