package ads.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class FrameDispatcher {
    public static FrameDispatcher instance;

    public final HashMap tasks = new HashMap();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdController controller;
    public FrameCallbackHandler frameCallback;

    public boolean running;

    public static synchronized FrameDispatcher getInstance() {
        if (instance == null) {
            instance = new FrameDispatcher();
        }
        return instance;
    }

    public static void start(FrameDispatcher dispatcher) {
        if (!dispatcher.running && !new HashMap(dispatcher.tasks).isEmpty()) {
            dispatcher.running = true;
            TaskRunner.execute(new FramePostTask(dispatcher));
        }
    }
}
