package ads.core;

import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;

public final class CreativeIdResolver
  implements Function
{
  public final AdObjectHolder source;

  public CreativeIdResolver(AdObjectHolder paramAdObjectHolder) {this.source = paramAdObjectHolder;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return ((BannerView)paramArrayList.get(0)).getCreativeId();
  }
}
