package ads.core;

import com.inmobi.media.ads.network.common.model.Ad;

import java.util.ArrayList;

public final class CreativeIdExtractor implements Function {
    public final RewardsService creativeSource;

    public CreativeIdExtractor(final RewardsService creativeSource) {
        this.creativeSource = creativeSource;
    }

    @Override
    public final Object invoke(final ArrayList descriptor, final ScriptContext replacements) {
        final Ad ad = (Ad) descriptor.get(0);
        return ad.getCreativeId();
    }
}
