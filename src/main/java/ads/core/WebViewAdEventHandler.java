package ads.core;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class WebViewAdEventHandler implements ActionHandler {
    @Override public void onShow(JSONObject event, View view, Object listener) {
        handleShow(event, (WebView) view, (Activity) listener);
    }

    @Override public void onHide(JSONObject event, View view, Object listener) {
        handleHide(event, (WebView) view, (Activity) listener);
    }

    @Override public void onClick(JSONObject event, View view, Object listener) {
        handleClick(event, (WebView) view, (Activity) listener);
    }

    @Override public void onTimer(JSONObject event, View view, ViewContext listener1, Object listener2) {
        handleTimer(event, (WebView) view, listener1, (Activity) listener2);
    }

    @Override public void onStatus(JSONObject event, View view, WebBridgeListener listener1, Object listener2) {
        handleStatus(event, (WebView) view, listener1, (Activity) listener2);
    }

    @Override public void onError(JSONObject event, View view, Object listener) {
        handleError(event, (WebView) view, (Activity) listener);
    }

    @Override public void onProgress(JSONObject event, View view, ViewContext listener1, Object listener2) {
        handleProgress(event, (WebView) view, listener1, (Activity) listener2);
    }

    @Override public void onLoad(JSONObject event, View view, Object listener) {
        handleLoad(event, (WebView) view, (Activity) listener);
    }

    public abstract void handleShow(JSONObject event, WebView target, Activity activity);
    public abstract void handleHide(JSONObject event, WebView target, Activity activity);
    public abstract void handleClick(JSONObject event, WebView target, Activity activity);
    public abstract void handleTimer(JSONObject event, WebView target, Object params, Activity activity);
    public abstract void handleStatus(JSONObject event, WebView target, Object params, Activity activity);
    public abstract void handleError(JSONObject event, WebView target, Activity activity);
    public abstract void handleProgress(JSONObject event, WebView target, Object adController, Activity activity);
    public abstract void handleLoad(JSONObject event, WebView target, Activity activity);
}
