package ads.core;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * View 到弱引用的映射容器，写入时通知 handler
 */
public final class WeakViewMap extends WeakHashMap implements ListenerMarker {
    // 委托 handler 对象
    public final AdService2 handler;
    // hold 监听对象
    public final ScriptContext listener;

    public WeakViewMap(AdService2 handler, WeakHashMap listenerMap, ScriptContext listener) {
        super();
        this.handler = handler;
        // handler 需在复制已有条目之前赋值，因为 put() 会通知它；此时 listener 仍为 null
        putAll(listenerMap);
        this.listener = listener;
    }

    /**
     * 添加映射并通知 handler
     */
    @Override
    public final Object put(Object obj, Object value) {
        View view = (View) obj;
        WeakReference reference = (WeakReference) value;
        handler.reportPut(this, listener,
                StringFog.decrypt("", ""), view, reference);
        return (WeakReference) super.put(view, reference);
    }

    @Override
    public final Object unwrap() {
        return this;
    }
}
