package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.AdData;

public final class HtmlFunction implements Function {
    public final AdBridge owner;

    public HtmlFunction(AdBridge owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext scriptContext) {
        AdData data = (AdData) args.get(0);
        return data.getHtml();
    }
}
