package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class AssetUrlExtractor implements Function {
    public final AdBridge owner;

    public AssetUrlExtractor(AdBridge adBridge) {
        this.owner = adBridge;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        Ad ad = (Ad) arrayList.get(0);
        String assetName = (String) arrayList.get(1);
        return ad.getAssetUrl(assetName);
    }
}
