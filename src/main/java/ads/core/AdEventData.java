package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.q_2;
import com.ironsource.adqualitysdk.sdk.i.u134;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventData extends ArgumentChecks implements BridgeHandler {
    public static final String REQUEST_NAME_KEY;
    public static final String PAGE_URL_GET_KEY;
    public static final String PAGE_URL_SET_KEY;
    public static final String AD_STATE_GET_KEY;
    public static final String AD_STATE_SET_KEY;
    public static final String PAGE_TITLE_GET_KEY;
    public static final String PAGE_TITLE_SET_KEY;
    public static final String REFERRER_GET_KEY;
    public static final String REFERRER_SET_KEY;
    public static final String ERROR_CODE_GET_KEY;
    public static final String ERROR_CODE_SET_KEY;
    public static final String TAGS_KEY;
    public static final String CLICK_URL_GET_KEY;
    public static final String CLICK_URL_SET_KEY;
    public static final String CLICK_ID_GET_KEY;
    public static final String CLICK_ID_SET_KEY;
    public static final String TAGS_GET_KEY;
    public static final String TAGS_SET_KEY;
    public static final String LOCALE_GET_KEY;
    public static final String LOCALE_SET_KEY;
    public static final String EXTRA_DATA_KEY;
    public static final String STATE_KEY;
    public static final String TYPE_KEY;

    static {
        REQUEST_NAME_KEY = StringFog.decrypt("", "");
        PAGE_URL_GET_KEY = StringFog.decrypt("", "");
        PAGE_URL_SET_KEY = StringFog.decrypt("", "");
        AD_STATE_GET_KEY = StringFog.decrypt("", "");
        AD_STATE_SET_KEY = StringFog.decrypt("", "");
        PAGE_TITLE_GET_KEY = StringFog.decrypt("", "");
        PAGE_TITLE_SET_KEY = StringFog.decrypt("", "");
        REFERRER_GET_KEY = StringFog.decrypt("", "");
        REFERRER_SET_KEY = StringFog.decrypt("", "");
        ERROR_CODE_GET_KEY = StringFog.decrypt("", "");
        ERROR_CODE_SET_KEY = StringFog.decrypt("", "");
        TAGS_KEY = StringFog.decrypt("", "");
        CLICK_URL_GET_KEY = StringFog.decrypt("", "");
        CLICK_URL_SET_KEY = StringFog.decrypt("", "");
        CLICK_ID_GET_KEY = StringFog.decrypt("", "");
        CLICK_ID_SET_KEY = StringFog.decrypt("", "");
        TAGS_GET_KEY = StringFog.decrypt("", "");
        TAGS_SET_KEY = StringFog.decrypt("", "");
        LOCALE_GET_KEY = StringFog.decrypt("", "");
        LOCALE_SET_KEY = StringFog.decrypt("", "");
        EXTRA_DATA_KEY = StringFog.decrypt("", "");
        STATE_KEY = StringFog.decrypt("", "");
        TYPE_KEY = StringFog.decrypt("", "");
    }

    public String pageUrl;
    public u134 adState;
    public String pageTitle;
    public String referrer;
    public final JSONObject extras = new JSONObject();
    public final ArrayList tags = new ArrayList();

    @Override
    public final Object handleCommand(BridgeCallContext context, String command, ArrayList arguments, ScriptContext scriptContext, Scope scope) {
        try {
            if (command.equals(EXTRA_DATA_KEY)) {
                return extras;

            } else if (command.equals(PAGE_URL_GET_KEY)) {
                return pageUrl;

            } else if (command.equals(AD_STATE_GET_KEY)) {
                return adState != null ? adState.ﾒ : null;

            } else if (command.equals(PAGE_TITLE_GET_KEY)) {
                return pageTitle;

            } else if (command.equals(REFERRER_GET_KEY)) {
                return referrer;

            } else if (command.equals(TAGS_GET_KEY)) {
                return extras.optString(JsonKeys.REFERRER);

            } else if (command.equals(CLICK_URL_GET_KEY)) {
                return extras.optString(JsonKeys.PAGE_URL);

            } else if (command.equals(CLICK_ID_GET_KEY)) {
                return extras.optString(JsonKeys.PAGE_TITLE);

            } else if (command.equals(TAGS_SET_KEY)) {
                final String tag = (String) castAt(arguments, 0, String.class);
                try {
                    extras.put(JsonKeys.REFERRER, tag);
                } catch (final JSONException ignored) {
                }

            } else if (command.equals(CLICK_URL_SET_KEY)) {
                final String clickUrl = (String) castAt(arguments, 0, String.class);
                try {
                    extras.put(JsonKeys.PAGE_URL, clickUrl);
                } catch (final JSONException ignored) {
                }

            } else if (command.equals(CLICK_ID_SET_KEY)) {
                final String clickId = (String) castAt(arguments, 0, String.class);
                try {
                    extras.put(JsonKeys.PAGE_TITLE, clickId);
                } catch (final JSONException ignored) {
                }

            } else if (command.equals(TAGS_KEY)) {
                for (final String aTag : (List<String>) castAt(arguments, 0, List.class)) {
                    if (!TextUtils.isEmpty(aTag) && !tags.contains(aTag)) {
                        tags.add(aTag);
                    }
                }

            } else if (command.equals(LOCALE_SET_KEY)) {
                final String locale = (String) castAt(arguments, 0, String.class);
                try {
                    extras.put(JsonKeys.TAGS, locale);
                } catch (final JSONException ignored) {
                }

            } else if (command.equals(ERROR_CODE_GET_KEY)) {
                return tags;

            } else if (command.equals(ERROR_CODE_SET_KEY)) {
                final String error = (String) castAt(arguments, 0, String.class);
                if (!TextUtils.isEmpty(error) && !tags.contains(error)) {
                    tags.add(error);
                }

            } else if (command.equals(LOCALE_GET_KEY)) {
                return extras.optString(JsonKeys.TAGS);

            } else if (command.equals(REFERRER_SET_KEY)) {
                referrer = (String) castAt(arguments, 0, String.class);

            } else if (command.equals(AD_STATE_SET_KEY)) {
                switch ((Integer) castAt(arguments, 0, Integer.class)) {
                    case -1:
                        adState = u134.ﾇ;
                        break;
                    case 0:
                        adState = u134.ｋ;
                        break;
                    case 1:
                        adState = u134.ﻛ;
                        break;
                    case 2:
                        adState = u134.ﻐ;
                        break;
                    case 3:
                        adState = u134.ﻏ;
                        break;
                    case 4:
                        adState = u134.ﺙ;
                        break;
                    case 5:
                        adState = u134.ﱡ;
                        break;
                    case 6:
                        adState = u134.ﱟ;
                        break;
                    case 7:
                        adState = u134.ﮐ;
                        break;
                    default:
                        adState = null;
                }

            } else if (command.equals(PAGE_URL_SET_KEY)) {
                pageUrl = (String) castAt(arguments, 0, String.class);

            } else if (command.equals(PAGE_TITLE_SET_KEY)) {
                pageTitle = (String) castAt(arguments, 0, String.class);

            } else if (command.equals(STATE_KEY)) {
                return !TextUtils.isEmpty(pageUrl) || !TextUtils.isEmpty(pageTitle) || !TextUtils.isEmpty(referrer) || tags.size() > 0;

            } else if (command.equals(TYPE_KEY)) {
                return buildPayload();

            } else {
                new q_2(context, scope, REQUEST_NAME_KEY, command).ﾒ(context.getReporter());
            }
        } catch (final Exception exception) {
            final String message = FogAppender.append("kQ==\n", "tkYBlz1Db1k=\n",
                    FogFormatter.format("z7uH7clbyFXvqoD20hXKDcutg+fJD8Re77u87N0UjUPrvZz03lvASP6hmuabXA==\n", "isn1grt7rS0=\n",
                            new StringBuilder(), command));
            ErrorLogger.logError(context.getReporter(), message, exception, null);
        }

        return null;
    }

    /**
     * Builds a JSONObject from the values collected so far.
     */
    public final JSONObject buildPayload() {
        final JSONObject payloadData = new JSONObject();

        try {
            if (!(pageUrl == null || adState == null)) {
                payloadData.putOpt(JsonKeys.PAGE_URL, pageUrl);
                payloadData.putOpt(JsonKeys.AD_STATE, adState.ﾒ);
            }

            payloadData.putOpt(JsonKeys.PAGE_TITLE, pageTitle);
            payloadData.putOpt(JsonKeys.REFERRER, referrer);

            if (tags.size() > 0) {
                payloadData.putOpt(JsonKeys.TAGS, new JSONArray(tags));
            }

            if (extras.length() > 0) {
                payloadData.putOpt(JsonKeys.EXTRAS, extras.toString());
            }
        } catch (final JSONException ignored) {
            // do nothing
        }

        return payloadData;
    }
}
