package ads.core;

import android.app.Activity;

public final class ActivityDestroyListener extends ActivityCallbacksBase {

    public final ActivityOwner owner;

    public ActivityDestroyListener(final ActivityOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        TaskRunner.post(new PendingLogFlusher(this));
    }
}
