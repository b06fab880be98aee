package ads.core;

import com.hyprmx.android.sdk.placement.PlacementType;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class PlacementTypeSpec extends AdapterInfo {
    @Override
    public final String getName() {
        return StringFog.decrypt(
                "",
                ""
        );
    }

    @Override
    public final Class getSdkClass() {
        return PlacementType.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt(
                "",
                ""
        );
    }

    @Override
    public final BaseBridge createFactory() {
        return new DependencyProvider(StringFog.decrypt(
                "",
                ""
        ));
    }
}
