package ads.core;

import android.view.View;

import org.json.JSONObject;

public final class NoOpWebListener implements ActionHandler {
    @Override
    public void onAttach(JSONObject event, View view, Object extra) {
    }

    @Override
    public void onDetach(JSONObject event, View view, Object extra) {
    }

    @Override
    public void onStart(JSONObject event, View view, Object extra) {
    }

    @Override
    public void onComplete(JSONObject event, View view, ViewContext context, Object extra) {
    }

    @Override
    public void onSwitch(JSONObject event, View view, WebBridgeListener listener, Object extra) {
    }

    @Override
    public void onPause(JSONObject event, View view, Object extra) {
    }

    @Override
    public void onFail(JSONObject event, View view, ViewContext context, Object extra) {
    }

    @Override
    public void onResume(JSONObject event, View view, Object extra) {
    }
}
