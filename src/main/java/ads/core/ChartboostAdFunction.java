package ads.core;

import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

public final class ChartboostAdFunction implements ads.core.Function {
   public final ChartboostProvider handler;

   public ChartboostAdFunction(ChartboostProvider handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      ChartboostProvider provider = this.handler;
      Object delegate = list.get(0);
      return new ChartboostAd(provider, (ChartboostDelegate) delegate, context);
   }
}
