package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRequestBuilder {
    public final static String KEY_ONE = StringFog.decrypt("", "");
    public final static String KEY_TWO = StringFog.decrypt("", "");
    public final static String KEY_THREE = StringFog.decrypt("", "");
    public final List networkNames = Arrays.asList(new String[]{StringFog.decrypt("", ""), StringFog.decrypt("", ""), ""});
    public final ArrayList pendingList = new ArrayList<>();
    public final String appKey;
    public final String userId;
    public final String adUnit;
    public final String format;
    public final String source;
    public final String region;
    public JSONObject requestJson;
    public final JSONObject paramsJson;

    public AdRequestBuilder() {
        final List requiredKeys = Arrays.asList(new String[]{StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", "")});
        appKey = StringFog.decrypt("", "");
        userId = StringFog.decrypt("", "");
        adUnit = StringFog.decrypt("", "");
        format = StringFog.decrypt("", "");
        source = StringFog.decrypt("", "");
        region = StringFog.decrypt("", "");
        // decrypted but not stored
        StringFog.decrypt("", "");

        this.requestJson = new JSONObject();
        this.paramsJson = new JSONObject();
        try {
            for (final String key : (List<String>) requiredKeys) {
                paramsJson.put(key, StringFog.decrypt("", ""));
            }
        } catch (final JSONException ignored) {
        }
    }
}
