package ads.core;

import com.hyprmx.android.sdk.core.DependencyHolder;

import java.util.ArrayList;

public final class DependencyProviderResolver
  implements Function
{
  public final DependencyProvider provider;

  public DependencyProviderResolver(DependencyProvider paramDependencyProvider) {this.provider = paramDependencyProvider;}

  @Override
  public final Object invoke(ArrayList paramArrayList, ScriptContext paramScriptContext)
  {
    return DependencyHolder.INSTANCE;
  }
}
