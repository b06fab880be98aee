package ads.core;

import com.inmobi.media.ads.network.common.model.Ad;

import java.util.ArrayList;

/**
 * 广告实例 context data 读取
 */
public final class ContextDataGetter implements Function {

    public final RewardsService holder;

    public ContextDataGetter(RewardsService holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        Ad ad = (Ad) args.get(0);
        return ad.getContextData();
    }
}
