package ads.core;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

/**
 * Rewarded Ad Metadata Getter
 */
public final class RewardedAdMetadataGetter implements Function {

    public final AdFactory owner;


    public RewardedAdMetadataGetter(AdFactory owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdFactory engine = this.owner;
        engine.getClass();
        return ((RewardedAd) ArgumentChecks.castAt(parameters, 0, RewardedAd.class)).getAdMetadata();
    }
}
