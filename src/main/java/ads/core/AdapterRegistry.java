package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.LinkedHashMap;

public abstract class AdapterRegistry {
    public static String registerAdapters(AdapterInfo[] adapterInfoArr, LinkedHashMap linkedHashMap, String str, String str2, String str3) {
        linkedHashMap.put(str, Arrays.asList(adapterInfoArr));
        return StringFog.decrypt(str2, str3);
    }
}
