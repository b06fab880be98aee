package ads.core;

import android.app.Activity;

/**
 * Activity Lifecycle Listener
 */
public final class ActivityLifecycleListener extends ActivityCallbacksBase {

    public final AdSdkCore owner;


    public ActivityLifecycleListener(AdSdkCore owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResume(Activity activity) {
        AdSdkCore owner = this.owner;
        if (owner.resumePending) {
            TaskRunner.runAsync(new ReportTask2(owner));
        }
        owner.resumePending = false;
    }

    @Override
    public final void onPause(Activity activity) {
        this.owner.handlePause();
    }
}
