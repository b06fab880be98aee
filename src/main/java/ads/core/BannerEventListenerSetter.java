package ads.core;

import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;

/**
 * Banner Event Listener Setter
 */
public final class BannerEventListenerSetter implements Function {

    public final AdObjectHolder owner;


    public BannerEventListenerSetter(AdObjectHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdObjectHolder loader = this.owner;
        BannerView view = (BannerView) parameters.get(0);
        BannerView.EventListener listener = (BannerView.EventListener) parameters.get(1);
        loader.getClass();
        view.setEventListener(listener);
        return null;
    }
}
