package ads.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceInfo {
    public static final String logTag = StringFog.decrypt("", "");

    public static final String trafficRateKey = StringFog.decrypt("", "");
    public static final String rxBytesKey = StringFog.decrypt("", "");

    public static final String availMemKey = StringFog.decrypt("", "");
    public static final String thresholdKey = StringFog.decrypt("", "");
    public static final String lowMemoryKey = StringFog.decrypt("", "");
    public static final String totalMemKey = StringFog.decrypt("", "");

    public static final String screenWidthKey = StringFog.decrypt("", "");
    public static final String screenHeightKey = StringFog.decrypt("", "");
    public static final String supplicantStateKey = StringFog.decrypt("", "");
    public static final String rssiKey = StringFog.decrypt("", "");
    public static final String linkSpeedKey = StringFog.decrypt("", "");
    public static final String timestampKey = StringFog.decrypt("", "");
    public static final String wifiTimestampKey = StringFog.decrypt("", "");
    public static final String firstExtraKey = StringFog.decrypt("", "");
    public static final String secondExtraKey = StringFog.decrypt("", "");
    public static final String thirdExtraKey = StringFog.decrypt("", "");
    public static final String fourthExtraKey = StringFog.decrypt("", "");
    public static final String fifthExtraKey = StringFog.decrypt("", "");
    public static final String sixthExtraKey = StringFog.decrypt("", "");
    public static final String seventhExtraKey = StringFog.decrypt("", "");
    public static final String eighthExtraKey = StringFog.decrypt("", "");
    public static final String ninthExtraKey = StringFog.decrypt("", "");
    public static final String tenthExtraKey = StringFog.decrypt("", "");
    public static final String eleventhExtraKey = StringFog.decrypt("", "");
    public static final String twelfthExtraKey = StringFog.decrypt("", "");
    public static JSONObject screenSizeCache = null;
    public static volatile JSONObject wifiInfoSnapshot;
    public static volatile long wifiInfoSnapshotTime;
    public static JSONObject sharedWifiInfo;

    public static synchronized void updateScreenSize(Context context) {
        try {
            if (context == null) return;
            WindowManager manager = (WindowManager) context.getSystemService(StringFog.decrypt("",
                    ""));

            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    Rect bounds = manager.getCurrentWindowMetrics().getBounds();
                    if (bounds != null) {
                        putScreenSize(bounds.height(), bounds.width());
                        return;
                    }
                } catch (Throwable t) {
                    Logger.logError(logTag, logTag, StringFog.decrypt("", ""), t, null, false);
                }
            }

            Resources resources = context.getResources();
            if (resources == null) return;
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (dm == null) return;
            putScreenSize(dm.heightPixels, dm.widthPixels);
        } catch (Throwable t) {
            Logger.logError(logTag, logTag, StringFog.decrypt("", ""), t, null, false);
        }
    }

    public static JSONObject getWifiInfo(Context context) throws JSONException {
        if (wifiInfoSnapshot != null) {
            BaseConfig baseConfig = (BaseConfig) ConfigProvider.getConfig();
            JSONObject cfg;
            synchronized (baseConfig) {
                cfg = baseConfig.settings;
            }
            int ttl = cfg == null ? 0 : Math.max(0, cfg.optInt(baseConfig.cacheTtlKey, 0));
            if (SystemClock.elapsedRealtime() - wifiInfoSnapshotTime < ttl)
                return ConfigParser.copy(wifiInfoSnapshot, false);
        }
        WifiInfo wifiInfo = ((WifiManager) context.getSystemService(StringFog.decrypt("",
                ""))).getConnectionInfo();
        JSONObject obj = new JSONObject();
        obj.put(wifiTimestampKey, System.currentTimeMillis());
        if (wifiInfo != null) {
            obj.put(rssiKey, wifiInfo.getSupplicantState());
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                obj.put(linkSpeedKey, wifiInfo.getRssi());
                obj.put(timestampKey, wifiInfo.getLinkSpeed());
            }
        }
        wifiInfoSnapshot = obj;
        wifiInfoSnapshotTime = SystemClock.elapsedRealtime();
        return ConfigParser.copy(wifiInfoSnapshot, false);
    }

    public static void putTrafficRate(JSONObject object) {
        try {
            long rx1 = TrafficStats.getTotalRxBytes();
            long t1 = System.currentTimeMillis();
            if (rx1 != -1) {
                Thread.sleep(1000);
                long rx2 = TrafficStats.getTotalRxBytes();
                long t2 = System.currentTimeMillis();
                int sp = Math.round(1000f / (t2 - t1) * (rx2 - rx1));
                object.put(trafficRateKey, sp);
                object.put(rxBytesKey, rx2);
            }
        } catch (Throwable t) {
            Logger.logError(logTag, logTag, StringFog.decrypt("", ""), t, null, false);
        }
    }

    public static int getAvailableMemoryMb(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(StringFog.decrypt("",
                    ""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            return (int) (memoryInfo.availMem / 0x100000L);
        } catch (Throwable e) {
            Logger.logWarning(logTag, StringFog.decrypt("",
                    "") + e.getLocalizedMessage());
        }
        return 0;
    }


    public static synchronized JSONObject getScreenSize() {
        if (screenSizeCache == null) {
            screenSizeCache = new JSONObject();
            try {
                screenSizeCache.put(screenWidthKey, -1);
                screenSizeCache.put(screenHeightKey, -1);
            } catch (JSONException ignored) {
            }
        }
        return screenSizeCache;
    }

    public static void putScreenSize(int height, int width) {
        try {
            if (height > 0 && width > 0) {
                JSONObject cached = getScreenSize();
                cached.put(screenWidthKey, width);
                cached.put(screenHeightKey, height);
            }
        } catch (Throwable t) {
            Logger.logError(logTag, logTag, StringFog.decrypt("", ""), t, null, false);
        }
    }

    public static synchronized void refreshScreenSize(Activity activity) {
        if (activity == null)
            return;
        updateScreenSize(activity.getApplicationContext());
    }

    public static void putMemoryInfo(Context context, JSONObject object) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(StringFog.decrypt("",
                    ""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            object.put(availMemKey, memoryInfo.availMem / 0x100000L);
            object.put(thresholdKey, memoryInfo.threshold / 0x100000L);
            if (memoryInfo.lowMemory) object.put(lowMemoryKey, memoryInfo.lowMemory);
            object.put(totalMemKey, memoryInfo.totalMem / 0x100000L);
        } catch (Throwable e) {
            Logger.logWarning(logTag, StringFog.decrypt("",
                    "") + e.getLocalizedMessage());
        }
    }

    public static void putSharedWifiInfo(JSONObject request) {
        JSONObject shared;
        synchronized (DeviceInfo.class) {
            shared = sharedWifiInfo;
        }
        ConfigParser.merge(request, ConfigParser.copy(shared, false), false);
    }
}
