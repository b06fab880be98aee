package ads.core;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;

public final class ResponseInfoResolver
  implements Function
{
  public final AdHost source;

  public ResponseInfoResolver(AdHost paramAdHost) {this.source = paramAdHost;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return ((AppOpenAd)ArgumentChecks.castAt(paramArrayList, 0, AppOpenAd.class)).getResponseInfo();
  }
}
