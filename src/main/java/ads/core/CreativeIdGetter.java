package ads.core;

import com.smaato.sdk.core.api.ApiAdResponse;

import java.util.ArrayList;

public final class CreativeIdGetter implements Function {
    public final AdObjectHolder target;

    public CreativeIdGetter(AdObjectHolder adObjectHolder) {
        this.target = adObjectHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((ApiAdResponse) arrayList.get(0)).getCreativeId();
    }
}
