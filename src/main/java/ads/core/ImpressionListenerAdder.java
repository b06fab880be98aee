package ads.core;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;

public final class ImpressionListenerAdder implements Function {

    public final NativeAdService source;

    public ImpressionListenerAdder(NativeAdService source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        LevelPlayImpressionDataListener listener = (LevelPlayImpressionDataListener) list.get(0);
        LevelPlay.addImpressionDataListener(listener);
        return null;
    }
}
