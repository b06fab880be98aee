package ads.core;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class NativeIconFunction implements Function {
    public final AdHost host;

    public NativeIconFunction(AdHost adHost) {
        this.host = adHost;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        this.host.getClass();
        return ((NativeAdView) ArgumentChecks.castAt(arrayList, 0, NativeAdView.class)).getIconView();
    }
}
