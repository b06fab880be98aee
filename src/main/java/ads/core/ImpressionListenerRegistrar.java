package ads.core;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;

public final class ImpressionListenerRegistrar implements Function {
    public final NativeAdService owner;

    public ImpressionListenerRegistrar(NativeAdService nativeAdService) {
        this.owner = nativeAdService;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        IronSource.addImpressionDataListener((ImpressionDataListener) arrayList.get(0));
        return null;
    }
}
