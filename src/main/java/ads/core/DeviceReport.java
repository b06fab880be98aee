package ads.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReport {
    public static final String TAG = StringFog.decrypt("", "");
    public final Context context;
    public final AdConfig appInfo;
    public final long sessionStart;

    public DeviceReport(Context context, AdConfig config, long sessionStart) {
        this.context = context;
        this.appInfo = config;
        this.sessionStart = sessionStart;
        new ContextHolder(this.context);
    }

    public JSONObject fillPayload(JSONObject devInfo, boolean sendCarrier, boolean sendSerial, boolean sendNetworkCodes) throws JSONException {
        if (devInfo == null) devInfo = new JSONObject();
        devInfo = ConfigParser.copy(devInfo, false);

        if (!TextUtils.isEmpty(appInfo.primaryId)) {
            devInfo.put(StringFog.decrypt("", ""), appInfo.primaryId);
        } else if (!TextUtils.isEmpty(appInfo.fallbackId)) {
            devInfo.put(StringFog.decrypt("", ""), appInfo.fallbackId);
        }

        String region = appInfo.region;
        if (!TextUtils.isEmpty(region)) {
            devInfo.put(StringFog.decrypt("", ""), region);
        }

        if (sendSerial) {
            if (this.sessionStart > 0) {
                devInfo.put(StringFog.decrypt("", ""), this.sessionStart);
            }

            devInfo.put(StringFog.decrypt("", ""), appInfo.appVersion);
            devInfo.put(StringFog.decrypt("", ""), appInfo.deviceIdType);
            String sessionId;
            synchronized (appInfo) {
                sessionId = appInfo.sessionId;
            }
            devInfo.put(StringFog.decrypt("", ""), sessionId);
            devInfo.put(StringFog.decrypt("", ""), appInfo.appName);
            devInfo.put(StringFog.decrypt("", ""), Calendar.getInstance().getTimeZone().getRawOffset() / 3600000D);
            devInfo.put(StringFog.decrypt("", ""), IronSourceAdQuality.getSDKVersion());

            // The platform value depends on which of the two classes can be loaded
            String platform;
            try {
                Class.forName(StringFog.decrypt("", ""));
                platform = PackageInfoHelper.primaryPlatform;
            } catch (ClassNotFoundException e1) {
                try {
                    Class.forName(StringFog.decrypt("", ""));
                    platform = PackageInfoHelper.secondaryPlatform;
                } catch (ClassNotFoundException e2) {
                    platform = PackageInfoHelper.defaultPlatform;
                }
            }
            devInfo.put(StringFog.decrypt("", ""), platform);

            devInfo.put(StringFog.decrypt("", ""), Build.MODEL);
            devInfo.put(StringFog.decrypt("", ""), Build.MANUFACTURER);
            devInfo.put(StringFog.decrypt("", ""), StringFog.decrypt("", ""));

            devInfo.put(StringFog.decrypt("", ""), Build.VERSION.RELEASE);
            PackageInfoHelper.addPackageInfo(this.context, devInfo);

            try {
                if (this.context.checkCallingOrSelfPermission(StringFog.decrypt("", "")) == 0) {
                    ConfigParser.merge(devInfo, DeviceInfo.collectRestrictedInfo(this.context), false);
                }
            } catch (Throwable e) {
                Logger.error(DeviceInfo.logTag, DeviceInfo.logTag, StringFog.decrypt("", ""), e, null, false);
            }

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(StringFog.decrypt("", ""));
                TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(StringFog.decrypt("", ""));
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
                if (networkInfo != null) {
                    devInfo.put(DeviceInfo.NETWORK_STATE, networkInfo.getState());
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        devInfo.put(DeviceInfo.NETWORK_TYPE, networkInfo.getType());
                        devInfo.put(DeviceInfo.NETWORK_TYPE_NAME, networkInfo.getTypeName());
                        devInfo.put(DeviceInfo.NETWORK_SUBTYPE, networkInfo.getSubtype());
                        devInfo.put(DeviceInfo.NETWORK_SUBTYPE_NAME, networkInfo.getSubtypeName());
                        devInfo.put(DeviceInfo.NETWORK_OPERATOR, telephonyManager.getNetworkOperator());
                        devInfo.put(DeviceInfo.NETWORK_OPERATOR_NAME, telephonyManager.getNetworkOperatorName());
                        devInfo.put(DeviceInfo.NETWORK_COUNTRY_ISO, telephonyManager.getNetworkCountryIso());
                        if (sendNetworkCodes) {
                            devInfo.put(DeviceInfo.SIM_OPERATOR, telephonyManager.getSimOperator());
                            devInfo.put(DeviceInfo.SIM_OPERATOR_NAME, telephonyManager.getSimOperatorName());
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(DeviceInfo.logTag, DeviceInfo.logTag, StringFog.decrypt("", ""), e, null, false);
            }

            DeviceInfo.appendSystemInfo(devInfo);
            DeviceInfo.appendRuntimeInfo(devInfo);

            devInfo.put(StringFog.decrypt("", ""), sendCarrier);
            DeviceInfo.appendAppInfo(this.context, devInfo);

            try {
                devInfo.put(DeviceInfo.EXTRAS_KEY, ConfigParser.copy(DeviceInfo.getExtras(), false));
            } catch (JSONException e) {
            }
            try {
                JSONObject adIdStr = new JSONObject(this.appInfo.extraJson);
                adIdStr.remove(StringFog.decrypt("", ""));
                adIdStr.remove(StringFog.decrypt("", ""));
                if (adIdStr.length() > 0) {
                    devInfo.putOpt(StringFog.decrypt("", ""), adIdStr);
                }
            } catch (Exception e) {
                Logger.error(TAG, TAG, StringFog.decrypt("", ""), e, null, false);
            }
        }
        return devInfo;
    }

    public final JSONObject buildPayload(boolean carrier) throws JSONException {
        JSONObject payload = new JSONObject();
        payload = fillPayload(payload, carrier, true, false);
        Context context = this.context;
        try {
            String adIdStr = context.getSharedPreferences(StringConstants.keySecond, Context.MODE_PRIVATE).getString(StringConstants.keyThird, null);
            if (!TextUtils.isEmpty(adIdStr)) {
                payload.put(StringFog.decrypt("", ""), adIdStr);
            }
        } catch (Throwable t) {
            Logger.error(StringConstants.keyFirst, StringConstants.keyFirst, StringFog.decrypt("", ""), t, null, false);
        }
        return payload;
    }
}
