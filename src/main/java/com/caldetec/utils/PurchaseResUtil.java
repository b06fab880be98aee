/*
 * Loads festival resource packs from config/Festivalpurchase.csv. For each festival in the next 30
 * days, it downloads that festival's pack when the network is up and the stored version differs
 * from the configured one. getPurchaseRes answers lookups by festival name once loadConfig has
 * run.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.Prefs;
import com.csvreader.CsvReader;
import com.caldetec.managers.PlatformManager;

public class PurchaseResUtil {

    private static Array<PurchaseRes> purchaseResArray;

    public static void loadConfig() {
        purchaseResArray = new Array<PurchaseRes>();
        CsvReader reader = new CsvReader(Gdx.files.internal("config/Festivalpurchase.csv").reader());
        try {
            // The first line is skipped, so the column headers are read from the second line.
            reader.skipRecord();
            reader.readHeaders();
            while (reader.readRecord()) {
                PurchaseRes pr = new PurchaseRes();
                pr.id = ConvertUtil.convertToInt(reader.get("ID"), 0);
                pr.name = reader.get("Name");
                pr.res = reader.get("resource");
                pr.version = reader.get("version");
                purchaseResArray.add(pr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }

        checkPurchaseRes();
    }

    /*未来30天内的节日资源版本有更新的，就去下载*/
    private static void checkPurchaseRes() {
        String lastFestival = null;
        int today = CalendarUtils.getToday();

        for( int i = 0; i < 30; i++ ) {
            // lastFestival suppresses a festival that repeats on following days, even across days
            // with no festival, until a different festival appears.
            int date = CalendarUtils.getGapDay(today, i, true);
            FestivalUtil.FestivalData fd = FestivalUtil.getFestival(date);
            if( fd != null && !fd.getName().equals(lastFestival) ) {
                lastFestival = fd.getName();

                PurchaseRes pr = getPurchaseRes(fd.getName());
                if (pr != null) {
                    if (PlatformManager.instance.isNetworkAvailable()) {
                        // A download starts whenever the version stored under "download" plus the
                        // resource name differs from the configured version.
                        String downloadVersion = Prefs.getString("download" + pr.res, "");
                        if (!downloadVersion.equals(pr.version)) {
                            PlatformManager.instance.download(pr.res, pr.version, "download/purchase/");
                        }
                    }
                }
            }
        }
    }

    public static PurchaseRes getPurchaseRes( String name ) {
        // A linear search that returns the first entry with that name, or null; purchaseResArray
        // is set only by loadConfig, so that must run first.
        for( int i = 0; i < purchaseResArray.size; i++ ) {
            if( purchaseResArray.get(i).name.equals(name) ) {
                return purchaseResArray.get(i);
            }
        }
        return null;
    }

    /**
     * One CSV row: the id, the festival name, the resource name used for the download and the
     * Prefs key, and its version.
     */
    public static class PurchaseRes {
        public int id;
        String name;
        public String res;
        public String version;
    }
}
