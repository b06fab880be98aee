package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BridgeFunctions extends ArgumentChecks {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static JSONObject getCachedJson(BridgeCallContext bridgeCallContext) {
        return bridgeCallContext.cachedJson;
    }

    public static void mergeJson(ArrayList arrayList) {
        ConfigParser.merge((JSONObject) ArgumentChecks.castAt(arrayList, 0, JSONObject.class), (JSONObject) ArgumentChecks.castAt(arrayList, 1, JSONObject.class), arrayList.size() > 2 ? ((Boolean) ArgumentChecks.castAt(arrayList, 2, Boolean.class)).booleanValue() : true);
    }

    public static void setCachedJson(BridgeCallContext bridgeCallContext, ArrayList arrayList) {
        JSONObject jSONObject = (JSONObject) ArgumentChecks.castAt(arrayList, 0, JSONObject.class);
        bridgeCallContext.getClass();
        bridgeCallContext.cachedJson = ConfigParser.copy(jSONObject, true);
    }

    public static JSONObject toJsonArg(ArrayList arrayList) {
        JSONObject jSONObject = (JSONObject) ArgumentChecks.castAt(arrayList, 0, JSONObject.class);
        return ConfigParser.copy(jSONObject, arrayList.size() > 1 ? ((Boolean) ArgumentChecks.castAt(arrayList, 1, Boolean.class)).booleanValue() : true);
    }
}
