package ads.core;

import com.inmobi.ads.AdContainer;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class PlacementTypeMapper implements Function {

    public final RewardsService mapper;

    public PlacementTypeMapper(RewardsService mapper) {
        this.mapper = mapper;
    }

    @Override
    public Object invoke(
        ArrayList<Object> args,
        ScriptContext scriptContext
    ) {
        String type = (String) args.get(0);
        mapper.getClass();
        if (type.equals(StringFog.decrypt("", ""))) {
            return AdContainer.RenderingProperties.PlacementType.PLACEMENT_TYPE_FULLSCREEN;
        }
        if (type.equals(StringFog.decrypt("", ""))) {
            return AdContainer.RenderingProperties.PlacementType.PLACEMENT_TYPE_INLINE;
        }
        return null;
    }
}
