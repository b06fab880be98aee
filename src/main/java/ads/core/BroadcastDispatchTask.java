package ads.core;

import android.content.Intent;
import android.util.Log;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class BroadcastDispatchTask extends Task3 {
    public final ArrayList<RequestSourceHolder> receivers;

    public BroadcastDispatchTask(ArrayList<RequestSourceHolder> arrayList, JSONObject jSONObject) {
        this.receivers = arrayList;
        this.payload = jSONObject;
    }

    public final JSONObject payload;

    @Override
    public final void execute() {
        Iterator it = this.receivers.iterator();
        while (it.hasNext()) {
            RequestSourceHolder requestSourceHolder = (RequestSourceHolder) it.next();
            JSONObject jSONObject = this.payload;
            TaskQueue queue = TaskQueue.getInstance(requestSourceHolder.provider.manager.context);
            Intent putExtra = new Intent(JsonKeys.BROADCAST_ACTION).putExtra(JsonKeys.EXTRA_PAYLOAD, jSONObject.toString());
            if (queue.enabled) {
                synchronized (queue.receivers) {
                    putExtra.getAction();
                    String resolveTypeIfNeeded = putExtra.resolveTypeIfNeeded(queue.appContext.getContentResolver());
                    putExtra.getData();
                    String scheme = putExtra.getScheme();
                    putExtra.getCategories();
                    boolean debug = (putExtra.getFlags() & 8) != 0;
                    if (debug) {
                        Log.v(TaskQueue.TAG, StringFog.decrypt("", "") + resolveTypeIfNeeded + StringFog.decrypt("", "") + scheme + StringFog.decrypt("", "") + putExtra);
                    }
                    ArrayList arrayList = (ArrayList) queue.actions.get(putExtra.getAction());
                    if (arrayList != null) {
                        if (debug) {
                            Log.v(TaskQueue.TAG, StringFog.decrypt("", "") + arrayList);
                        }
                        if (arrayList.size() > 0) {
                            if (arrayList.get(0) != null) {
                                throw new ClassCastException();
                            }
                            if (debug) {
                                StringFog.decrypt("", "");
                                throw null;
                            }
                            throw null;
                        }
                    }
                }
            }
        }
    }
}
