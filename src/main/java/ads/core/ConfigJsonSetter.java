package ads.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigJsonSetter implements StringCallback {
    public final AdRequestBuilder owner;

    public ConfigJsonSetter(AdRequestBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String amValue) {
        if (!TextUtils.isEmpty(amValue)) {
            try {
                this.owner.requestJson = new JSONObject(amValue);
            } catch (JSONException amException) {}
        }
    }
}
