package ads.core;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import java.util.ArrayList;

public final class BannerAdFunction implements ads.core.Function {
   public final AdFactory handler;

   public BannerAdFunction(AdFactory handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Class<AdView> type = AdView.class;
      return ((AdView) ArgumentChecks.castAt(list, 0, type)).getBannerAd();
   }
}
