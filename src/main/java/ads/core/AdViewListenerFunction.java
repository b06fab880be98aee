package ads.core;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class AdViewListenerFunction implements Function {
    public final AdHost host;

    public AdViewListenerFunction(AdHost adHost) {
        this.host = adHost;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        this.host.getClass();
        return ((AdView) ArgumentChecks.castAt(arrayList, 0, AdView.class)).getAdListener();
    }
}
