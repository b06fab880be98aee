package ads.core;

import org.json.JSONObject;

public abstract class JsonHolder {
    public JSONObject json;
    public AdRequestBuilder callback;

    public final synchronized JSONObject getJson() {
        return this.json;
    }

    public synchronized void setJson(JSONObject jSONObject) {
        this.json = jSONObject;
    }
}
