package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import org.json.JSONObject;

public final class KeyBuilder {
    public final HashMap primaryMap = new HashMap();
    public final HashMap secondaryMap = new HashMap();
    public final HashMap tertiaryMap = new HashMap();

    static {
        StringFog.decrypt("", "");
    }

    public static String formatKey(KeyBuilder keyBuilder, JSONObject json) {
        return json.optString(StringFog.decrypt("", "")) + StringFog.decrypt("", "") + json.optString(StringFog.decrypt("", "")) + json.optString(StringFog.decrypt("", "")) + json.optString(StringFog.decrypt("", ""));
    }
}
