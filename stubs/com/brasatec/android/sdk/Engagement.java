/* Stand-in for the deltaDNA-style analytics SDK (outside service): an engagement request; no reply comes here. */
package com.brasatec.android.sdk;

import org.json.JSONObject;

public class Engagement extends Event<Engagement> {
    public Engagement(String decisionPoint) {
        super(decisionPoint);
    }

    /** The engage service's reply: there is no engage service here, so there is none. */
    public JSONObject getJson() {
        return null;
    }
}
