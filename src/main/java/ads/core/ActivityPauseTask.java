package ads.core;

import android.app.Activity;

public final class ActivityPauseTask extends Task {
    public final ActivityController owner;
    public final Activity activity;

    public ActivityPauseTask(ActivityController activityController, Activity activity) {
        this.owner = activityController;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        if (ActivityController.isTracked(owner, activity)) {
            owner.lifecycleCallbacks.onActivityPaused(activity);
        }
    }
}
