/*
 * Holds a batch of ad records as Gson-mapped fields: an outer request with app, device and user
 * ids plus a list of AdRecordSingle entries. Each entry describes one ad record through int codes
 * for provider, type, scenario and version, an eCPM value, and session, placement and A/B test
 * tags. The @SerializedName keys fix the JSON names, so Java fields and accessors can be renamed
 * freely, but renaming a key changes the JSON. No constructor takes appId, so callers set it
 * through setAppID. Callers also add entries to records before the request is serialized.
 */
package com.doodlemobile.doodle_bi.ad;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdRecordRequest {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("doodle_event")
    public String eventName="record_ad";
    @SerializedName("gad_id")
    public String userId;
    @SerializedName("ad_list")
    public List<AdRecordSingle> records=new ArrayList<>();
    @SerializedName("android_id")
    public String androidId;
    @SerializedName("af_id")
    public String afId;
    /**
     * Leaves every id null and records as the empty list from its initializer.
     */
    public AdRecordRequest(){

    }

    /**
     * Sets the user and android ids. afId and appId stay null until their setters run.
     */
    public AdRecordRequest(String uid,String aid){
        userId=uid;
        records=new ArrayList<>();
        androidId=aid;
    }
    /**
     * Stores the caller's list itself, not a copy, so entries the caller adds later also appear in
     * this request.
     */
    public AdRecordRequest(String uid,String aid,String afId,List<AdRecordSingle> list){
        userId=uid;
        records=list;
        androidId=aid;
        this.afId=afId;
    }

    public String getAfID() {
        return afId;
    }

    public String getAndroidID() {
        return androidId;
    }

    public String getAppID() {
        return appId;
    }

    public String getEventName() {
        return eventName;
    }

    public List<AdRecordSingle> getRecords() {
        return records;
    }

    public String getUserID() {
        return userId;
    }

    public void setAfID(String afId) {
        this.afId = afId;
    }

    public void setAndroidID(String androidId) {
        this.androidId = androidId;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setRecords(List<AdRecordSingle> records) {
        this.records = records;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    /**
     * Any int is stored as given for provider, type, scenario and version; this class neither
     * checks nor restricts these codes. ecpm is a float, and enEcpm is a separate String set
     * alongside it.
     */
    public static class AdRecordSingle {
        @SerializedName("attempt")
        public int attempt=0;
        @SerializedName("ad_scenario")
        public int scenario;
        @SerializedName("ad_provider")
        public int provider;
        @SerializedName("ad_type")
        public int type;
        @SerializedName("version")
        public int version;
        @SerializedName("ecpm")
        public float ecpm;
        @SerializedName("en_ecpm")
        public String enEcpm;
        @SerializedName("location")
        public String location;
        @SerializedName("cur_code")
        public String curCode;
        @SerializedName("impression")
        public boolean impression=false;
        /**
         * sessionId, abVersion, placementId and abVersion1 to abVersion3 default to "" rather than
         * null. An entry built with the nine-argument constructor therefore carries empty strings
         * for these keys.
         */
        @SerializedName("session_id")
        public String sessionId="";
        @SerializedName("ab_test_version")
        public String abVersion="";
        @SerializedName("placement_id")
        public String placementId="";
        @SerializedName("ab_test_version_1")
        public String abVersion1="";
        @SerializedName("ab_test_version_2")
        public String abVersion2="";
        @SerializedName("ab_test_version_3")
        public String abVersion3="";

        public AdRecordSingle(int version,int provider,int type,int scenario,String location,float ecpm,String enEcpm,String curCode,boolean impression){
            this.version=version;
            this.provider=provider;
            this.type=type;
            this.scenario=scenario;
            this.location=location;
            this.ecpm=ecpm;
            this.enEcpm=enEcpm;
            this.curCode=curCode;
            this.impression=impression;
        }
        /**
         * Runs the nine-argument constructor first, then overwrites sessionId, abVersion and
         * placementId; a null argument here replaces the "" default with null. abVersion1 to
         * abVersion3 keep "" and change only through their setters.
         */
        public AdRecordSingle(int version,int provider,int type,int scenario,String location,float ecpm,String enEcpm,String curCode,boolean impression,String sessionId,String abVersion,String placementId){
            this(version,provider,type,scenario,location,ecpm,enEcpm,curCode,impression);
            this.sessionId=sessionId;
            this.abVersion=abVersion;
            this.placementId=placementId;
        }
        public String getAbVersion() {
            return abVersion;
        }

        /**
         * The _1, _2 and _3 accessors read abVersion1 to abVersion3, which serialize as
         * ab_test_version_1 to ab_test_version_3.
         */
        public String getAbVersion_1() {
            return abVersion1;
        }

        public String getAbVersion_2() {
            return abVersion2;
        }

        public String getAbVersion_3() {
            return abVersion3;
        }

        public int getAttempt() {
            return attempt;
        }


        public String getCurCode() {
            return curCode;
        }

        public float getEcpm() {
            return ecpm;
        }


        public String getEnEcpm() {
            return enEcpm;
        }

        public String getLocation() {
            return location;
        }

        public String getPlacementID() {
            return placementId;
        }

        public int getProvider() {
            return provider;
        }

        public int getScenario() {
            return scenario;
        }

        public String getSessionID() {
            return sessionId;
        }

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public boolean isImpression() {
            return impression;
        }

        public void setAbVersion(String abVersion) {
            this.abVersion = abVersion;
        }

        /**
         * The parameter is named abVersion, but the value goes into abVersion1; the _2 and _3
         * setters follow the same pattern.
         */
        public void setAbVersion_1(String abVersion) {
            this.abVersion1 = abVersion;
        }

        public void setAbVersion_2(String abVersion) {
            this.abVersion2 = abVersion;
        }

        public void setAbVersion_3(String abVersion) {
            this.abVersion3 = abVersion;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }


        public void setCurCode(String curCode) {
            this.curCode = curCode;
        }

        public void setEcpm(float ecpm) {
            this.ecpm = ecpm;
        }

        public void setEnEcpm(String enEcpm) {
            this.enEcpm = enEcpm;
        }

        public void setImpression(boolean impression) {
            this.impression = impression;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setPlacementID(String placementId) {
            this.placementId = placementId;
        }

        public void setProvider(int provider) {
            this.provider = provider;
        }

        public void setScenario(int scenario) {
            this.scenario = scenario;
        }

        public void setSessionID(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
