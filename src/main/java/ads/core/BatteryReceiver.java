package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class BatteryReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String logTag = DeviceInfo.logTag;
        JSONObject info = new JSONObject();
        if (intent != null) {
            try {
                int level = intent.hasExtra(StringFog.decrypt("", ""))
                        ? intent.getIntExtra(StringFog.decrypt("", ""), -1) : -1;
                info.put(DeviceInfo.levelKey, level);
                int current = intent.hasExtra(StringFog.decrypt("", ""))
                        ? intent.getIntExtra(StringFog.decrypt("", ""), -1) : -1;
                int total = intent.hasExtra(StringFog.decrypt("", ""))
                        ? intent.getIntExtra(StringFog.decrypt("", ""), -1) : -1;
                info.put(DeviceInfo.percentKey, Math.round(current * 100.0f / total));
            } catch (Throwable error) {
                Logger.error(DeviceInfo.logTag, StringFog.decrypt("", "") + error.getLocalizedMessage());
            }
        }
        synchronized (DeviceInfo.class) {
            DeviceInfo.sharedWifiInfo = info;
        }
    }
}
