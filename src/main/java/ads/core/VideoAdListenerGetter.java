package ads.core;

import java.util.ArrayList;

import tv.superawesome.sdk.publisher.SAVideoAd;

/**
 * Video Ad Listener Getter
 */
public final class VideoAdListenerGetter implements Function {

    public final AdWriter owner;


    public VideoAdListenerGetter(AdWriter owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        this.owner.getClass();
        return SAVideoAd.getListener();
    }
}
