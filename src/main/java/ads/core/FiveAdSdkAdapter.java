package ads.core;

import com.five_corp.ad.AdActivity;
import com.five_corp.ad.CreativeType;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;
import com.five_corp.ad.FiveAdViewEventListener;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class FiveAdSdkAdapter extends BaseBridge {
    public static final String FIRST_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String SECOND_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String THIRD_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String FOURTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String FIFTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String SIXTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String SEVENTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String EIGHTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String NINTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String TENTH_HANDLER_KEY = StringFog.decrypt("", "");
    public static final String ELEVENTH_HANDLER_KEY = StringFog.decrypt("", "");

    public static final String FIVE_AD = StringFog.decrypt("", "");
    public static final String CREATIVE_TYPE = StringFog.decrypt("", "");
    public static final String FIVE_AD_CONFIG = StringFog.decrypt("", "");
    public static final String CUSTOM_LAYOUT = StringFog.decrypt("", "");
    public static final String CUSTOM_LAYOUT_ALT = StringFog.decrypt("", "");
    public static final String FIVE_AD_FORMAT = StringFog.decrypt("", "");
    public static final String FIVE_AD_INTERFACE = StringFog.decrypt("", "");
    public static final String FIVE_AD_INTERSTITIAL = StringFog.decrypt("", "");
    public static final String FIVE_AD_LISTENER = StringFog.decrypt("", "");
    public static final String FIVE_AD_VIDEO_REWARD = StringFog.decrypt("", "");
    public static final String FIVE_AD_STATE = StringFog.decrypt("", "");
    public static final String FIVE_AD_LOAD_LISTENER = StringFog.decrypt("", "");
    public static final String VIEW_EVENT_LISTENER = StringFog.decrypt("", "");
    public static final String AD_ACTIVITY = StringFog.decrypt("", "");
    public static final String AD_ACTIVITY_ALT = StringFog.decrypt("", "");
    public static final String INTERSTITIAL_EVENT_LISTENER = StringFog.decrypt("", "");
    public static final String VIDEO_REWARD_EVENT_LISTENER = StringFog.decrypt("", "");

    public FiveAdSdkAdapter(String name) {
        super(name);
    }

    @Override
    public final String getSdkVersion() {
        return FiveAd.getSdkSemanticVersion();
    }

    @Override
    public final HashMap buildTypeMap() {
        HashMap typeMap = new HashMap<>();
        typeMap.put(FIRST_HANDLER_KEY, new FiveAdFirstHandler(this));
        typeMap.put(SECOND_HANDLER_KEY, new FiveAdSecondHandler(this));
        typeMap.put(THIRD_HANDLER_KEY, new FiveAdThirdHandler(this));
        typeMap.put(FOURTH_HANDLER_KEY, new FiveAdFourthHandler(this));
        typeMap.put(FIFTH_HANDLER_KEY, new FiveAdFifthHandler(this));
        typeMap.put(SIXTH_HANDLER_KEY, new FiveAdSixthHandler(this));
        typeMap.put(SEVENTH_HANDLER_KEY, new FiveAdSeventhHandler(this));
        typeMap.put(EIGHTH_HANDLER_KEY, new FiveAdEighthHandler(this));
        typeMap.put(NINTH_HANDLER_KEY, new FiveAdNinthHandler(this));
        typeMap.put(TENTH_HANDLER_KEY, new FiveAdTenthHandler(this));
        typeMap.put(ELEVENTH_HANDLER_KEY, new FiveAdEleventhHandler(this));
        return typeMap;
    }

    @Override
    public final Class loadClass(String name) {
        if (name.equals(FIVE_AD)) {
            return FiveAd.class;
        }
        if (name.equals(CREATIVE_TYPE)) {
            return CreativeType.class;
        }
        if (name.equals(FIVE_AD_CONFIG)) {
            return FiveAdConfig.class;
        }
        if (name.equals(CUSTOM_LAYOUT) || name.equals(CUSTOM_LAYOUT_ALT)) {
            return FiveAdCustomLayout.class;
        }
        if (name.equals(FIVE_AD_FORMAT)) {
            return FiveAdFormat.class;
        }
        if (name.equals(FIVE_AD_INTERFACE)) {
            return FiveAdInterface.class;
        }
        if (name.equals(FIVE_AD_INTERSTITIAL)) {
            return FiveAdInterstitial.class;
        }
        if (name.equals(FIVE_AD_LISTENER)) {
            return FiveAdListener.class;
        }
        if (name.equals(FIVE_AD_VIDEO_REWARD)) {
            return FiveAdVideoReward.class;
        }
        if (name.equals(FIVE_AD_STATE)) {
            return FiveAdState.class;
        }
        if (name.equals(FIVE_AD_LOAD_LISTENER)) {
            return FiveAdLoadListener.class;
        }
        if (name.equals(VIEW_EVENT_LISTENER)) {
            return FiveAdViewEventListener.class;
        }
        if (name.equals(AD_ACTIVITY) || name.equals(AD_ACTIVITY_ALT)) {
            return AdActivity.class;
        }
        if (name.equals(INTERSTITIAL_EVENT_LISTENER)) {
            return FiveAdInterstitialEventListener.class;
        }
        if (name.equals(VIDEO_REWARD_EVENT_LISTENER)) {
            return FiveAdVideoRewardEventListener.class;
        }
        return null;
    }
}
