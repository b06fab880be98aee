package ads.core;

import java.util.ArrayList;

import app.gesture.InterstitialAd2;

public final class AdViewGetter implements Function {
    public final AdRegistrationHolder target;

    public AdViewGetter(AdRegistrationHolder adRegistrationHolder) {
        this.target = adRegistrationHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((InterstitialAd2) arrayList.get(0)).getAdView();
    }
}
