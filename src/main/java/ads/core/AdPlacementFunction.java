package ads.core;

import app.gesture.InterstitialAd2;

import java.util.ArrayList;

public final class AdPlacementFunction implements ads.core.Function {
   public final AdRegistrationHolder handler;

   public AdPlacementFunction(AdRegistrationHolder handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Object ad = list.get(0);
      return ((InterstitialAd2) ad).getPlacement();
   }
}
