package ads.core;

import android.app.Activity;
import android.app.Application;

public abstract class SdkInitializer {
    public static void initialize(Application application, Activity activity) {
        AdPool.getInstance().start(application, activity);
        FrameDispatcher frameDispatcher = FrameDispatcher.getInstance();
        synchronized (frameDispatcher) {
            TaskRunner.execute(new TaskScheduler(frameDispatcher));
        }
        OverlayManager.getInstance().attach();
    }
}
