package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.VideoClicks;

public final class VideoClickThroughGetter implements Function {
    public final AdBridge provider;

    public VideoClickThroughGetter(AdBridge provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((VideoClicks) args.get(0)).getClickThrough();
    }
}
