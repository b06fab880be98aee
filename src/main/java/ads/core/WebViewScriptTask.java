package ads.core;

import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WebViewScriptTask implements Runnable {

    public final AbstractViewTracker bridge;
    public final JSONObject options;
    public final ArrayList<Object> args;
    public final Object payload;

    public WebViewScriptTask(AbstractViewTracker bridge, Object payload, ArrayList<Object> args, JSONObject options) {
        this.bridge = bridge;
        this.payload = payload;
        this.args = args;
        this.options = options;
    }

    @Override
    public final void run() {
        bridge.attachViews(payload, args);
        AbstractViewTracker.invokeSuperOnLoad(bridge, options, (WebView) args.get(0), payload);
    }
}
