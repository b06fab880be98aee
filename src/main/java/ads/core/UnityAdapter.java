package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.adunit.AdUnitActivity;
import com.unity3d.services.banners.BannerView;

import java.util.HashMap;

/**
 * Sdk Adapter for Unity ads.
 */
public final class UnityAdapter extends BaseBridge {
    public static final String ACTIVITY_CLASS_KEY = StringFog.decrypt("", "");
    public static final String ACTIVITY_ALT_KEY = StringFog.decrypt(
            "", "");
    public static final String BANNER_KEY = StringFog.decrypt("", "");
    public static final String BANNER_VIEW_KEY = StringFog.decrypt(
            "", "");

    public UnityAdapter(String name) {
        super(name);
    }

    @Override
    public final String computePlatform() {
        String version = UnityAds.getVersion();
        return version != null ? version.split(StringFog.decrypt("", ""))[0] : null;
    }

    @Override
    public final HashMap buildTypeMap() {
        return new HashMap<>();
    }

    @Override
    public final Class loadClass(String type) {
        if (type.equals(ACTIVITY_CLASS_KEY) || type.equals(ACTIVITY_ALT_KEY)) {
            return AdUnitActivity.class;
        }
        if (type.equals(BANNER_KEY) || type.equals(BANNER_VIEW_KEY)) {
            return BannerView.class;
        }
        return null;
    }
}
