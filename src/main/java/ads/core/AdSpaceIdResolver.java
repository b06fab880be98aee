package ads.core;

import com.smaato.sdk.interstitial.InterstitialAdBase;

import java.util.ArrayList;

public final class AdSpaceIdResolver
  implements Function
{
  public final AdObjectHolder source;

  public AdSpaceIdResolver(AdObjectHolder paramAdObjectHolder) {this.source = paramAdObjectHolder;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return ((InterstitialAdBase)paramArrayList.get(0)).getAdSpaceId();
  }
}
