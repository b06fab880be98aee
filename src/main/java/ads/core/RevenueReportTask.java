package ads.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Collections;

public final class RevenueReportTask extends Task3 {
    public final ActivityOwner owner;
    public final ISAdQualityCustomMediationRevenue revenue;

    public RevenueReportTask(ActivityOwner owner, ISAdQualityCustomMediationRevenue customMediationRevenue) {
        this.owner = owner;
        this.revenue = customMediationRevenue;
    }

    @Override
    public final void execute() {
        this.owner.bridge.call(StringFog.decrypt("", ""), Collections.singletonList(ActivityOwner.toPayload(this.owner, this.revenue)));
    }
}
