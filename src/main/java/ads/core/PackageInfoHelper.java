package ads.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PackageInfoHelper
{
  public static final String logTag = StringFog.decrypt("", "");
  public static final String packageNameKey = StringFog.decrypt("", "");
  public static final String installerKey = StringFog.decrypt("", "");
  public static final String versionCodeKey = StringFog.decrypt("", "");
  public static final String versionNameKey = StringFog.decrypt("", "");
  public static final String appLabelKey = StringFog.decrypt("", "");
  public static final String firstExtraKey = StringFog.decrypt("", "");
  public static final String secondExtraKey = StringFog.decrypt("", "");
  public static final String thirdExtraKey = StringFog.decrypt("", "");

  public static void addPackageInfo(Context paramContext, JSONObject paramJSONObject)
  {
    String str = paramContext.getPackageName();
    try
    {
      paramJSONObject.put(packageNameKey, str);
    }
    catch (JSONException localJSONException1)
    {
      String str2 = logTag;
      Logger.logException(str2, str2, StringFog.decrypt("", ""), localJSONException1, null, false);
    }
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      paramJSONObject.put(installerKey, localPackageManager.getInstallerPackageName(str));
    }
    catch (JSONException invokeplugin)
    {
      Logger.error(logTag, StringFog.decrypt("", "") + invokeplugin.getLocalizedMessage());
    }
    try
    {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(str, 0);
      paramJSONObject.put(versionCodeKey, Integer.toString(localPackageInfo.versionCode));
      paramJSONObject.put(versionNameKey, localPackageInfo.versionName);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      Logger.error(logTag, DecryptedStringAppender.appendDecrypted("", "", new StringBuilder(), str).append(StringFog.decrypt("", "")).append(localNameNotFoundException.getLocalizedMessage()).toString());
    }
    catch (JSONException localJSONException)
    {
      Logger.error(logTag, StringFog.decrypt("", "") + localJSONException.getLocalizedMessage());
    }
    try
    {
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(str, 0);
      paramJSONObject.put(appLabelKey, localPackageManager.getApplicationLabel(localApplicationInfo).toString());
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException1) {
      Logger.error(logTag, DecryptedStringAppender.appendDecrypted("", "", new StringBuilder(), str).append(StringFog.decrypt("", "")).append(localNameNotFoundException1.getLocalizedMessage()).toString());
    }
    catch (JSONException localJSONException2)
    {
      Logger.error(logTag, StringFog.decrypt("", "") + localJSONException2.getLocalizedMessage());
    }
  }

  public static String getAppVersionName(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    String packageName = paramContext.getPackageName();
    try {
      return localPackageManager.getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      Logger.error(logTag, DecryptedStringAppender.appendDecrypted("", "", new StringBuilder(), packageName).append(StringFog.decrypt("", "")).append(localNameNotFoundException.getLocalizedMessage()).toString());
    }
    return null;
  }
}
