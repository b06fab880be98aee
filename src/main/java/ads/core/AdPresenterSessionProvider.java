package ads.core;

import com.smaato.sdk.core.ad.AdPresenter;

import java.util.ArrayList;

public final class AdPresenterSessionProvider implements Function {
    public final AdObjectHolder target;

    public AdPresenterSessionProvider(AdObjectHolder adObjectHolder) {
        this.target = adObjectHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        AdPresenter presenter = (AdPresenter) arguments.get(0);
        return presenter.getSessionId();
    }
}
