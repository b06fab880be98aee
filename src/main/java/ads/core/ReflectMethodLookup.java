package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ReflectMethodLookup extends ArgumentChecks {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static ArrayList findMethods(ArrayList arrayList) {
        MethodQuery methodQuery = (MethodQuery) ArgumentChecks.castAt(arrayList, 1, MethodQuery.class);
        Object objectCastAt = arrayList.get(0);
        return objectCastAt instanceof Class ? ReflectionUtils.findMethods((Class) ArgumentChecks.castAt(arrayList, 0, Class.class), methodQuery) : ReflectionUtils.findMethods(ArgumentChecks.castAt(arrayList, 0, Object.class).getClass(), methodQuery);
    }

    public static Method findMethod(ArrayList arrayList) {
        MethodQuery methodQuery = (MethodQuery) ArgumentChecks.castAt(arrayList, 1, MethodQuery.class);
        Object objectCastAt = arrayList.get(0);
        if (!(objectCastAt instanceof Class)) {
            ArrayList arrayListA = ReflectionUtils.findMethods(ArgumentChecks.castAt(arrayList, 0, Object.class).getClass(), methodQuery);
            if (arrayListA.isEmpty()) {
                return null;
            }
            return (Method) arrayListA.get(0);
        }
        ArrayList arrayListA2 = ReflectionUtils.findMethods((Class) ArgumentChecks.castAt(arrayList, 0, Class.class), methodQuery);
        if (arrayListA2.isEmpty()) {
            return null;
        }
        return (Method) arrayListA2.get(0);
    }

    public static ReflectCall newBuilder() {
        return new ReflectCall();
    }
}
