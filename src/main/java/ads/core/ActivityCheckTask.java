package ads.core;

import android.app.Activity;

public final class ActivityCheckTask extends Task3 {

    public final ActivityController owner;
    public final Activity activity;


    public ActivityCheckTask(ActivityController owner, Activity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        if (ActivityController.shouldHandle(this.owner, this.activity)) {
            this.owner.callbacks.getClass();
        }
    }
}
