package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 广点通 sdk 适配器信息定义
 */
public final class GdtAdapter extends AdapterInfo {
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class<?> getSdkClass() {
        return GDTAdSdk.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseBridge createFactory() {
        return new AdService(StringFog.decrypt("", ""));
    }
}
