package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u5e6;
import com.ironsource.adqualitysdk.sdk.i.u628;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoadTask2 extends Task3 {
    public final String placementId;
    public final SessionManager request;
    public final String version;
    public final AdManager manager;

    public AdLoadTask2(AdManager adManager, SessionManager sessionManager, String str, String str2) {
        this.manager = adManager;
        this.request = sessionManager;
        this.placementId = str;
        this.version = str2;
    }

    @Override // ads.core.Task3
    public final void execute() throws JSONException {
        JSONObject adapterJson = AdManager.createAdapterJson(this.manager, this.request);
        adapterJson.put(StringFog.decrypt("", ""), true);
        AdManager.getAdapterStates(this.manager).put(this.request.adapterConfig.key, adapterJson);
        String sdkVersion = this.request.settings.getVersion();
        AdListener2 adListener2 = this.manager.adListener;
        if (StringFog.decrypt("", "").equals(sdkVersion)) {
            Logger.info(StringFog.decrypt("", ""), this.request.adapterConfig.displayName + StringFog.decrypt("", ""));
            if (adListener2 != null) {
                String str = this.placementId;
                u5e6 u5e6Var = u5e6.ﻐ;
                TaskRunner.postCallback(new StatusNotifyTask(adListener2, str, u5e6Var));
            }
        } else if (this.manager.isExcluded(this.placementId)) {
            Logger.info(StringFog.decrypt("", ""), this.request.adapterConfig.displayName + StringFog.decrypt("", ""));
            if (adListener2 != null) {
                String str2 = this.placementId;
                u5e6 u5e6Var2 = u5e6.ﻐ;
                TaskRunner.postCallback(new StatusNotifyTask(adListener2, str2, u5e6Var2));
            }
            adapterJson.put(StringFog.decrypt("", ""), true);
        } else {
            this.manager.getClass();
            SdkConfig sdkConfig = (SdkConfig) BaseConfig.getInstance();
            JSONObject values;
            synchronized (sdkConfig) {
                values = sdkConfig.values;
            }
            if (!values.optBoolean(sdkConfig.versionCheckDisabledKey)) {
                AdManager adManager2 = this.manager;
                SessionManager sessionManager2 = this.request;
                adManager2.getClass();
                if (!AdManager.ANY_VERSION.equals(sdkVersion)) {
                    if (!TextUtils.isEmpty(sdkVersion) && VersionComparator.compare(sdkVersion, sessionManager2.adapterConfig.minVersion) >= 0) {
                        if (VersionComparator.compare(sdkVersion, sessionManager2.adapterConfig.maxVersion) <= 0) {
                            TaskRunner.postBackground(new AdapterStartTask(this));
                            ((ArrayList) AdManager.getActiveRequests(this.manager)).add(this.request);
                            adapterJson.remove(StringFog.decrypt("", ""));
                            return;
                        }
                    }
                    adapterJson.put(StringFog.decrypt("", ""), false);
                    if (adListener2 != null) {
                        String str3 = this.placementId;
                        u628 u628Var = u628.ｋ;
                        TaskRunner.postCallback(new ApplyStateTask(adListener2, str3, u628Var));
                    }
                    AdLogger.logExceptionDetailed(StringFog.decrypt("", ""), StringFogAppender.appendDecrypted("", "", DecryptedStringAppender.appendDecrypted("", "", new StringBuilder().append(this.version), sdkVersion)), null, true, true, false);
                    if (this.request.isReady()) {
                        ISAdQualityInitListener initListener = this.manager.getInitListener();
                        ISAdQualityInitError iSAdQualityInitError = ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET;
                        ((InitListenerProxy) initListener).adQualitySdkInitFailed(iSAdQualityInitError, StringFogAppender.appendDecrypted("", "", new StringBuilder().append(this.request.adapterConfig.displayName).append(StringFog.decrypt("", "")).append(this.request.settings.getVersion())));
                    }
                    adapterJson.remove(StringFog.decrypt("", ""));
                    return;
                }
            }
            TaskRunner.postBackground(new AdapterStartTask(this));
            ((ArrayList) AdManager.getActiveRequests(this.manager)).add(this.request);
        }
        adapterJson.remove(StringFog.decrypt("", ""));
    }

    @Override // ads.core.Task3
    public final void onError(Throwable th) {
        AdListener2 adListener2 = this.manager.adListener;
        if (adListener2 != null) {
            String str = this.placementId;
            u628 u628Var = u628.ﺙ;
            TaskRunner.postCallback(new ApplyStateTask(adListener2, str, u628Var));
        }
        AdLogger.logExceptionDetailed(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.placementId, th, true, true, true);
    }
}
