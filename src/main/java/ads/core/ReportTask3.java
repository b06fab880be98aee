package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ReportTask3 extends Task3 {
    public final AdUnitHandler owner;

    public ReportTask3(AdUnitHandler adUnitHandler, AdLoadable adLoadable, int i, String str) {
        this.owner = adUnitHandler;
    }

    @Override // ads.core.Task3
    public final void execute() {
        UnitState unitState = this.owner.parent.state;
        StringFog.decrypt("", "");
        AdSdkCore.handleUnit(unitState.session.key);
    }
}
