package ads.core;

import app.gesture.InterstitialAd2;

import java.util.ArrayList;

/**
 * Result Getter
 */
public final class ResultGetter implements Function {

    public final AdRegistrationHolder owner;


    public ResultGetter(AdRegistrationHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdRegistrationHolder system = this.owner;
        InterstitialAd2 result = (InterstitialAd2) parameters.get(0);
        system.getClass();
        return result.getResult();
    }
}
