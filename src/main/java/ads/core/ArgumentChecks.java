package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentChecks {

    public static boolean isInstanceAt(List<Object> args, int index, Class<?> cls) {
        Object item = args.get(index);
        return item == null || cls.isAssignableFrom(item.getClass());
    }

    public static Object castAt(List<Object> args, int index, Class<?> cls) {
        Object item = args.get(index);
        if (item == null || cls.isAssignableFrom(item.getClass())) {
            return item;
        }
        throw new ClassCastException(StringFog.decrypt("", "") + item.getClass().getName() + StringFog.decrypt("", "") + cls.getName());
    }

    public static List<Object> listAt(List<Object> args, int index) {
        List<Object> result = new ArrayList<Object>();
        if (args.size() > index && isInstanceAt(args, index, List.class)) {
            result = (List<Object>) castAt(args, index, List.class);
        }
        return result;
    }
}
