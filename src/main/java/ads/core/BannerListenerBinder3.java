package ads.core;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.ArrayList;

public final class BannerListenerBinder3 implements Function {
    public final RewardHolder holder;

    public BannerListenerBinder3(RewardHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        RewardHolder holder = this.holder;
        BannerAdView adView = (BannerAdView) list.get(0);
        BannerAdEventListener bannerAdEventListener = (BannerAdEventListener) list.get(1);
        holder.getClass();
        adView.setBannerAdEventListener(bannerAdEventListener);
        return null;
    }
}
