package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigJsonWrapper extends JsonHolder {
    public static final String keyName = StringFog.decrypt("", "");
    public static final String keyItems = StringFog.decrypt("", "");
    public static final String keyExtras = StringFog.decrypt("", "");

    public final String getName() {
        JSONObject object;
        synchronized (this) {
            object = this.json;
        }
        return object.optString(keyName);
    }

    public final JSONObject getExtras() {
        JSONObject object;
        synchronized (this) {
            object = this.json;
        }
        return object.optJSONObject(keyExtras);
    }

    public final JSONArray getItems() {
        JSONObject object;
        synchronized (this) {
            object = this.json;
        }
        return object.optJSONArray(keyItems);
    }
}
