package ads.core;

import com.ironsource.adqualitysdk.sdk.i.u5e6;
import com.ironsource.adqualitysdk.sdk.i.u628;

public final class ApplyStateTask extends Task3 {
    public final AdListener2 host;
    public final String key;
    public final u628 state;

    public ApplyStateTask(AdListener2 adListener2, String str, u628 u628Var) {
        super();
        this.host = adListener2;
        this.key = str;
        this.state = u628Var;
    }

    @Override
    public final void execute() {
        AdListener2 adListener2 = this.host;
        AdStateLogger adStateLogger = adListener2.find(this.key);
        if (adStateLogger != null) {
            adStateLogger.errorType = this.state;
            adStateLogger.onStateChanged(u5e6.ﻏ);
            AdListener2.notifyChanged(adListener2, adStateLogger);
        }
    }
}
