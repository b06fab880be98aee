package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

/**
 * 获取 AdParams 中的视频重定向地址
 */
public final class VideoRedirectUrlGetter implements Function {

    public final AdBridge provider;

    public VideoRedirectUrlGetter(AdBridge provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        AdParams params = (AdParams) args.get(0);
        return params.getVideoRedirectUrl();
    }
}
