package ads.core;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class UnifiedNativeIconProvider implements Function {
    public final AdHost target;

    public UnifiedNativeIconProvider(AdHost adHost) {
        this.target = adHost;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        return ((UnifiedNativeAdView) ArgumentChecks.castAt(arguments, 0, UnifiedNativeAdView.class)).getIconView();
    }
}
