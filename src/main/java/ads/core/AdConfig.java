package ads.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 광고 SDK 설정 담당
 */
public final class AdConfig {
    public String appId = "";
    public String appName = "";
    public String sessionId = StringFog.decrypt("", "");
    public boolean trackingEnabled = true;
    public String ipAddress = "";
    public boolean debugMode = false;
    public final ConcurrentHashMap extras = new ConcurrentHashMap<>();
    public boolean testMode = false;
    public String region = "";

    public ISAdQualityDeviceIdType deviceIdType;

    public synchronized String getSessionId() {
        return this.sessionId;
    }

    public synchronized void setSessionId(String newSessionId) {
        this.sessionId = newSessionId;
    }
}
