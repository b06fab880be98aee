package ads.core;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public final class AdListenerBinder implements Function {
    public final AdService2 service;

    public AdListenerBinder(AdService2 service) {
        this.service = service;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdService2 service = this.service;
        AdView adView = (AdView) list.get(0);
        AdListener adListener = (AdListener) list.get(1);
        service.getClass();
        adView.setAdListener(adListener);
        return null;
    }
}
