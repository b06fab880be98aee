package ads.core;

import com.vungle.warren.model.Advertisement;

import java.util.ArrayList;

public final class DownloadUrlsFunction implements ads.core.Function {
   public final PlacementService handler;

   public DownloadUrlsFunction(PlacementService handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Object advertisement = list.get(0);
      return ((Advertisement) advertisement).getDownloadableUrls();
   }
}
