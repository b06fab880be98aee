package ads.core;

import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.ArrayList;

public final class InterstitialListenerSetter implements Function {
    public final FairBidProvider adapter;

    public InterstitialListenerSetter(FairBidProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        Interstitial.setInterstitialListener(
                (InterstitialListener) args.get(0)
        );
        return null;
    }
}
