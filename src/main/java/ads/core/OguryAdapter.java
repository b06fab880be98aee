package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;
import com.ogury.ad.OguryReward;
import com.ogury.ad.OguryRewardedAd;
import com.ogury.ad.OguryRewardedAdListener;
import com.ogury.ad.interstitial.ui.InterstitialActivity;
import com.ogury.sdk.Ogury;

import java.util.HashMap;

public final class OguryAdapter extends BaseBridge {
    public static final String primaryListenerKey = StringFog.decrypt("", "");
    public static final String secondaryListenerKey = StringFog.decrypt("", "");
    public static final String interstitialActivityKey = StringFog.decrypt("", "");
    public static final String interstitialActivityAltKey = StringFog.decrypt("", "");
    public static final String oguryClassKey = StringFog.decrypt("", "");
    public static final String interstitialAdClassKey = StringFog.decrypt("", "");
    public static final String interstitialListenerKey = StringFog.decrypt("", "");
    public static final String rewardedAdClassKey = StringFog.decrypt("", "");
    public static final String rewardedListenerKey = StringFog.decrypt("", "");
    public static final String rewardClassKey = StringFog.decrypt("", "");

    public OguryAdapter(String str) {
        super(str);
    }

    @Override
    public final Class loadClass(String str) {
        char c;
        switch (str.hashCode()) {
            case -1704786309:
                if (str.equals(interstitialActivityAltKey)) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -734879533:
                if (str.equals(rewardClassKey)) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 76142724:
                if (str.equals(oguryClassKey)) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 82913255:
                if (str.equals(interstitialListenerKey)) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 186993737:
                if (str.equals(rewardedListenerKey)) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 1169123445:
                if (str.equals(rewardedAdClassKey)) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 1789379091:
                if (str.equals(interstitialAdClassKey)) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1866202823:
                if (str.equals(interstitialActivityKey)) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
            case 1:
                return InterstitialActivity.class;
            case 2:
                return Ogury.class;
            case 3:
                return OguryInterstitialAd.class;
            case 4:
                return OguryInterstitialAdListener.class;
            case 5:
                return OguryRewardedAd.class;
            case 6:
                return OguryRewardedAdListener.class;
            case 7:
                return OguryReward.class;
            default:
                return null;
        }
    }

    @Override
    public final String computePlatform() {
        try {
            return Ogury.getSdkVersion();
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public final HashMap buildTypeMap() {
        HashMap hashMap = new HashMap();
        hashMap.put(primaryListenerKey, new OguryAdListenerFunction(this));
        hashMap.put(secondaryListenerKey, new OguryRewardedAdListenerFunction(this));
        return hashMap;
    }
}
