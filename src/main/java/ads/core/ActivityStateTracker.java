package ads.core;

import android.app.Activity;

/**
 * An activity callbacks adapter that tracks activity state
 */
public final class ActivityStateTracker extends ActivityCallbacksBase {
    public final BridgeCallContext owner;

    public ActivityStateTracker(BridgeCallContext owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityPaused(
        Activity activity
    ) {
        owner.sendEvent(JsonKeys.ACTIVITY_PAUSED, BridgeCallContext.describeActivity(owner, activity));
    }

    @Override
    public void onActivityResumed(
        Activity activity
    ) {
        owner.sendEvent(JsonKeys.ACTIVITY_RESUMED, BridgeCallContext.describeActivity(owner, activity));
    }

}
