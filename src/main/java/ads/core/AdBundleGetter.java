package ads.core;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class AdBundleGetter implements Function {
    public final AdomainHolder owner;

    public AdBundleGetter(AdomainHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext ctx) {
        Ad ad = (Ad) args.get(0);
        int idx = (Integer) args.get(1);
        return ad.getBundle(idx);
    }
}
