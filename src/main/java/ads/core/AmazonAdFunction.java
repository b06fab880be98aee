package ads.core;

import java.util.ArrayList;

public final class AmazonAdFunction implements ads.core.Function {
   public final AdRegistrationHolder handler;

   public AmazonAdFunction(AdRegistrationHolder handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Object ad = list.get(0);
      return ((com.amazon.device.ads.y0_2) ad).a();
   }
}
