/*
 * Holds the attribution media source and campaign taken from a conversion-data map, both in memory
 * and in SharedPreferences so they survive restarts. Data may arrive before or after init, because
 * onConversionData keeps the map statically and the constructor replays it. dataReady becomes true
 * only after a map containing af_status has been applied.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ConversionStore {
    public final SharedPreferences prefs;

    public String mediaSource;
    public String campaign;

    /**
     * EventLogger.init reads this flag to decide whether to copy the source and campaign.
     */
    public boolean dataReady;

    public ConversionStore(Context context) {
        prefs = context.getSharedPreferences("BI_CONVERSION_SP", Context.MODE_PRIVATE);
        dataReady = prefs.getBoolean("DATA_READY_KEY", false);
        mediaSource = prefs.getString("MS_KEY", null);
        campaign = prefs.getString("CMP_KEY", null);
        // Replays conversion data received before init, so arrival order does not matter.
        applyConversionData(ConversionStore.conversionData);
    }

    public static ConversionStore instance;

    public static ConversionStore getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Only the first call creates the store.
        if (instance != null) return;
        instance = new ConversionStore(context);
    }

    public static Map<String, Object> conversionData;

    public static void onConversionData(Map<String, Object> data) {
        ConversionStore.conversionData = data;
        if (instance != null) instance.applyConversionData(data);
    }

    public final String getStringValue(Map<String, Object> data, String key) {
        Object data_k = data.get(key);
        if (data_k != null) {
            return data_k.toString();
        }
        return null;
    }

    /**
     * Maps without af_status change nothing. The status "organic", in any case, sets both fields
     * to "organic"; any other status copies media_source and campaign, which become null when
     * absent.
     */
    public void applyConversionData(Map<String, Object> data) {
        if (data == null) return;
        String status = getStringValue(data, "af_status");
        if (status != null) {
            if (status.equalsIgnoreCase("organic")) {
                mediaSource = "organic";
                campaign = "organic";
            } else {
                mediaSource = getStringValue(data, "media_source");
                campaign = getStringValue(data, "campaign");
            }
            prefs.edit()
                    .putString("MS_KEY", mediaSource)
                    .putString("CMP_KEY", campaign)
                    .putBoolean("DATA_READY_KEY", true)
                    .apply();
            dataReady = true;
        }
    }
}
