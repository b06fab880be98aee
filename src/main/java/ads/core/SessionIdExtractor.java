package ads.core;

import com.smaato.sdk.interstitial.InterstitialAdBase;

import java.util.ArrayList;

public final class SessionIdExtractor implements Function {
    public final AdObjectHolder owner;

    public SessionIdExtractor(AdObjectHolder adObjectHolder) {
        this.owner = adObjectHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((InterstitialAdBase) arrayList.get(0)).getSessionId();
    }
}
