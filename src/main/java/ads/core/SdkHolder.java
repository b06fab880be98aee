package ads.core;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SdkHolder {
    public static final String configKey = StringFog.decrypt("",
            "");
    public static final SdkHolder INSTANCE = new SdkHolder();
    public volatile ProviderHolder client;
    public final Object lock = new Object();

    public final void reset() {
        synchronized (this.lock) {
            this.client = null;
            ConfigManager.INSTANCE.clear();
        }
    }

    public final void init(Context context, String str) {
        synchronized (this.lock) {
            if (this.client == null) {
                String appKey = AppKeyFormatter.format(str);
                ProviderHolder providerHolder = new ProviderHolder(new SdkInfo(IronSourceAdQuality.getSDKVersion(), appKey));
                providerHolder.sources.byIndex.put(1, NamedEntry.of(configKey));
                providerHolder.start(context);
                this.client = providerHolder;
            }
        }
    }
}
