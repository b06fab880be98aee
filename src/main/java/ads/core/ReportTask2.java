package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class ReportTask2 extends Task {
    public final AdSdkCore session;

    public ReportTask2(AdSdkCore adSdkCore) {
        this.session = adSdkCore;
    }

    @Override
    public final void execute() {
        EventQueue eventQueue = this.session.eventQueue;
        String eventName = StringFog.decrypt("", "");
        TaskRunner.postEvent(new EventTask(eventQueue, eventName));
        this.session.sendEvent(StringFog.decrypt("", ""), new JSONObject());
    }
}
