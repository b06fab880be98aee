package ads.core;

import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.ArrayList;

public final class ImpressionDataExtractor implements Function {
    public final NativeAdService owner;

    public ImpressionDataExtractor(NativeAdService nativeAdService) {
        this.owner = nativeAdService;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((LevelPlayImpressionData) arrayList.get(0)).getAllData();
    }
}
