/* Stand-in for the deltaDNA-style analytics SDK (outside service): records the events it is given in memory, sends nothing. */
package com.brasatec.android.sdk;

import com.brasatec.android.sdk.listeners.EngageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One SDK instance. Recorded events stay in memory so a test can read them; engagement requests
 * are answered with an error, as there is no engage service to ask.
 */
public class DDNA {
    private static final DDNA INSTANCE = new DDNA();

    private final List<Event<?>> recordedEvents = new ArrayList<>();
    private boolean started;
    private String userId;

    public static DDNA instance() {
        return INSTANCE;
    }

    public EventAction recordEvent(Event<?> event) {
        recordedEvents.add(event);
        return new EventAction();
    }

    public <E extends Engagement> void requestEngagement(E engagement, EngageListener<E> listener) {
        listener.onError(new IllegalStateException("no engage service: " + engagement.getName()));
    }

    public boolean isStarted() {
        return started;
    }

    public String getUserId() {
        return userId;
    }

    public void startSdk(String userId) {
        this.userId = userId;
        started = true;
    }

    public void stopSdk() {
        started = false;
    }

    /** The events recorded so far, oldest first. */
    public List<Event<?>> getRecordedEvents() {
        return recordedEvents;
    }
}
