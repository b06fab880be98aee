package ads.core;

import com.facebook.ads.Ad;

import java.util.ArrayList;

public final class PlacementIdFunction2 implements Function {

    public final AdService2 service;

    public PlacementIdFunction2(final AdService2 service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext context) {
        final Ad ad = (Ad) list.get(0);
        return ad.getPlacementId();
    }
}
