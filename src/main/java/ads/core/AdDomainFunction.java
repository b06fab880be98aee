package ads.core;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class AdDomainFunction implements Function {
    public final AdomainHolder holder;

    public AdDomainFunction(AdomainHolder adomainHolder) {
        this.holder = adomainHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdomainHolder adomainHolder = this.holder;
        Ad ad = (Ad) arrayList.get(0);
        int intValue = ((Integer) arrayList.get(1)).intValue();
        adomainHolder.getClass();
        return ad.getAdomain(intValue);
    }
}
