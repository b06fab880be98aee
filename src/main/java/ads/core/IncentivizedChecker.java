package ads.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdType;

import java.util.ArrayList;

/**
 * Incentivized Checker
 */
public final class IncentivizedChecker implements Function {

    public final AppLovinAdHolder owner;


    public IncentivizedChecker(AppLovinAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AppLovinAdHolder script = this.owner;
        AppLovinAd result = (AppLovinAd) parameters.get(0);
        script.getClass();
        return result != null && result.getType().equals(AppLovinAdType.INCENTIVIZED);
    }
}
