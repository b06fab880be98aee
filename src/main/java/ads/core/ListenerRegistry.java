package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

/**
 * Registry of view listeners.
 */
public final class ListenerRegistry {

    public static ListenerRegistry instance;
    public final ArrayList entries = new ArrayList<>();
    /**
     * List of active listeners.
     */
    public final ArrayList listeners = new ArrayList<>();
    public final AdEventListener eventListener = new AdEventListener(this);

    static {
        StringFog.decrypt("", "");
    }

    /**
     * Gets the singleton instance.
     * @return ListenerRegistry
     */
    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    /**
     * Removes a view listener.
     * @param callback ViewListener.
     */
    public final void unregister(ViewListener callback) {
        synchronized (this) {
            this.listeners.remove(callback);
            if (this.listeners.size() == 0) {
                FrameDispatcher handler = FrameDispatcher.getInstance();
                AdEventListener observer = this.eventListener;
                handler.getClass();
                TaskRunner.runAsync(new UnregistrationTask(handler, observer));
            }
        }
    }

    /**
     * Adds a view listener.
     * @param callback View Listener.
     */
    public final void register(ViewListener callback) {
        synchronized (this) {
            this.listeners.add(callback);
        }
        FrameDispatcher handler = FrameDispatcher.getInstance();
        AdEventListener observer = this.eventListener;
        handler.getClass();
        TaskRunner.runAsync(new RegistrationTask(handler, observer));
        TaskRunner.runAsync(new RegisterNotifyTask(this, callback));
    }
}
