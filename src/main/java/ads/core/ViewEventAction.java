package ads.core;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewEventAction extends Task3 {

    public final ActionHandler listener;

    public final JSONObject payload;

    public final View view;

    public final ViewContext callbackInfo;

    public final KeyEvent.Callback keyCallback;

    public ViewEventAction(
            final ActionHandler listener,
            final JSONObject payload,
            final View view,
            final ViewContext callbackInfo,
            final KeyEvent.Callback keyCallback) {
        super();
        this.listener = listener;
        this.payload = payload;
        this.view = view;
        this.callbackInfo = callbackInfo;
        this.keyCallback = keyCallback;
    }

    @Override
    public final void execute() {
        this.listener.handleViewEvent(this.payload, this.view, this.callbackInfo, this.keyCallback);
    }
}
