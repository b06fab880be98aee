package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class ResettableState extends GlobalState
{
  static
  {
    StringFog.decrypt("", "");
  }

  public final ArrayList pending = new ArrayList();
  public Class targetClass;
  public int index;
  public boolean enabled;

  public ResettableState()
  {
    reset();
  }

  public final void reset()
  {
    this.offset = 0;
    this.length = 0;
    this.finished = false;
    this.count = 0;
    this.targetClass = null;
    this.index = 0;
    this.enabled = true;
    this.pending.clear();
  }
}
