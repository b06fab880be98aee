package ads.core;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerView;

import java.util.ArrayList;

public final class BannerListenerBinder2 implements Function {

    public final AdomainHolder bannerSource;

    public BannerListenerBinder2(AdomainHolder bannerSource) {
        this.bannerSource = bannerSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        BannerView bannerView = (BannerView) args.get(0);
        BannerListener listener = (BannerListener) args.get(1);
        bannerView.setListener(listener);
        return null;
    }
}
