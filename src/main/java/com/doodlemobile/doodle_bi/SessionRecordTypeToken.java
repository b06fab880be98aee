/*
 * Gives Gson the SessionRecord type, so sendSessionRecord can serialize each record through
 * getType().
 */
package com.doodlemobile.doodle_bi;

import com.google.gson.reflect.TypeToken;

import s5.SessionRecord;

class SessionRecordTypeToken extends TypeToken<SessionRecord> {
    private final SessionLogger sessionLogger;

    public SessionRecordTypeToken(SessionLogger sessionLogger) {
        this.sessionLogger = sessionLogger;
    }
}
