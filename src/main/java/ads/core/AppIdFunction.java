package ads.core;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.util.ArrayList;

public final class AppIdFunction implements Function {
    public final AdConfigService service;

    public AppIdFunction(final AdConfigService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext context) {
        final TTAdConfig config = (TTAdConfig) list.get(0);
        return config.getAppId();
    }
}
