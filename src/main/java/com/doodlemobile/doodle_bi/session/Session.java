/*
 * Holds one app session as a Gson-serialisable record, with the @SerializedName values giving the
 * JSON keys, so Java field names can change without changing the payload. SessionRequest carries
 * it under the key session.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

/**
 * Session 类
 */
public class Session {

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("appsflyer_id")
    public String afId;

    @SerializedName("status")
    public int status;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    /**
     * Defaults to empty, but the constructor overwrites it with whatever is passed, null included.
     */
    @SerializedName("ab_test_version")
    public String abTestVersion = "";

    public Session(String sessionID, String afID, int status, long startTime, long endTime, String abtestVersion) {
        this.sessionId = sessionID;
        this.afId = afID;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.abTestVersion = abtestVersion;
    }

    /**
     * The accessor names (AbVersion, AfID, SessionID) differ from the field names. Gson serializes
     * the fields with their annotations, not these methods.
     */
    public String getAbVersion() {
        return abTestVersion;
    }

    public void setAbVersion(String abTestVersion) {
        this.abTestVersion = abTestVersion;
    }

    public String getAfID() {
        return afId;
    }

    public void setAfID(String afID) {
        this.afId = afID;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSessionID() {
        return sessionId;
    }

    public void setSessionID(String sessionID) {
        this.sessionId = sessionID;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The text omits abTestVersion, so it is not a full dump of what is serialized.
     */
    @Override
    public String toString() {
        return "Session{" +
                "sessionID='" + sessionId + '\'' +
                ", afID='" + afId + '\'' +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
