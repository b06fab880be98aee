package ads.core;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class StoreViewResolver
  implements Function
{
  public final AdHost source;

  public StoreViewResolver(AdHost paramAdHost) {this.source = paramAdHost;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return ((UnifiedNativeAdView)ArgumentChecks.castAt(paramArrayList, 0, UnifiedNativeAdView.class)).getStoreView();
  }
}
