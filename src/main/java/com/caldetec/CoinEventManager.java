package com.caldetec;

import com.caldetec.data.Prefs;

/**
 * The timed coin event that rewards open. Its end time is kept in Prefs, so an open event
 * survives a restart.
 */
public class CoinEventManager {
    public enum State {
        open,
        closed
    }

    private static CoinEventManager instance;

    public State state = State.closed;
    /**
     * Set when an event opens; the screen that shows the event panel clears it.
     */
    public boolean newEvent;
    private long eventEndTime;

    private CoinEventManager() {
        eventEndTime = Prefs.getLong("coin_event_end_time", 0);
        checkEvent();
    }

    public static CoinEventManager getInstance() {
        if (instance == null) {
            instance = new CoinEventManager();
        }
        return instance;
    }

    /**
     * Opens the event for duration milliseconds; an open event is extended by that much.
     */
    public void openEvent(long duration) {
        // Runs first so an event whose end time has already passed counts as closed. It then
        // restarts from now instead of being extended from a past end.
        checkEvent();
        // An open event grows from its current end: two 10-minute opens in a row give 20 minutes
        // from the first.
        long start = state == State.open ? eventEndTime : System.currentTimeMillis();
        eventEndTime = start + duration;
        state = State.open;
        newEvent = true;
        Prefs.putLong("coin_event_end_time", eventEndTime);
        Prefs.flush();
    }

    /**
     * The event is open until its end time.
     */
    public void checkEvent() {
        state = System.currentTimeMillis() < eventEndTime ? State.open : State.closed;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    /**
     * Milliseconds left in the event, 0 when it is closed.
     */
    public long getLeftTime() {
        checkEvent();
        return state == State.open ? eventEndTime - System.currentTimeMillis() : 0;
    }
}
