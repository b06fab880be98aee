package ads.core;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.MTGBannerView;

import java.util.ArrayList;

public final class MintegralBannerListenerFunction implements ads.core.Function {
   public final CampaignHolderBase handler;

   public MintegralBannerListenerFunction(CampaignHolderBase handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(ArrayList list, ScriptContext context) {
      Object view = list.get(0);
      ((MTGBannerView) view).setBannerAdListener((BannerAdListener) list.get(1));
      return null;
   }
}
