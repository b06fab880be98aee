package ads.core;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public abstract class ReflectionLoader {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
        StringFog.decrypt("", "");
    }

    public static Object loadReflectively(Context context) {
        try {
            String className = StringFog.decrypt("", "");
            String helperName = ReflectionHelper.HELPER_NAME;
            Class cls = null;
            try {
                cls = Class.forName(className);
            } catch (Throwable e) {
            }
            return ReflectionHelper.findMethod(cls, StringFog.decrypt("", ""), Arrays.asList(new Object[]{context})).invoke(null, context);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
