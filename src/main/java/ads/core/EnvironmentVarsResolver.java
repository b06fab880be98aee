package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vpaid.CreativeParams;

public final class EnvironmentVarsResolver
  implements Function
{
  public final AdBridge source;

  public EnvironmentVarsResolver(AdBridge paramAdBridge) {this.source = paramAdBridge;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return ((CreativeParams)paramArrayList.get(0)).getEnvironmentVars();
  }
}
