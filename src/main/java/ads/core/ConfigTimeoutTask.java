package ads.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ConfigTimeoutTask extends BackgroundTask {
    public final SdkConfig owner;

    public ConfigTimeoutTask(SdkConfig sdkConfig) {
        this.owner = sdkConfig;
    }

    @Override
    public void run() {
        ConfigEnvironment environment;
        synchronized (this.owner) {
            SdkConfig sdkConfig;
            sdkConfig = this.owner;
            environment = sdkConfig.environment;
        }
        if (!environment.settings.isReady()) {
            SdkCore sdk = this.owner.resultListener.holder.sdk;
            SdkCore.notifyListeners(sdk.listener, ISAdQualityInitError.NO_NETWORK_CONNECTION, StringFog.decrypt("", ""));
        } else if (!this.owner.isLoading()) {
            SdkCore sdk = this.owner.resultListener.holder.sdk;
            SdkCore.notifyListeners(sdk.listener, ISAdQualityInitError.CONFIG_LOAD_TIMEOUT, StringFog.decrypt("", ""));
        }
    }
}
