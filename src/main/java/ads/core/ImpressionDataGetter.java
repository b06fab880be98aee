package ads.core;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.ArrayList;

public final class ImpressionDataGetter implements Function {
    public final ImpressionHolder owner;

    public ImpressionDataGetter(ImpressionHolder impressionHolder) {
        this.owner = impressionHolder;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext amScope) {
        return ((ImpressionData)list.get(0)).getAllData();
    }
}
