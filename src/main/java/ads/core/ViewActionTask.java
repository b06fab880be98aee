package ads.core;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewActionTask extends Task3 {
    public final ActionHandler handler;
    public final JSONObject object;
    public final View view;
    public final KeyEvent.Callback callback;

    public ViewActionTask(ActionHandler actionHandler, JSONObject jSONObject, View view, KeyEvent.Callback callback) {
        super();
        this.handler = actionHandler;
        this.object = jSONObject;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        this.handler.handle(this.object, this.view, this.callback);
    }
}
