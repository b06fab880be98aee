package ads.core;

import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;

import java.util.ArrayList;

public final class OguryAdListenerFunction implements Function {
    public final OguryAdapter holder;

    public OguryAdListenerFunction(OguryAdapter oguryAdapter) {
        this.holder = oguryAdapter;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        OguryAdapter oguryAdapter = this.holder;
        OguryInterstitialAd ad = (OguryInterstitialAd) arrayList.get(0);
        OguryInterstitialAdListener listener = (OguryInterstitialAdListener) arrayList.get(1);
        oguryAdapter.getClass();
        ad.setListener(listener);
        return null;
    }
}
