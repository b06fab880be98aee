/*
 * Describes one analytics upload as a Gson-mapped object: each @SerializedName fixes the JSON key,
 * so a Java field can be renamed freely, but editing an annotation changes the output. The
 * constructor sets only the app id and event list. Callers fill in the public device, session and
 * acquisition fields, while eventType and platform start with fixed values. Each nested Event
 * records its own timestamp when created.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import t5.TimestampFormatter;

public class AnalyticsPayload {
    @SerializedName("bi_af_id")
    public String afId;

    @SerializedName("bi_ad_id")
    public String adId;

    @SerializedName("bi_session_id")
    public String sessionId;

    @SerializedName("bi_client_version")
    public String clientVersion;

    @SerializedName("bi_ab_version")
    public String abVersion;

    @SerializedName("bi_user_country")
    public String userCountry;

    @SerializedName("bi_sdk_version")
    public String sdkVersion;

    /**
     * With Gson's default settings, String fields still null are dropped from the JSON, but
     * primitives such as this int are always written, as 0 when never set.
     */
    @SerializedName("bi_time_zone_offset")
    public int timeZoneOffset;

    @SerializedName("bi_device_name")
    public String deviceName;

    @SerializedName("bi_device_type")
    public String deviceType;

    @SerializedName("bi_hardware_version")
    public String hardwareVersion;

    @SerializedName("bi_manufacturer")
    public String manufacturer;

    @SerializedName("bi_operation_system_version")
    public String operatingSystemVersion;

    @SerializedName("bi_install_date")
    public String installDate;

    @SerializedName("bi_acquisition_source")
    public String acquisitionSource;

    @SerializedName("bi_acquisition_campaign")
    public String acquisitionCampaign;

    @SerializedName("bi_ram_size")
    public int ramSize;

    @SerializedName("bi_jvm_heap_size")
    public int jvmHeapSize;

    @SerializedName("bi_is_arm_64")
    public boolean isArm64;

    @SerializedName("bi_os_api_version")
    public int osApiVersion;

    @SerializedName("doodle_event")
    public String eventType = "record_event";

    @SerializedName("bi_platform")
    public String platform = "Android";

    @SerializedName("app_id")
    public String appId;

    @SerializedName("event_list")
    private List<Event> eventList;

    public AnalyticsPayload(String appId, List<Event> eventList) {
        this.appId = appId;
        // The list is kept as given rather than copied, so changes the caller makes to it before
        // serialization appear in the output.
        this.eventList = eventList;
    }

    public static class Event {
        @SerializedName("bi_event_name")
        private String eventName;

        @SerializedName("payload")
        private Map<String, Object> payload;

        @SerializedName("bi_event_time_stamp")
        private String timeStamp;

        public Event(String eventName, Map<String, Object> payload) {
            this.eventName = eventName;
            this.payload = payload;
            // The time is taken here, at construction, so an event built now and sent later still
            // reports when it was created.
            this.timeStamp = TimestampFormatter.currentTimestamp();
        }
    }
}
