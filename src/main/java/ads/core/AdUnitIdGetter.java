package ads.core;

import com.yandex.mobile.ads.common.AdInfo;

import java.util.ArrayList;

/**
 * Ad Unit Id Getter
 */
public final class AdUnitIdGetter implements Function {

    public final RewardHolder owner;


    public AdUnitIdGetter(RewardHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        RewardHolder script = this.owner;
        AdInfo result = (AdInfo) parameters.get(0);
        script.getClass();
        return result.getAdUnitId();
    }
}
