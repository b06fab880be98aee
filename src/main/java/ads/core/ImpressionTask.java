package ads.core;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ImpressionTask extends Task3 {
    public final SessionOwner session;
    public final Activity activity;

    public ImpressionTask(SessionOwner sessionOwner, Activity activity) {
        super();
        this.session = sessionOwner;
        this.activity = activity;
    }

    @Override // ads.core.Task3
    public final void execute() {
        EventQueue eventQueue = this.session.tracker.queue;
        eventQueue.getClass();
        TaskRunner.post(new EnqueueTask(eventQueue, StringFog.decrypt("", "")));
        this.session.tracker.record(StringFog.decrypt("", ""), SessionOwner.createPayload(this.session, this.activity));
    }
}
