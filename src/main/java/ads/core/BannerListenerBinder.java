package ads.core;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdWrapperListener;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressView;

import java.util.ArrayList;

public final class BannerListenerBinder implements Function {

    public final AdConfigService bannerAdapter;

    public BannerListenerBinder(AdConfigService bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public Object invoke(
            ArrayList<Object> args,
            ScriptContext scriptContext
    ) {
        bannerAdapter.getClass();
        PAGBannerAdWrapperListener adCallback = (PAGBannerAdWrapperListener) args.get(1);
        ((BannerExpressView) args.get(0)).setExpressInteractionListener(adCallback);
        return null;
    }
}
