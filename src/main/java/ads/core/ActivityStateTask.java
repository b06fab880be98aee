package ads.core;

import android.app.Activity;

public final class ActivityStateTask extends BackgroundTask {
    public final ActivityController owner;
    public final Activity activity;

    public ActivityStateTask(ActivityController controller, Activity activity) {
        this.owner = controller;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ActivityController.isActive(this.owner, activity)) {
            this.owner.tracker.getClass();
        }
    }
}
