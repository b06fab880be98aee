package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdUnitConfig extends BaseUnitConfig {
    public boolean enabled = false;
    public final String name;
    public final int timeout;
    public final String url;
    public final boolean secure;

    public AdUnitConfig(JSONObject jSONObject) {
        this.name = jSONObject.optString(StringFog.decrypt("", ""));
        this.url = jSONObject.optString(StringFog.decrypt("", ""));
        this.timeout = jSONObject.optInt(StringFog.decrypt("", ""), -1);
        boolean optBoolean = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.secure = optBoolean;
        boolean optBoolean2 = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.enabled = optBoolean2;
        this.target = jSONObject.optString(StringFog.decrypt("", ""));
        this.targetList = !TextUtils.isEmpty(jSONObject.optString(StringFog.decrypt("", ""))) ? Arrays.asList(jSONObject.optString(StringFog.decrypt("", "")).split(StringFog.decrypt("", ""))) : null;
        this.required = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.active = jSONObject.optBoolean(StringFog.decrypt("", ""), true);
        this.matchable = !TextUtils.isEmpty(jSONObject.optString(StringFog.decrypt("", ""))) || jSONObject.optBoolean(StringFog.decrypt("", "")) || jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.visible = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.reported = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.tracked = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.monitored = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.logged = jSONObject.optBoolean(StringFog.decrypt("", ""));
        JSONArray optJSONArray = jSONObject.optJSONArray(StringFog.decrypt("", ""));
        if (optJSONArray != null) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                Object opt = optJSONArray.opt(i);
                if (opt != null) {
                    arrayList.add(opt);
                }
            }
            if (arrayList != null) {
                this.items = arrayList;
            }
        }
    }
}
