package ads.core;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.Reference;

import org.json.JSONObject;

public final class WebBridgeListener implements WebViewListener {
    public final WebViewTracker2 tracker;

    public WebBridgeListener(WebViewTracker2 tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onPageStarted(WebView webView, String url, boolean isVisible) {
        TaskRunner.execute(new UrlLoadDispatcher(this, webView, url, isVisible));
    }

    @Override
    public void onPageFinished(WebView webView) {
        this.tracker.refreshView(webView);
    }

    @Override
    public void onReceivedError(WebView webView, String str, String str2) {
        int queryStart = str2.indexOf('?');
        String host = queryStart < 0 ? str2 : str2.substring(0, queryStart);
        String query = queryStart < 0 ? "" : str2.substring(queryStart + 1);
        if (host.equals(StringFog.decrypt("", ""))) {
            this.tracker.refreshView(webView);
            return;
        }
        if (host.equals(StringFog.decrypt("", ""))) {
            JSONObject decodeJson = WebViewTracker2.decodeJson(this.tracker, query);
            this.tracker.putWindowState(decodeJson, webView, this.tracker.buildState(webView));
            return;
        }
        if (host.equals(StringFog.decrypt("", ""))) {
            JSONObject decodeJson2 = WebViewTracker2.decodeJson(this.tracker, query);
            WebViewTracker2 webViewTracker2 = this.tracker;
            WebViewListenerHub webViewListenerHub = webViewTracker2.mainTracker;
            Reference listenerRef;
            ViewContext viewContext;
            if (webViewListenerHub != null && (listenerRef = webViewListenerHub.holder.listenerRef) != null) {
                viewContext = (ViewContext) listenerRef.get();
            } else {
                viewContext = null;
            }
            this.tracker.onComplete(decodeJson2, webView, viewContext, this.tracker.buildState(webView));
            return;
        }
        if (host.equals(StringFog.decrypt("", ""))) {
            JSONObject decodeJson3 = WebViewTracker2.decodeJson(this.tracker, query);
            decodeJson3.remove(JsonKeys.KEY_EXTRA);
            this.tracker.onPause(decodeJson3, webView, this.tracker.buildState(webView));
            return;
        }
        if (host.equals(StringFog.decrypt("", ""))) {
            JSONObject decodeJson4 = WebViewTracker2.decodeJson(this.tracker, query);
            String optString = decodeJson4.optString(StringFog.decrypt("", ""));
            String optString2 = decodeJson4.optString(StringFog.decrypt("", ""));
            String optString3 = decodeJson4.optString(StringFog.decrypt("", ""));
            String optString4 = decodeJson4.optString(StringFog.decrypt("", ""));
            try {
                AdLogger.reportEvent(optString, optString2, optString3, optString4);
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public void onRedirect(WebView webView, String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(JsonKeys.KEY_URL, str);
            jSONObject.put(JsonKeys.KEY_TYPE, JsonKeys.TYPE_REDIRECT);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(JsonKeys.KEY_EVENT, jSONObject);
            this.tracker.onSwitch(jSONObject2, webView, this, this.tracker.buildState(webView));
        } catch (Exception e) {
            AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }
}
