package ads.core;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Objects;

public final class AppOpenAdLoaderFactory implements Function {
    public final AdHost target;

    public AppOpenAdLoaderFactory(AdHost adHost) {
        this.target = adHost;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        AdHost adHost = this.target;
        return new AppOpenAdLoader(Objects.requireNonNull(adHost), (AppOpenAd.AppOpenAdLoadCallback) ArgumentChecks.castAt(arguments, 0, AppOpenAd.AppOpenAdLoadCallback.class), context);
    }
}
