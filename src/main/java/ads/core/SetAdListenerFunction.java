package ads.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;

public final class SetAdListenerFunction implements Function {
    public final AdHost host;

    public SetAdListenerFunction(AdHost adHost) {
        this.host = adHost;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        this.host.getClass();
        BaseAdView baseAdView = (AdManagerAdView) ArgumentChecks.castAt(arrayList, 0, AdManagerAdView.class);
        this.host.getClass();
        baseAdView.setAdListener((AdListener) ArgumentChecks.castAt(arrayList, 1, AdListener.class));
        return null;
    }
}
