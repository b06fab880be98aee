package ads.core;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class UnifiedMediaViewGetter implements Function {
    public final AdHost provider;

    public UnifiedMediaViewGetter(AdHost provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((UnifiedNativeAdView) ArgumentChecks.castAt(args, 0, UnifiedNativeAdView.class)).getMediaView();
    }
}
