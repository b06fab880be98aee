package ads.core;

import java.util.ArrayList;

import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;

public final class MaioListenerFunction implements Function {
    public final MaioAdapter owner;

    public MaioListenerFunction(MaioAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext scriptContext) {
        MaioAdsListenerInterface listener = (MaioAdsListenerInterface) args.get(0);
        MaioAds.setMaioAdsListener(listener);
        return null;
    }
}
