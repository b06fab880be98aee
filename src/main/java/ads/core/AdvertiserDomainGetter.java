package ads.core;

import com.fyber.inneractive.sdk.external.ImpressionData;

import java.util.ArrayList;

public final class AdvertiserDomainGetter implements Function {
    public final InneractiveProvider provider;

    public AdvertiserDomainGetter(InneractiveProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((ImpressionData) args.get(0)).getAdvertiserDomain();
    }
}
