package ads.core;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class DisplayTask extends Task3 {
    public final Activity activity;
    public final SessionOwner owner;

    public DisplayTask(SessionOwner sessionOwner, Activity activity) {
        this.owner = sessionOwner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        EventTracker tracker = this.owner.session.tracker;
        String event = StringFog.decrypt("", "");
        BackgroundExecutor.execute(new TrackEventTask(tracker, event));
        AdSessionHolder adSessionHolder = this.owner.session;
        adSessionHolder.sendEvent(StringFog.decrypt("", ""), SessionOwner.buildPayload(this.owner, this.activity));
    }
}
