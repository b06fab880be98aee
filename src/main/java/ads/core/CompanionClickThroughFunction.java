package ads.core;

import com.smaato.sdk.video.vast.model.VastCompanionScenario;

import java.util.ArrayList;

public final class CompanionClickThroughFunction implements ads.core.Function {
   public final AdObjectHolder handler;

   public CompanionClickThroughFunction(AdObjectHolder handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Object scenario = list.get(0);
      return ((VastCompanionScenario) scenario).companionClickThrough;
   }
}
