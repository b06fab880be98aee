package ads.core;

import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.util.ArrayList;

/**
 * Optin Video Callback Setter
 */
public final class OptinVideoCallbackSetter implements Function {

    public final PresageBridge owner;


    public OptinVideoCallbackSetter(PresageBridge owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        PresageBridge system = this.owner;
        PresageOptinVideo video = (PresageOptinVideo) parameters.get(0);
        PresageOptinVideoCallback callback = (PresageOptinVideoCallback) parameters.get(1);
        system.getClass();
        video.setOptinVideoCallback(callback);
        return null;
    }
}
