package ads.core;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public final class NativeContentBodyViewFunction implements Function {
    public final AdHost holder;

    public NativeContentBodyViewFunction(AdHost adHost) {
        this.holder = adHost;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdHost adHost = this.holder;
        adHost.getClass();
        NativeContentAdView nativeContentAdView = (NativeContentAdView) ArgumentChecks.castAt(arrayList, 0, NativeContentAdView.class);
        return nativeContentAdView.getBodyView();
    }
}
