package ads.core;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

/**
 * Store View Getter
 */
public final class StoreViewGetter implements Function {

    public final AdHost owner;


    public StoreViewGetter(AdHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        this.owner.getClass();
        return ((NativeAppInstallAdView) ArgumentChecks.castAt(parameters, 0, NativeAppInstallAdView.class)).getStoreView();
    }
}
