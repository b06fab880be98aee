package ads.core;

import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;

import java.util.ArrayList;

public final class RewardItemResolver
  implements Function
{
  public final AdFactory source;

  public RewardItemResolver(AdFactory paramAdFactory) {this.source = paramAdFactory;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return ((RewardedInterstitialAd)ArgumentChecks.castAt(paramArrayList, 0, RewardedInterstitialAd.class)).getRewardItem();
  }
}
