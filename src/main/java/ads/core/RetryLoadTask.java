package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u628;

import java.util.HashMap;

public final class RetryLoadTask extends Task3
{
  public final LoadRequest owner;
  public final String adUnitId;

  public RetryLoadTask(LoadRequest paramBiddingManager, String paramString)
  {
    this.owner = paramBiddingManager;
    this.adUnitId = paramString;
  }

  @Override
  public final void execute()
  {
    if (!this.owner.manager.stopped.get())
    {
      Logger.info(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.adUnitId);
      try
      {
        this.owner.manager.load(this.owner.context, this.owner.placement, this.adUnitId, this.owner.config, this.owner.extras);
        return;
      }
      catch (Throwable localThrowable)
      {
        AdListener2 localAdListener2 = this.owner.manager.listener;
        if (localAdListener2 != null) {
          TaskRunner.submit(new ApplyStateTask(localAdListener2, this.adUnitId, u628.ﻐ));
        }
        HashMap localHashMap = AdManager.loadErrors(this.owner.manager);
        String str = this.owner.placement;
        // Walk down to the root cause
        Throwable cause;
        for (cause = localThrowable; cause.getCause() != null; cause = cause.getCause()) {
        }
        localHashMap.put(str, cause.toString());
        AdLogger.logExceptionDetailed(StringFog.decrypt("", ""), StringFog.decrypt("", "") + this.adUnitId, localThrowable, true, true, true);
        return;
      }
    }
  }
}
