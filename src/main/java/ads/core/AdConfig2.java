package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig2
{
  public String requestId;
  public String sourceName;
  public String sourceUrl;
  public boolean enabled;
  public boolean autoRefresh;
  public boolean transparentWebView;
  public String placement;
  public boolean testMode;
  public List keywords = new ArrayList();
  public List excludedKeywords = new ArrayList();
  public List blockedDomains = new ArrayList();
  public boolean cacheEnabled;
  public boolean verified;
  public boolean trackingEnabled;
  public List trackers = new ArrayList();

  public AdConfig2() {}

  public AdConfig2(JSONObject config)
  {
    this.requestId = config.optString(StringFog.decrypt("", ""));
    this.sourceName = config.optString(StringFog.decrypt("", ""));
    this.sourceUrl = config.optString(StringFog.decrypt("", ""));
    this.enabled = config.optBoolean(StringFog.decrypt("", ""));
    config.optBoolean(StringFog.decrypt("", ""));
    this.placement = config.optString(StringFog.decrypt("", ""));
    this.autoRefresh = config.optBoolean(StringFog.decrypt("", ""));
    this.transparentWebView = config.optBoolean(StringFog.decrypt("", ""));
    this.testMode = config.optBoolean(StringFog.decrypt("", ""));
    this.cacheEnabled = config.optBoolean(StringFog.decrypt("", ""), true);
    this.verified = config.optBoolean(StringFog.decrypt("", ""));
    this.trackingEnabled = config.optBoolean(StringFog.decrypt("", ""), true);
    List values;
    JSONArray array = config.optJSONArray(StringFog.decrypt("", ""));
    if (array != null) {
      values = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        Object object = array.opt(i);
        if (object != null)
          values.add(object);
      }
    } else {
      values = null;
    }
    if (values != null)
      this.keywords = values;
    array = config.optJSONArray(StringFog.decrypt("", ""));
    if (array != null) {
      values = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        Object object = array.opt(i);
        if (object != null)
          values.add(object);
      }
    } else {
      values = null;
    }
    if (values != null)
      this.excludedKeywords = values;
    array = config.optJSONArray(StringFog.decrypt("", ""));
    if (array != null) {
      values = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        Object object = array.opt(i);
        if (object != null)
          values.add(object);
      }
    } else {
      values = null;
    }
    if (values != null)
      this.blockedDomains = values;
    array = config.optJSONArray(StringFog.decrypt("", ""));
    if (array != null) {
      values = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        Object value = array.opt(i);
        if (value != null)
          values.add(value);
      }
    } else {
      values = null;
    }
    if (values != null)
      this.trackers = values;
  }
}
