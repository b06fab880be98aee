package ads.core;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.Reference;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebEventTask extends BackgroundTask {
    public final WebViewUrlTask context;
    public final String eventName;
    public final Object payload;

    public WebEventTask(WebViewUrlTask context, String eventName, Object payload) {
        this.context = context;
        this.eventName = eventName;
        this.payload = payload;
    }

    @Override
    public void run() {
        WebEventDispatcher tracker;
        WebView view;
        ViewContext host;
        Reference<ViewContext> ref;
        JSONObject object = new JSONObject();
        try {
            object.put(JsonKeys.TAG, context.tag);
            object.put(JsonKeys.TYPE, StringFog.decrypt("", ""));
            object.put(JsonKeys.EVENT_NAME, eventName);
            if (context.flag) {
                object.put(JsonKeys.FLAG, true);
            }
        } catch (JSONException e) {
            LogController.d(StringFog.decrypt("", ""), StringFog.decrypt("", "") + e.getLocalizedMessage());
        }
        tracker = context.owner.tracker;
        view = context.webView;
        WebViewListenerHub hub = tracker.mainTracker;
        host = hub != null && (ref = hub.holder.ref) != null ? ref.get() : null;
        tracker.dispatch(object, view, host, payload);
    }
}
