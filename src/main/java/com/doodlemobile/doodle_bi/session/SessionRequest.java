/*
 * Wraps a Session together with the app's id and version into a request body that Gson turns into
 * JSON, with the nested session under "session".
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {

    /**
     * Every request is tagged session_event under the key doodle_event unless setEventName changes
     * it.
     */
    @SerializedName("doodle_event")
    public String eventName = "session_event";

    @SerializedName("app_id")
    public String appId;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("session")
    public Session session;

    /**
     * The event name is not a constructor argument and keeps its default.
     */
    public SessionRequest(String appID, String appVersion, Session session) {
        this.appId = appID;
        this.appVersion = appVersion;
        this.session = session;
    }

    public String getAppID() {
        return appId;
    }

    public void setAppID(String appID) {
        this.appId = appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
