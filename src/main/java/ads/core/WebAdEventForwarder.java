package ads.core;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

import org.json.JSONObject;

public final class WebAdEventForwarder extends WebViewAdEventHandler {
    public final BridgeCallContext bridge;
    public final boolean reportEnabled;

    public WebAdEventForwarder(BridgeCallContext bridgeCallContext, boolean reportEnabled) {
        this.bridge = bridgeCallContext;
        this.reportEnabled = reportEnabled;
    }

    @Override
    public final void fireError(JSONObject jSONObject, WebView webView, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, null, activity);
    }

    @Override
    public final void fireLoad(JSONObject jSONObject, WebView webView, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, null, activity);
    }

    @Override
    public final void fireProgress(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, obj, activity);
    }

    @Override
    public final void fireProgressEvent(JSONObject jSONObject, View view, AdEventData eventData, Object obj) {
        WebView webView = (WebView) view;
        Activity activity = (Activity) obj;
        forward(StringFog.decrypt("", ""), jSONObject, webView, eventData, activity);
    }

    @Override
    public final void fireStatus(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, obj, activity);
    }

    @Override
    public final void fireStatusEvent(JSONObject jSONObject, View view, AdStatusData statusData, Object obj) {
        WebView webView = (WebView) view;
        Activity activity = (Activity) obj;
        forward(StringFog.decrypt("", ""), jSONObject, webView, statusData, activity);
    }

    @Override
    public final void fireTimer(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, obj, activity);
    }

    @Override
    public final void fireTimerEvent(JSONObject jSONObject, View view, AdEventData eventData, Object obj) {
        WebView webView = (WebView) view;
        Activity activity = (Activity) obj;
        forward(StringFog.decrypt("", ""), jSONObject, webView, eventData, activity);
    }

    @Override
    public final void forwardClick(JSONObject jSONObject, WebView webView, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, null, activity);
    }

    @Override
    public final void forwardHide(JSONObject jSONObject, WebView webView, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, null, activity);
    }

    @Override
    public final void forwardShow(JSONObject jSONObject, WebView webView, Activity activity) {
        forward(StringFog.decrypt("", ""), jSONObject, webView, null, activity);
    }

    public final void forward(String str, JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        BridgeCallContext.callEvent(this.bridge, StringBuilderHelper.appendDecrypted("", "", new StringBuilder(), str), this.reportEnabled, false, Arrays.asList(jSONObject, webView, obj, activity));
    }
}
