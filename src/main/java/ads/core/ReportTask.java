package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;

public final class ReportTask extends Task3 {

    public final EventDispatcher sender;
    public final ReportParams params;
    public final CloseTask callback;

    public ReportTask(EventDispatcher sender, ReportParams params, CloseTask callback) {
        this.sender = sender;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            String countKey = this.sender.message + StringFog.decrypt("", "");
            int tempCount = 0;
            try {
                tempCount = this.sender.client.store.counter.count(countKey);
            } catch (Throwable ignored) {
            }
            if (tempCount <= 10000) {
                String string = this.sender.message + this.params.key;
                if (TextUtils.isEmpty(string)) {
                    Logger.warn(EventDispatcher.describe(this.sender), StringFog.decrypt("", ""), StringFog.decrypt("", ""), null, null, true);
                    return;
                }
                String req;
                try {
                    req = this.params.toJson().toString();
                } catch (JSONException ignored) {
                    return;
                }
                Logger.info(EventDispatcher.describe(this.sender), StringFog.decrypt("", ""), StringFog.decrypt("", ""), req, true);
                this.sender.client.putValue(string, req);
            }
        } finally {
            if (this.callback != null) {
                TaskRunner.submit(this.callback);
            }
        }
    }
}
