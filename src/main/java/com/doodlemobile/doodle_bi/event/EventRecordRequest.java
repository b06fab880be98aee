/*
 * JSON body for a batch of app events: an outer request with the app id, an event-name key
 * defaulting to "record_event", and a list of EventRecordSingle entries. Each entry carries a
 * group, content, an int type and a string-to-string payload map. Its timestamp and afId must be
 * filled by setters after construction. Gson writes the @SerializedName keys, so the Java names
 * can change but the keys cannot without changing the JSON.
 */
package com.doodlemobile.doodle_bi.event;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EventRecordRequest {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("doodle_event")
    public String eventName= "record_event";
    @SerializedName("event_list")
    public List<EventRecordSingle> records;
    /**
     * The only constructor; it stores the list as passed, without copying it, and accepts null.
     */
    public EventRecordRequest(String appId,List<EventRecordSingle> list){
        this.appId=appId;
        this.records=list;
    }

    public String getAppID() {
        return appId;
    }

    public String getEventName() {
        return eventName;
    }

    public List<EventRecordSingle> getRecords() {
        return records;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setRecords(List<EventRecordSingle> records) {
        this.records = records;
    }

    public static class EventRecordSingle {
        @SerializedName("timestamp")
        public long timestamp=0;
        @SerializedName("appsflyer_id")
        public String afId;
        @SerializedName("event_type")
        public int eventType;
        @SerializedName("event_group")
        public String eventGroup;
        @SerializedName("event_content")
        public String eventContent;
        @SerializedName("payload")
        public Map<String,String> payload;

        public EventRecordSingle(String eventGroup,String eventContent,Map<String,String> payload,int eventType){
            this.eventGroup=eventGroup;
            this.eventContent=eventContent;
            this.eventType=eventType;
            this.payload=payload;
        }

        public String getAfID() {
            return afId;
        }

        public String getEventContent() {
            return eventContent;
        }

        public String getEventGroup() {
            return eventGroup;
        }

        public int getEventType() {
            return eventType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setAfID(String afId) {
            this.afId = afId;
        }

        public void setEventContent(String eventContent) {
            this.eventContent = eventContent;
        }

        public void setEventGroup(String eventGroup) {
            this.eventGroup = eventGroup;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
