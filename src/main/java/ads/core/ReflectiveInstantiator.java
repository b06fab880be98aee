package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1466;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class ReflectiveInstantiator extends ArgumentChecks {

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static Object instantiate(BridgeCallContext caller, ArrayList<Object> args) {
        Class<?> cls = (Class<?>) castAt(args, 0, Class.class);
        List<Object> constructorArgs = new ArrayList<Object>();
        if (args.size() > 1) {
            constructorArgs = (List<Object>) castAt(args, 1, List.class);
        }
        List<Object> parameterTypes = null;
        if (args.size() > 2) {
            parameterTypes = (List<Object>) castAt(args, 2, List.class);
        }
        Constructor<?> c = null;
        try {
            if (parameterTypes != null) {
                Class<?>[] types = new Class<?>[parameterTypes.size()];
                parameterTypes.toArray(types);
                String tag = ReflectionUtils.TAG;
                c = cls.getConstructor(types);
                return c.newInstance(constructorArgs.toArray());
            } else {
                String tag = ReflectionUtils.TAG;
                // Pick the first public constructor whose parameters accept the given arguments
                for (Constructor<?> item : cls.getConstructors()) {
                    if (item.getParameterTypes().length == constructorArgs.size()) {
                        if (ReflectionUtils.argumentsMatch(item.getParameterTypes(), constructorArgs)) {
                            c = item;
                            break;
                        }
                    }
                }
                return c.newInstance(constructorArgs.toArray());
            }
        } catch (Exception e) {
            String description = StringFog.decrypt("", "") + cls.getName() + StringFog.decrypt("", "") + constructorArgs + (parameterTypes != null ? StringFog.decrypt("", "") + parameterTypes : "");
            throw new u1466(caller, caller.location, description, e);
        }
    }
}
