package ads.core;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.util.ArrayList;

public final class ConfigDataGetter implements Function {

    public final AdConfigService source;

    public ConfigDataGetter(AdConfigService source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        TTAdConfig config = (TTAdConfig) list.get(0);
        return config.getData();
    }
}
