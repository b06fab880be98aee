package ads.core;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class BannerExtProtoExtractor implements Function {
    public final AdomainHolder owner;

    public BannerExtProtoExtractor(AdomainHolder adomainHolder) {
        this.owner = adomainHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((Ad.Display.Banner) arrayList.get(0)).getExtProtoList();
    }
}
