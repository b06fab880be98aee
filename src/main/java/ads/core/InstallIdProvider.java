package ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.UUID;

public abstract class InstallIdProvider {
    public static final String INSTALL_ID_KEY = StringFog.decrypt("", "");

    public static String getInstallId(Context context) {
        String string = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), StringFog.decrypt("", ""));
        if (string != null) {
            return string;
        }
        Logger.log(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringFog.decrypt("", ""), 0);
        String str = INSTALL_ID_KEY;
        String string2 = sharedPreferences.getString(str, null);
        if (TextUtils.isEmpty(string2)) {
            string2 = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(str, string2).commit();
        }
        return string2;
    }
}
