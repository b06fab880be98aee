package ads.core;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewEventTask extends Task3 {
   public final ActionHandler adapter;
   public final JSONObject obj;
   public final View view;
   public final KeyEvent.Callback activity;

   public ViewEventTask(ActionHandler adapter, JSONObject obj, View view, KeyEvent.Callback activity) {
      super();
      this.adapter = adapter;
      this.obj = obj;
      this.view = view;
      this.activity = activity;
   }

   @Override
   public final void execute() {
      ActionHandler handler = this.adapter;
      JSONObject object = this.obj;
      handler.onAdClicked(object, this.view, this.activity);
   }
}
