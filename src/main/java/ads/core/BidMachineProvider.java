package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import io.bidmachine.BidMachine;

/**
 * Sdk Provider BidMachine
 */
public final class BidMachineProvider extends AdapterInfo {
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return BidMachine.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseBridge createFactory() {
        return new AdomainHolder(StringFog.decrypt("", ""));
    }
}
