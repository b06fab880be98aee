package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

/**
 * 配置数据对象定义
 */
public final class AdConfig4 {

    public String url;
    public String name;
    public String label;
    public String clickUrl;
    public boolean enabled;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public AdConfig4(JSONObject json) {
        if (json != null) {
            name = json.optString(StringFog.decrypt("", ""));
            label = json.optString(StringFog.decrypt("", ""));
            url = json.optString(StringFog.decrypt("", ""));
            clickUrl = json.optString(StringFog.decrypt("", ""));
            enabled = json.optBoolean(StringFog.decrypt("", ""));
        }
    }
}
