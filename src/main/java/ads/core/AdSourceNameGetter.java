package ads.core;

import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo;

import java.util.ArrayList;

public final class AdSourceNameGetter implements ScriptFunction {
    public final AdContextHolder adSourceHost;

    public AdSourceNameGetter(AdContextHolder adContextHolder) {
        this.adSourceHost = adContextHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        this.adSourceHost.getClass();
        AdSourceResponseInfo adSourceResponseInfo = (AdSourceResponseInfo) Arguments.getEntry(args, 0, AdSourceResponseInfo.class);
        return adSourceResponseInfo.getName();
    }
}
