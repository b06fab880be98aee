package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeEventHandler extends ArgumentChecks implements BridgeHandler {
    public final static String TAG = StringFog.decrypt("", "");
    public final static String SET_APP_ID = StringFog.decrypt("", "");
    public final static String GET_APP_ID = StringFog.decrypt("", "");
    public final static String SET_PAGE_URL = StringFog.decrypt("", "");
    public final static String GET_PAGE_URL = StringFog.decrypt("", "");
    public final static String SET_PRICE = StringFog.decrypt("", "");
    public final static String GET_PRICE = StringFog.decrypt("", "");
    public final static String SET_TEST_MODE = StringFog.decrypt("", "");
    public final static String GET_TEST_MODE = StringFog.decrypt("", "");
    public final static String SET_EVENT_TAG = StringFog.decrypt("", "");
    public final static String GET_EVENT_TAG = StringFog.decrypt("", "");
    public final static String SET_ENABLED = StringFog.decrypt("", "");
    public final static String GET_ENABLED = StringFog.decrypt("", "");
    public final static String SET_EXTRA_JSON = StringFog.decrypt("", "");
    public final static String GET_EXTRA_JSON = StringFog.decrypt("", "");
    public final static String GET_STATUS_TEXT = StringFog.decrypt("", "");
    public final static String BUILD_EVENT_JSON = StringFog.decrypt("", "");
    public String pageUrl = "";
    public double price = -1.0;
    public boolean enabled = false;
    public String eventTag;
    public boolean testMode;
    public String appId;
    public JSONObject extraJson;

    public BridgeEventHandler() {
    }

    @Override
    public final Object handleCall(final BridgeCallContext bridgeCallContext, final String action, final ArrayList functionList, final ScriptContext scriptContext, final Scope scope) {
        try {
            if (action.equals(SET_APP_ID)) {
                appId = (String) castAt(functionList, 0, String.class);
            } else if (action.equals(GET_APP_ID)) {
                return appId;
            } else if (action.equals(SET_PAGE_URL)) {
                pageUrl = (String) castAt(functionList, 0, String.class);
            } else if (action.equals(GET_PAGE_URL)) {
                return pageUrl;
            } else if (action.equals(SET_PRICE)) {
                price = (Double) castAt(functionList, 0, Double.class);
            } else if (action.equals(GET_PRICE)) {
                return price;
            } else if (action.equals(SET_TEST_MODE)) {
                testMode = (Boolean) castAt(functionList, 0, Boolean.class);
            } else if (action.equals(GET_TEST_MODE)) {
                return testMode;
            } else if (action.equals(SET_EVENT_TAG)) {
                eventTag = (String) castAt(functionList, 0, String.class);
            } else if (action.equals(GET_EVENT_TAG)) {
                return eventTag;
            } else if (action.equals(SET_ENABLED)) {
                enabled = (Boolean) castAt(functionList, 0, Boolean.class);
            } else if (action.equals(GET_ENABLED)) {
                return enabled;
            } else if (action.equals(SET_EXTRA_JSON)) {
                extraJson = (JSONObject) castAt(functionList, 0, JSONObject.class);
            } else if (action.equals(GET_EXTRA_JSON)) {
                return extraJson;
            } else if (action.equals(GET_STATUS_TEXT)) {
                return getStatusText();
            } else if (action.equals(BUILD_EVENT_JSON)) {
                return buildEventJson();
            } else {
                new com.ironsource.adqualitysdk.sdk.i.q_2(bridgeCallContext, scope, TAG, action).ﾒ(bridgeCallContext.getContext());
            }
        } catch (final Exception e) {
            ErrorLogger2.logError(bridgeCallContext.getContext(), StringFogAppender.appendDecrypted("hg==\n", "oag1lDKoKYU=\n", DecryptedStringAppender.appendDecrypted("", "", new StringBuilder(), action)), e, null);
        }
        return null;
    }

    public final JSONObject buildEventJson() {
        final JSONObject eventObject = new JSONObject();
        final JSONObject eventData = new JSONObject();
        try {
            eventData.put(JsonKeys.APP_ID, appId);
            if (price > -1L) {
                eventData.put(JsonKeys.PRICE, price);
            }
            eventData.put(JsonKeys.EVENT_TAG, eventTag);
            if (extraJson != null) {
                eventData.put(JsonKeys.EXTRA_JSON, extraJson);
            }
        } catch (final JSONException e) {
        }
        try {
            if (eventData.length() > 0) {
                if (enabled) {
                    eventData.put(JsonKeys.ENABLED, true);
                }
                eventObject.put(JsonKeys.EVENT, eventData);
            }
        } catch (JSONException e) {
        }
        return eventObject;
    }

    public final String getStatusText() {
        final String mode = testMode ? StringFog.decrypt("", "") : StringFog.decrypt("", "");
        return StringBuilderHelper.appendDecrypted("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(pageUrl), mode);
    }
}
