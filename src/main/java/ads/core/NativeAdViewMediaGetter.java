package ads.core;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class NativeAdViewMediaGetter implements Function {
    public final AdHost provider;

    public NativeAdViewMediaGetter(AdHost provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((NativeAdView) ArgumentChecks.castAt(args, 0, NativeAdView.class)).getMediaView();
    }
}
