package ads.core;

import android.os.Handler;
import android.os.Looper;

public final class ActivityLifecycleTracker {
    public final ActivityHost host;
    public final Handler mainHandler;
    public boolean active = false;
    public ActivityLifecycleHandler lifecycleListener;

    public ActivityLifecycleTracker(ActivityHost activityHost) {
        this.host = activityHost;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lifecycleListener = new ActivityLifecycleHandler(this);
        AdPool pool = AdPool.getInstance();
        ActivityLifecycleHandler activityLifecycleHandler = this.lifecycleListener;
        synchronized (pool) {
            pool.lifecycleListeners.add(activityLifecycleHandler);
        }
    }

    public final void dispose() {
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.lifecycleListener != null) {
            AdPool pool = AdPool.getInstance();
            ActivityLifecycleHandler activityLifecycleHandler = this.lifecycleListener;
            synchronized (pool) {
                pool.lifecycleListeners.remove(activityLifecycleHandler);
            }
            this.lifecycleListener = null;
        }
    }
}
