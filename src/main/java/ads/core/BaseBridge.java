package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseBridge extends ArgumentChecks implements BridgeHandler {

    public static final String TAG_BASE2 = StringFog.decrypt("", "");
    public static final String TAG_ALT2 = StringFog.decrypt("", "");
    public static final String TAG_DEFAULT = StringFog.decrypt("", "");
    public static final String TYPE_INT = StringFog.decrypt("", "");
    public static final String TYPE_LONG = StringFog.decrypt("", "");
    public static final String TYPE_DOUBLE = StringFog.decrypt("", "");
    public static final String TYPE_FLOAT = StringFog.decrypt("", "");
    public static final String TYPE_BOOLEAN = StringFog.decrypt("", "");
    public static final String TYPE_CHAR = StringFog.decrypt("", "");
    public static final String TYPE_BYTE = StringFog.decrypt("", "");
    public static final String TYPE_VOID = StringFog.decrypt("", "");
    public static final String TYPE_SHORT = StringFog.decrypt("", "");
    public final String bridgeName;
    public String overrideName;
    public String platformName;
    public Map types;

    public BaseBridge(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public abstract String computePlatform();

    public abstract Class loadClass(String className);

    public abstract HashMap buildTypeMap();

    @Override
    public final Object invoke(BridgeCallContext context, String fnName, ArrayList args, ScriptContext scriptContext, Scope interpreter) {
        Object result = null;
        Function method = (Function) types.get(fnName);
        try {
            if (method != null) {
                result = method.invoke(args, scriptContext);
            } else {
                new com.ironsource.adqualitysdk.sdk.i.q_2(context, interpreter, bridgeName, fnName).ﾒ(bridgeName);
            }
        } catch (Exception e) {
            ErrorLogger2.logError(bridgeName, StringFogAppender.appendDecrypted("", "",
                    DecryptedStringAppender.appendDecrypted("", "",
                            new StringBuilder()
                                    .append(StringFog.decrypt("", "")).append(bridgeName), fnName)),
                    e, null);
        }
        return result;
    }

    public boolean isPrimaryBridge() {
        return this instanceof PrimaryBridge;
    }

    public boolean isSecondaryBridge() {
        return this instanceof EmptyHashMapProvider;
    }

    public final synchronized String getPlatform() {
        if (TextUtils.isEmpty(platformName) || platformName.equals(StringFog.decrypt("", ""))) {
            String result = computePlatform();
            platformName = result;
        }
        return platformName;
    }

    public final Class resolveClass(String className, boolean callerIgnoresErrors) {
        try {
            if (className.contains(StringFog.decrypt("", ""))) {
                try {
                    return Class.forName(className);
                } catch (Throwable e) {
                    if (!callerIgnoresErrors) {
                        return null;
                    }
                    ErrorLogger2.logError(ReflectionHelper.TAG, StringFog.decrypt("", "") + className + StringFog.decrypt("", ""), e, null);
                    return null;
                }
            } else {
                char c = 65535;
                switch (className.hashCode()) {
                    case -1325958191:
                        if (className.equals(TYPE_DOUBLE)) {
                            c = 2;
                            break;
                        }
                    case 104431:
                        if (className.equals(TYPE_INT)) {
                            c = 0;
                            break;
                        }
                    case 3029738:
                        if (className.equals(TYPE_BOOLEAN)) {
                            c = 4;
                            break;
                        }
                    case 3039496:
                        if (className.equals(TYPE_BYTE)) {
                            c = 6;
                            break;
                        }
                    case 3052374:
                        if (className.equals(TYPE_CHAR)) {
                            c = 5;
                            break;
                        }
                    case 3327612:
                        if (className.equals(TYPE_LONG)) {
                            c = 1;
                            break;
                        }
                    case 3625364:
                        if (className.equals(TYPE_VOID)) {
                            c = 7;
                            break;
                        }
                    case 97526364:
                        if (className.equals(TYPE_FLOAT)) {
                            c = 3;
                            break;
                        }
                    case 109413500:
                        if (className.equals(TYPE_SHORT)) {
                            c = 8;
                            break;
                        }
                }
                switch (c) {
                    case 0:
                        return int.class;
                    case 1:
                        return long.class;
                    case 2:
                        return double.class;
                    case 3:
                        return float.class;
                    case 4:
                        return boolean.class;
                    case 5:
                        return char.class;
                    case 6:
                        return byte.class;
                    case 7:
                        return void.class;
                    case 8:
                        return short.class;
                    default:
                        return loadClass(className);
                }
            }
        } catch (Throwable e) {
            if (!callerIgnoresErrors) {
                return null;
            }
            ErrorLogger2.logError(this.bridgeName, StringFogAppender.appendDecrypted("", "", DecryptedStringAppender.appendDecrypted("", "", new StringBuilder(), className)), e, null);
            return null;
        }
    }

    public String getName2() {
        String name = overrideName;
        if (name != null) {
            return name;
        }
        return getPlatform();
    }

    public final void dispatchEvent(ListenerMarker listenerMarker, ScriptContext scriptContext, String eventName, Object... extraArgs) {
        EventTask task;
        try {
            ArrayList args = new ArrayList<>(Arrays.asList(extraArgs));
            args.add(0, listenerMarker);
            BridgeCallContext.recordCall(scriptContext.callContext, eventName, true, false, args);
            EventTask beforeTask = new EventTask(scriptContext, eventName, false, args);
            // Failures of the task runner are ignored
            try {
                TaskRunner.execute(beforeTask);
            } catch (Throwable e) {
            }
            task = new EventTask(scriptContext, eventName, true, args);
        } catch (Throwable e) {
            ErrorLogger2.logError(bridgeName, StringFog.decrypt("", "") + this, e, null);
            return;
        }
        try {
            TaskRunner.schedule(new EventTaskWrapper(task));
        } catch (Throwable e) {
        }
    }
}
