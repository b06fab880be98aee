package ads.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

public final class AdQualityListenerForwarder implements ISAdQualityAdListener {
    public final UnitRequest owner;

    public AdQualityListenerForwarder(UnitRequest unitRequest) {
        this.owner = unitRequest;
    }

    @Override
    public final void adClosed(String str, ISAdQualityAdType iSAdQualityAdType) {
        ISAdQualityAdListener listener = this.owner.manager.adQualityListener;
        if (listener != null) {
            listener.adClosed(str, iSAdQualityAdType);
        }
    }

    @Override
    public final void adDisplayed(String str, ISAdQualityAdType iSAdQualityAdType) {
        ISAdQualityAdListener listener = this.owner.manager.adQualityListener;
        if (listener != null) {
            listener.adDisplayed(str, iSAdQualityAdType);
        }
    }
}
