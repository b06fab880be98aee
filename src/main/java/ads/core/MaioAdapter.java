package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsInstance;
import jp.maio.sdk.android.MaioAdsListener;
import jp.maio.sdk.android.MaioAdsListenerInterface;

public final class MaioAdapter extends BaseBridge {
    public static final String BRIDGE_KEY = StringFog.decrypt("", "");
    public static final String MAIO_ADS_CLASS_NAME = StringFog.decrypt("", "");
    public static final String ADS_INSTANCE_CLASS_NAME = StringFog.decrypt("", "");
    public static final String LISTENER_CLASS_NAME = StringFog.decrypt("", "");
    public static final String LISTENER_INTERFACE_CLASS_NAME = StringFog.decrypt("", "");
    public static final String FULLSCREEN_ACTIVITY_CLASS_NAME = StringFog.decrypt("", "");
    public static final String FULLSCREEN_ACTIVITY_ALT_CLASS_NAME = StringFog.decrypt("",
            "");
    public static final String HTML_ACTIVITY_CLASS_NAME = StringFog.decrypt("", "");
    public static final String HTML_ACTIVITY_ALT_CLASS_NAME = StringFog.decrypt("",
            "");

    public MaioAdapter(String str2) {
        super(str2);
    }

    @Override
    public final String getSdkVersion() {
        return MaioAds.getSdkVersion();
    }

    @Override
    public final HashMap createHandlers() {
        HashMap hashMap = new HashMap<>();
        hashMap.put(BRIDGE_KEY, new MaioBridgeFunction(this));
        return hashMap;
    }

    @Override
    public final Class resolveClass(String str2) {
        int index;
        switch (str2.hashCode()) {
            case -1799290762:
                if (str2.equals(MAIO_ADS_CLASS_NAME)) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -1455130644:
                if (str2.equals(FULLSCREEN_ACTIVITY_ALT_CLASS_NAME)) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case -1303622385:
                if (str2.equals(LISTENER_INTERFACE_CLASS_NAME)) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -1069735125:
                if (str2.equals(ADS_INSTANCE_CLASS_NAME)) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -278703286:
                if (str2.equals(LISTENER_CLASS_NAME)) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 357386522:
                if (str2.equals(HTML_ACTIVITY_CLASS_NAME)) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 1819361677:
                if (str2.equals(FULLSCREEN_ACTIVITY_CLASS_NAME)) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 1914325723:
                if (str2.equals(HTML_ACTIVITY_ALT_CLASS_NAME)) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return MaioAds.class;
            case 1:
            case 2:
                return AdFullscreenActivity.class;
            case 3:
            case 4:
                return HtmlBasedAdActivity.class;
            case 5:
                return MaioAdsInstance.class;
            case 6:
                return MaioAdsListener.class;
            case 7:
                return MaioAdsListenerInterface.class;
            default:
                return null;
        }
    }
}
