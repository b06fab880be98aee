package ads.core;

import io.bidmachine.AdRequestParameters;

import java.util.ArrayList;

/**
 * Ads Type Name Getter
 */
public final class AdsTypeNameGetter implements Function {

    public final AdomainHolder owner;


    public AdsTypeNameGetter(AdomainHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdomainHolder system = this.owner;
        AdRequestParameters result = (AdRequestParameters) parameters.get(0);
        system.getClass();
        return result.getAdsType().getName();
    }
}
