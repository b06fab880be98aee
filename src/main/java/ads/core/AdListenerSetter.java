package ads.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

public final class AdListenerSetter implements ScriptFunction {
    public final AdHost adHost;

    public AdListenerSetter(AdHost adHost) {
        this.adHost = adHost;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        ((PublisherAdView) Arguments.getEntry(args, 0, PublisherAdView.class)).setAdListener((AdListener) Arguments.getEntry(args, 1, AdListener.class));
        return null;
    }
}
