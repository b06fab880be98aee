package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class DelayedLoadTask extends Task3 {
    public final DelayedStatCheck owner;
    public final int delayMs;

    public DelayedLoadTask(DelayedStatCheck delayedStatCheck, int i) {
        super();
        this.owner = delayedStatCheck;
        this.delayMs = i;
    }

    @Override
    public final void execute() {
        int iOptInt;
        SdkCoreRef sdkCoreRef = this.owner.source;
        int i = this.delayMs;
        if (sdkCoreRef.core.getSettings() != null && i >= sdkCoreRef.core.getSettings().getMaxCount()) {
            iOptInt = 0;
        } else {
            AdSdkCore adSdkCore = sdkCoreRef.core;
            if (adSdkCore.getSettings() == null || ((SdkConfig) BaseConfig.getInstance()).debugMode) {
                iOptInt = 100;
            } else {
                RemoteSettings remoteSettingsK = adSdkCore.getSettings();
                synchronized (remoteSettingsK) {
                    iOptInt = remoteSettingsK.json.optInt(StringFog.decrypt("", ""), remoteSettingsK.timeoutMillis);
                }
            }
        }
        AdSdkCore adSdkCore2 = sdkCoreRef.core;
        adSdkCore2.handler.removeCallbacksAndMessages(null);
        adSdkCore2.handler.postDelayed(new SafeRunnable(adSdkCore2), iOptInt);
    }
}
