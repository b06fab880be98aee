package ads.core;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class DispatchKeyEventTask extends Task3 {
    public final ActionHandler dispatcher;
    public final JSONObject params;
    public final View view;
    public final WebBridgeListener state;
    public final KeyEvent.Callback callback;

    public DispatchKeyEventTask(final ActionHandler dispatcher, final JSONObject params,
            final View view, final WebBridgeListener state, final KeyEvent.Callback callback) {
        this.dispatcher = dispatcher;
        this.params = params;
        this.view = view;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        dispatcher.dispatch(params, view, state, callback);
    }
}
