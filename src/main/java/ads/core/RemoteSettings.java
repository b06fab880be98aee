package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteSettings extends JsonHolder
{
  public static final String ID_KEY = StringFog.decrypt("", "");
  public static final String EXPIRY_KEY = StringFog.decrypt("", "");
  public static final String UPDATED_KEY = StringFog.decrypt("", "");
  public static final String BLOCKED_KEY = StringFog.decrypt("", "");
  public final int timeoutMillis;
  public final String endpointKey;
  public final String fallbackUrl;

  public RemoteSettings(AdRequestBuilder paramAdRequestBuilder)
  {
    this.timeoutMillis = ((int)TimeUnit.SECONDS.toMillis(120L));
    this.endpointKey = StringFog.decrypt("", "");
    this.fallbackUrl = StringFog.decrypt("", "");
    this.callback = paramAdRequestBuilder;
  }

  public final String getUrl() {
    synchronized (this) {
      JSONObject object = this.json.optJSONObject(StringFog.decrypt("", ""));
      if (object != null) {
        return object.optString(StringFog.decrypt("", ""), this.fallbackUrl);
      }
      return this.fallbackUrl;
    }
  }

  public final long getUpdatedTime()
  {
    synchronized (this) {
       JSONObject object =this.json;
      return object.optLong(UPDATED_KEY, 0L);

    }
  }

  public final long getExpiryTime()
  {
    synchronized (this) {
      JSONObject object =this.json;
       return object.optLong(EXPIRY_KEY, 0L);

    }
  }

  public final int getInterval() {
    if (((SdkConfig) BaseConfig.getInstance()).debugMode) {
      synchronized (this) {
        if (this.json.optBoolean(StringFog.decrypt("", ""), false)) {
          return getDebugInterval();

        }
      }
    }
    return getJson().optInt(StringFog.decrypt("", ""), 9850);
  }

  public final int getMaxCount() {
    synchronized (this) {
      JSONObject object =this.json;
      return object.optInt(StringFog.decrypt("", ""), 40);
    }
  }

  public final HashMap getCounts() {
    HashMap localHashMap = new HashMap();
    synchronized (this) {
      JSONObject localJSONObject = this.json.optJSONObject(StringFog.decrypt("", ""));
      if (localJSONObject != null) {
        Iterator<String> localIterator = localJSONObject.keys();
        while (localIterator.hasNext()) {
          String key = (String)localIterator.next();
          int i = localJSONObject.optInt(key, -1);
          if (i >= 0) {
            localHashMap.put(key, Integer.valueOf(i));

          }
        }
      }
    }
    return localHashMap;
  }

  public final List getItems() {
    AdRequestBuilder callback = this.callback;
    JSONObject requestJson = callback.requestJson;
    String key = callback.region;
    List list = new ArrayList();
    String parserTag = ConfigParser.tag;
    JSONArray array = requestJson.optJSONArray(key);
    if (array != null) {
      list = ConfigParser.toList(array);
    }
    JSONObject json;
    synchronized (this) {
      json = this.json;
    }
    String s = StringFog.decrypt("", "");
    List emptyList = new ArrayList();
    JSONArray localJSONArray = json.optJSONArray(s);
    list.addAll(localJSONArray != null ? ConfigParser.toList(localJSONArray) : emptyList);
    return list;
  }

  public final int getDebugInterval()
  {
    synchronized (this) {
      JSONObject localJSONObject =this.json;
      return localJSONObject.optInt(StringFog.decrypt("", ""), 1000000);
    }
  }
}
