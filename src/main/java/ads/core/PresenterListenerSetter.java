package ads.core;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.ArrayList;

public final class PresenterListenerSetter implements Function {
    public final AdObjectHolder setter;

    public PresenterListenerSetter(AdObjectHolder adObjectHolder) {
        this.setter = adObjectHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdObjectHolder adObjectHolder = this.setter;
        InterstitialVideoAdPresenter interstitialVideoAdPresenter = (InterstitialVideoAdPresenter) arrayList.get(0);
        InterstitialAdPresenter.Listener listener = (InterstitialAdPresenter.Listener) arrayList.get(1);
        adObjectHolder.getClass();
        interstitialVideoAdPresenter.setListener(listener);
        return null;
    }
}
