package ads.core;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityLifecycleHandler extends ActivityCallbacksBase {
    public final ActivityLifecycleTracker owner;

    public ActivityLifecycleHandler(ActivityLifecycleTracker activityLifecycleTracker) {
        super();
        this.owner = activityLifecycleTracker;
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.owner.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        this.owner.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        ActivityLifecycleTracker activityLifecycleTracker = this.owner;
        activityLifecycleTracker.mainHandler.postDelayed(new PauseCheckTask(activityLifecycleTracker, activity), 500L);
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        ActivityLifecycleTracker activityLifecycleTracker = this.owner;
        if (activityLifecycleTracker.active) {
            activityLifecycleTracker.active = false;
            activityLifecycleTracker.host.resume(activity);
        }
        activityLifecycleTracker.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.owner.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        this.owner.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override // ads.core.ActivityCallbacksBase, android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        this.owner.mainHandler.removeCallbacksAndMessages(null);
    }
}
