package ads.core;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendEventTask extends Task3 {
    public final String sessionId;
    public final EventReporter handler;
    public final JSONObject payload;

    public SendEventTask(EventReporter eventReporter, String sessionId, JSONObject payload) {
        this.handler = eventReporter;
        this.sessionId = sessionId;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        EventReporter eventReporter = this.handler;
        String sessionId = this.sessionId;
        JSONObject payload = this.payload;
        // Every registered listener may contribute extra fields to the payload.
        for (Iterator iterator = new HashSet(eventReporter.tags).iterator(); iterator.hasNext();) {
            EventListener2 listener = (EventListener2) iterator.next();
            JSONObject extras = listener.process(sessionId, payload);
            if (extras != null) {
                ConfigParser.merge(payload, extras, false);
            }
        }
        JSONObject ids = new JSONObject();
        try {
            ids.put(JsonKeys.SESSION_ID, payload.remove(JsonKeys.SESSION_ID));
            ids.put(JsonKeys.EVENT_ID, payload.remove(JsonKeys.EVENT_ID));
        } catch (JSONException e) {
        }
        eventReporter.reporter.send(sessionId, payload, ids, new CampaignKeyTask(eventReporter, sessionId));
    }
}
