package ads.core;

import com.smaato.sdk.interstitial.InterstitialAdBase;

import java.util.ArrayList;

public final class CreativeIdFunction implements Function {
    public final AdObjectHolder host;

    public CreativeIdFunction(AdObjectHolder adObjectHolder) {
        this.host = adObjectHolder;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdObjectHolder adObjectHolder = this.host;
        InterstitialAdBase interstitialAdBase = (InterstitialAdBase) arrayList.get(0);
        adObjectHolder.getClass();
        return interstitialAdBase.getCreativeId();
    }
}
