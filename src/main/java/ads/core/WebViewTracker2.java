package ads.core;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewTracker2 extends AbstractTrackingListener implements View.OnLayoutChangeListener {
    public static final String TAG3 = StringFog.decrypt("", "");
    public List entries;
    public String baseUrl;
    public boolean active;
    public boolean loaded;
    public WebViewListenerHub mainTracker;
    public StringFlagPair sender;
    public final WeakHashMap trackedViews = new WeakHashMap();
    public final ArrayList listeners = new ArrayList();

    public static JSONObject decodeJson(WebViewTracker2 webViewTracker2, String str) {
        try {
            String strDecode = URLDecoder.decode(str, StringFog.decrypt("", ""));
            if (!TextUtils.isEmpty(strDecode)) {
                return new JSONObject(strDecode);
            }
        } catch (Exception e) {
            String str2 = TAG3;
            Logger.report(str2, str2, StringFog.decrypt("", ""), e, null, false);
        }
        return new JSONObject();
    }

    public abstract Object buildState(WebView webView);

    @Override
    public final void collect(JSONObject jSONObject, View view, Object obj) {
        WebView webView = (WebView) view;
        jSONObject.remove(JsonKeys.VIEW_DETAILS);
        super.collect(jSONObject, webView, obj);
    }

    @Override
    public final void appendState(JSONObject jSONObject, View view, Object obj) {
        putWindowState(jSONObject, (WebView) view, obj);
    }

    @Override
    public final String getSourceName(Object obj) {
        return this.baseUrl;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        try {
            if ((view instanceof WebView) && this.trackedViews.containsKey((WebView) view)) {
                refreshView((WebView) view);
            }
        } catch (Throwable th) {
            AdLogger.logException(TAG3, StringFog.decrypt("", ""), th, false);
        }
    }

    public final void refreshView(WebView webView) {
        WebViewListenerHub webViewListenerHub = (WebViewListenerHub) this.trackedViews.get(webView);
        if (this.active && webViewListenerHub.holder.loaded) {
            if (!(WebViewClients.getWebViewClient(webView) instanceof DelegatingWebViewClient)) {
                webViewListenerHub.installClient();
            }
            StringFlagPair stringFlagPair = this.sender;
            try {
                TaskRunner.submit(new WebViewScriptInjectTask(stringFlagPair, webView));
            } catch (Exception e) {
                Logger.log(StringFlagPair.TAG, StringFog.decrypt("", "") + e.getLocalizedMessage());
            }
        }
    }

    public final void trackView(WebView webView) {
        if (webView == null) {
            return;
        }
        WeakHashMap weakHashMap = this.trackedViews;
        if (weakHashMap.containsKey(webView)) {
            return;
        }
        String decrypt = StringFog.decrypt("", "");
        WeakHashMap weakHashMap2 = WebViewListenerHub.hubs;
        WebViewListenerHub webViewListenerHub = (WebViewListenerHub) weakHashMap2.get(webView);
        if (webViewListenerHub == null) {
            webViewListenerHub = new WebViewListenerHub(webView, decrypt);
            weakHashMap2.put(webView, webViewListenerHub);
        }
        if (this.mainTracker == null) {
            this.mainTracker = webViewListenerHub;
        }
        weakHashMap.put(webView, webViewListenerHub);
        WebBridgeListener webBridgeListener = new WebBridgeListener(this);
        this.listeners.add(webBridgeListener);
        webViewListenerHub.listeners.add(webBridgeListener);
        refreshView(webView);
        webView.addOnLayoutChangeListener(this);
    }

    public final void putWindowState(JSONObject jSONObject, WebView webView, Object obj) {
        if (webView != null) {
            try {
                jSONObject.put(JsonKeys.HAS_WINDOW, webView.getWindowToken() != null);
            } catch (JSONException unused) {
            }
        }
        super.appendState(jSONObject, webView, obj);
    }
}
