package ads.core;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractTrackingListener implements ActionHandler {
    public static final String TAG = StringFog.decrypt("", "");
    public ActionHandler delegate;
    public final NoOpWebListener defaults = new NoOpWebListener();

    public abstract String getSourceName(Object source);

    public final JSONObject addTrackingFields(JSONObject jSONObject, Object obj) {
        try {
            if (!jSONObject.has(JsonKeys.SOURCE_NAME)) {
                jSONObject.put(JsonKeys.SOURCE_NAME, getSourceName(obj));
            }
            if (!jSONObject.has(JsonKeys.TIMESTAMP)) {
                String str = AesDecryptor.logTag;
                jSONObject.put(JsonKeys.TIMESTAMP, Calendar.getInstance().getTimeInMillis());
            }
        } catch (JSONException e) {
            String str2 = TAG;
            Logger.error(str2, str2, StringFog.decrypt("", ""), e, null, false);
        }
        return jSONObject;
    }

    public final void logEvent(String event, JSONObject obj) {
        String str = TAG;
        Logger.infoJson(str, str, StringBuilderHelper.appendDecrypted("", "", new StringBuilder().append(getClass().getName()), event), obj, false);
    }

    @Override // ads.core.ActionHandler
    public void onAdOpened(JSONObject jSONObject, View view, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onAdOpened(addTrackingFields, view, obj);
    }

    @Override // ads.core.ActionHandler
    public final void onAdClosed(JSONObject jSONObject, View view, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onAdClosed(addTrackingFields, view, obj);
    }

    @Override // ads.core.ActionHandler
    public final void onAdClicked(JSONObject jSONObject, View view, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onAdClicked(addTrackingFields, view, obj);
    }

    @Override // ads.core.ActionHandler
    public final void onViewAttached(JSONObject jSONObject, View view, ViewContext viewContext, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onViewAttached(addTrackingFields, view, viewContext, obj);
    }

    @Override // ads.core.ActionHandler
    public final void onWebBridgeReady(JSONObject jSONObject, View view, WebBridgeListener webBridgeListener, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onWebBridgeReady(addTrackingFields, view, webBridgeListener, obj);
    }

    @Override // ads.core.ActionHandler
    public final void onAdImpression(JSONObject jSONObject, View view, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onAdImpression(addTrackingFields, view, obj);
    }

    @Override // ads.core.ActionHandler
    public final void onViewDetached(JSONObject jSONObject, View view, ViewContext viewContext, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onViewDetached(addTrackingFields, view, viewContext, obj);
    }

    @Override // ads.core.ActionHandler
    public void onAdRemoved(JSONObject jSONObject, View view, Object obj) {
        JSONObject addTrackingFields = addTrackingFields(jSONObject, obj);
        logEvent(StringFog.decrypt("", ""), addTrackingFields);
        ActionHandler actionHandler = this.delegate;
        if (actionHandler == null) {
            actionHandler = this.defaults;
        }
        actionHandler.onAdRemoved(addTrackingFields, view, obj);
    }
}
