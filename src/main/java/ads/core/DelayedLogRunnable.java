package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class DelayedLogRunnable implements Runnable {
    public final LogTracker owner;
    public final JSONObject payload;
    public final boolean includeFlag;
    public final long timestamp;
    public final int count;

    public DelayedLogRunnable(LogTracker logTracker, JSONObject jSONObject, boolean z, long j, int i) {
        this.owner = logTracker;
        this.payload = jSONObject;
        this.includeFlag = z;
        this.timestamp = j;
        this.count = i;
    }

    @Override
    public final void run() {
        LogTracker owner = this.owner;
        JSONObject payload = this.payload;
        boolean includeFlag = this.includeFlag;
        long timestamp = this.timestamp;
        int count = this.count;
        SessionState state = SessionState.getInstance();
        boolean stopped;
        synchronized (state) {
            stopped = state.stopped;
        }
        if (!stopped) {
            try {
                if (owner.startTime > 0L && timestamp > 0L) {
                    payload.put(StringFog.decrypt("", ""), timestamp - owner.startTime);
                }
                if (owner.startCount > 0 && count > 0) {
                    payload.put(StringFog.decrypt("", ""), count - owner.startCount);
                }
                payload.put(StringFog.decrypt("", ""), includeFlag);
            } catch (Exception e) {
                String tag = LogTracker.TAG;
                Logger.reportError(tag, tag,
                        StringFog.decrypt("", ""),
                        e, null, false);
            }
            owner.controller.parent.container.root.core.events.sendEvent(StringFog.decrypt("", ""), payload);
        }
    }
}
