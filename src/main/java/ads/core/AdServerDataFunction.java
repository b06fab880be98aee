package ads.core;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.util.ArrayList;

public final class AdServerDataFunction implements ads.core.Function {
   public final NativeAdService handler;

   public AdServerDataFunction(NativeAdService handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Object data = list.get(0);
      return ((AdData) data).getServerData();
   }
}
