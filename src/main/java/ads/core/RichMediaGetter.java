package ads.core;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

public final class RichMediaGetter implements ScriptFunction {
    public final AdObjectHolder richMediaHost;

    public RichMediaGetter(AdObjectHolder adObjectHolder) {
        this.richMediaHost = adObjectHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        AdResponse adResponse = (AdResponse) args.get(0);
        this.richMediaHost.getClass();
        return adResponse.getRichMediaContent();
    }
}
