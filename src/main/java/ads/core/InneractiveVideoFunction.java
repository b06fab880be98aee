package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

public final class InneractiveVideoFunction implements ads.core.Function {
   public final InneractiveProvider handler;

   public InneractiveVideoFunction(InneractiveProvider handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      return ((InneractiveAdSpot) list.get(0)).getAdContent().isVideoAd();
   }
}
