package ads.core;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;

import java.util.ArrayList;

public final class SetNativeListenerFunction implements Function {
    public final NativeAdService service;

    public SetNativeListenerFunction(final NativeAdService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext context) {
        final LevelPlayNativeAd ad = (LevelPlayNativeAd) list.get(0);
        final LevelPlayNativeAdListener listener = (LevelPlayNativeAdListener) list.get(1);
        ad.setListener(listener);
        return null;
    }
}
