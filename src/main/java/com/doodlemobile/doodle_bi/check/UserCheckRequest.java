/*
 * Single-object JSON body that identifies a user by appId, gadId, androidId and afId. Its
 * event-name key is "check_user_event" unless eventName is reassigned.
 */
package com.doodlemobile.doodle_bi.check;

import com.google.gson.annotations.SerializedName;

public class UserCheckRequest {
    @SerializedName("app_id")
    public String appId;

    @SerializedName("doodle_event")
    public String eventName= "check_user_event";

    @SerializedName("gad_id")
    public String gadId;

    @SerializedName("android_id")
    public String androidId;

    @SerializedName("af_id")
    public String afId;

    public UserCheckRequest(String appId, String gadId, String androidId, String afId) {
        this.appId = appId;
        this.gadId = gadId;
        this.androidId = androidId;
        this.afId = afId;
    }
}
