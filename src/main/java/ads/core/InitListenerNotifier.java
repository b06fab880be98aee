package ads.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

import java.util.concurrent.CopyOnWriteArraySet;

public final class InitListenerNotifier extends BaseTask {
    public final AdQualitySdkImpl sdk;

    public InitListenerNotifier(AdQualitySdkImpl sdkImpl) {
        this.sdk = sdkImpl;
    }

    @Override
    public final void execute() {
        for (ISAdQualityInitListener listener : (CopyOnWriteArraySet<ISAdQualityInitListener>) sdk.initListeners) {
            if (listener != null) {
                listener.adQualitySdkInitSuccess();
            }
        }
        sdk.initListeners.clear();
    }
}
