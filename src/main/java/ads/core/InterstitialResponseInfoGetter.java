package ads.core;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class InterstitialResponseInfoGetter implements ScriptFunction {
    public final AdContextHolder interstitialHost;

    public InterstitialResponseInfoGetter(AdContextHolder adContextHolder) {
        this.interstitialHost = adContextHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        this.interstitialHost.getClass();
        InterstitialAd interstitialAd = (InterstitialAd) Arguments.getEntry(args, 0, InterstitialAd.class);
        return interstitialAd.getResponseInfo();
    }
}
