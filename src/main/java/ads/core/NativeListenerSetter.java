package ads.core;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import java.util.ArrayList;

public final class NativeListenerSetter implements ScriptFunction {
    public final AppLovinAdHolder nativeHost;

    public NativeListenerSetter(AppLovinAdHolder appLovinAdHolder) {
        this.nativeHost = appLovinAdHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        AppLovinNativeAdImpl appLovinNativeAdImpl = (AppLovinNativeAdImpl) args.get(0);
        AppLovinNativeAdEventListener appLovinNativeAdEventListener = (AppLovinNativeAdEventListener) args.get(1);
        this.nativeHost.getClass();
        appLovinNativeAdImpl.setEventListener(appLovinNativeAdEventListener);
        return null;
    }
}
