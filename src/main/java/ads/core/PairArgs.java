package ads.core;

import android.util.Pair;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class PairArgs extends ArgumentChecks {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static Object getSecond(ArrayList arrayList) {
        return ((Pair) ArgumentChecks.castAt(arrayList, 0, Pair.class)).second;
    }

    public static Object getFirst(ArrayList arrayList) {
        return ((Pair) ArgumentChecks.castAt(arrayList, 0, Pair.class)).first;
    }
}
