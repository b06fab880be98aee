package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

public final class ProxyInvocationHandler implements InvocationHandler {

    public static final String hashMethodName = StringFog.decrypt("", "");

    public final InvocationHandlerTarget handler;

    public final Object target;

    public ProxyInvocationHandler(final Object target, final InvocationHandlerTarget handler) {
        this.target = target;
        this.handler = handler;
    }

    @Override
    public final Object invoke(final Object proxy, final Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // this method name hands out the wrapped target itself
        if (hashMethodName.equals(method.getName())) {
            try {
                if (hashMethodName.equals(method.getName())) {
                    return target;
                }
            } catch (final Throwable throwable) {
                AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", "") + method.getName(), throwable, true);
            }

            return null;
        }
        try {
            handler.onInvoke(proxy, method, args);
        } catch (final Throwable throwable) {
            AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", "") + (target != null ? target.toString() : StringFog.decrypt("", "")) + StringFog.decrypt("", "") + method.getName(), throwable, true);
        }

        if (target != null) {
            return method.invoke(target, args);
        }
        if (Object.class.equals(method.getDeclaringClass())) {
            if (args != null) {
                try {
                    // proxies among the arguments are replaced by their handlers
                    final ArrayList<Object> arguments = new ArrayList<>();
                    for (final Object argument : args) {
                        if (Proxy.isProxyClass(argument.getClass())) {
                            final InvocationHandler handler = Proxy.getInvocationHandler(argument);
                            arguments.add(handler);
                        } else {
                            arguments.add(argument);
                        }
                    }
                    args = arguments.toArray();
                } catch (final Throwable throwable) {
                    AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), throwable, true);
                }
            }
            return method.invoke(this, args);
        }
        return null;
    }
}
