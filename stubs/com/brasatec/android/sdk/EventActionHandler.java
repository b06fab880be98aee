/* Stand-in for the deltaDNA-style analytics SDK (outside service): handlers of an event's engage answer. */
package com.brasatec.android.sdk;

import org.json.JSONObject;

public abstract class EventActionHandler {
    public interface Callback<T> {
        void handle(T value);
    }

    /** Would hand the game parameters of an engage answer to its callback; no answer comes here. */
    public static class GameParametersHandler extends EventActionHandler {
        public GameParametersHandler(Callback<JSONObject> callback) {
        }
    }
}
