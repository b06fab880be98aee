/*
 * Subclasses TypeToken to capture AnalyticsPayload as the type Gson serializes; EventLogger
 * creates one for each send.
 */
package com.doodlemobile.doodle_bi;

import com.google.gson.reflect.TypeToken;

import app.analytics.AnalyticsPayload;

class EventTypeToken extends TypeToken<AnalyticsPayload> {
    public final EventLogger logger;

    public EventTypeToken(EventLogger logger) {
        this.logger = logger;
    }
}
