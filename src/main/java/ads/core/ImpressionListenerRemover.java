package ads.core;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;

public final class ImpressionListenerRemover implements Function {
    public final ImpressionHolder owner;

    public ImpressionListenerRemover(ImpressionHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scope) {
        IronSource.removeImpressionDataListener((ImpressionDataListener)list.get(0));
        return null;
    }
}
