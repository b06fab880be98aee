package ads.core;

import com.inmobi.media.ads.network.common.model.Ad;

import java.util.ArrayList;

public final class RewardsFunction implements Function {
    public final RewardsService service;

    public RewardsFunction(final RewardsService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext scriptContext) {
        final Ad ad = (Ad) list.get(0);
        return ad.getRewards();
    }
}
