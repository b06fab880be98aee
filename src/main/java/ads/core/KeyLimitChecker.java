package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class KeyLimitChecker {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static final Set reservedKeys = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[] { StringFog.decrypt("", ""), StringFog.decrypt("", "") })));

    // True when the key is new and the map already holds five entries beyond the reserved keys it contains.
    public static boolean isKeyLimitReached(AbstractMap paramAbstractMap, String paramString) {
        if (paramAbstractMap.containsKey(paramString))
            return false;
        int i = paramAbstractMap.size();
        int j = 0;
        Iterator<String> iterator = reservedKeys.iterator();
        while (iterator.hasNext()) {
            if (paramAbstractMap.containsKey(iterator.next()))
                j++;
        }
        return (i >= j + 5);
    }
}
