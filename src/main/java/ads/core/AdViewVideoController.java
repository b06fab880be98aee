package ads.core;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class AdViewVideoController implements Function {
    public final AdHost provider;

    public AdViewVideoController(AdHost provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((AdView) ArgumentChecks.castAt(args, 0, AdView.class)).getVideoController();
    }
}
