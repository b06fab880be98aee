package ads.core;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public abstract class ActivityWebViewHandler implements ActionHandler {
    @Override public void onShow(JSONObject event, View view, Object listener) {
        handleShow(event, view, (Activity) listener);
    }

    @Override public void onHide(JSONObject event, View view, Object listener) {
        handleHide(event, view, (Activity) listener);
    }

    @Override public void onClick(JSONObject event, View view, Object listener) {
        handleClick(event, view, (Activity) listener);
    }

    @Override public void onTimer(JSONObject event, View view, ViewContext listener1, Object listener2) {
        handleTimer(event, view, listener1, (Activity) listener2);
    }

    @Override public void onStatus(JSONObject event, View view, WebBridgeListener listener1, Object listener2) {
        handleStatus(event, view, listener1, (Activity) listener2);
    }

    @Override public void onError(JSONObject event, View view, Object listener) {
        handleError(event, view, (Activity) listener);
    }

    @Override
    public void onProgress(JSONObject event, View view, ViewContext listener1, Object listener2) {
        handleProgress(event, view, listener1, (Activity) listener2);
    }

    @Override
    public void onLoad(JSONObject event, View view, Object listener) {
        handleLoad(event, view, (Activity) listener);
    }

    public abstract void handleShow(JSONObject event, View target, Activity activity);
    public abstract void handleHide(JSONObject event, View target, Activity activity);
    public abstract void handleClick(JSONObject event, View target, Activity activity);
    public abstract void handleTimer(JSONObject event, View target, ViewContext params, Activity activity);
    public abstract void handleStatus(JSONObject event, View target, WebBridgeListener params, Activity activity);
    public abstract void handleError(JSONObject event, View target, Activity activity);

    public abstract void handleProgress(JSONObject event, View target, ViewContext listener, Activity activity);
    public abstract void handleLoad(JSONObject event, View target, Activity activity);
}
