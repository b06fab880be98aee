/*
 * Caches the advertising ID and the Android ID in static fields and hands them to a callback.
 * getID answers at once on the caller's thread when both are already set. Otherwise it starts a
 * new thread that fetches both, stores them and calls back from that background thread.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class IdUtil {
    /**
     * Shared by all callers; empty means not yet fetched.
     */
    public static String advertisingId = "";
    public static String androidId = "";


    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Returns the value just stored.
     */
    public static String setAdvertisingId(String i) {
        advertisingId = i;
        return advertisingId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String setAndroidId(String i) {
        androidId = i;
        return androidId;
    }

    /**
     * 获取IdUtil中存的两个ID
     * @param context
     * @param listener 获取到的id会以回调的形式回来
     */
    public static void getID(Context context, GetIdListener listener) {
        // Both IDs must be non-empty for the cached path; if either is missing, both are fetched
        // again.
        if (advertisingId != null && !advertisingId.equals("") && androidId != null && !androidId.equals("")) {
            //回调
            listener.onListenerCallback(advertisingId, androidId);
            return;
        }

        // getAdvertisingIdInfo blocks and must not run on the main thread, so the work runs on a
        // separate thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // If Play services fail, adInfo stays null and the next step's
                // NullPointerException is caught, leaving advertisingId at its previous value.
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                //store and set value
                try {
                    setAdvertisingId(adInfo.getId());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // The Android ID is read and stored even when the advertising ID failed. The
                // listener is then called on this worker thread, so any UI work in it must be
                // moved to the main thread.
                String android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                setAndroidId(android_id);

                //回调
                listener.onListenerCallback(getAdvertisingId(), getAndroidId());
            }
        };

        new Thread(r).start();

    }

    /**
     * Receives both IDs; either may be empty or null after a failed fetch.
     */
    public interface GetIdListener {
        void onListenerCallback(String adID, String androidID);
    }

}
