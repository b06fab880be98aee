package ads.core;

import android.content.Context;

import org.json.JSONObject;

public final class RequestParams {
    public final AdConfig callback;
    public final Context context;
    public final boolean enabled;
    public final JSONObject json;
    public final String url;

    public RequestParams(JSONObject json, String url, AdConfig callback, Context context, boolean enabled) {
        this.json = json;
        this.url = url;
        this.callback = callback;
        this.context = context;
        this.enabled = enabled;
    }
}
