package ads.core;

import app.gesture.InterstitialAd2;

import java.util.ArrayList;

public final class ImpressionFormatGetter implements Function {
    public final AdRegistrationHolder owner;

    public ImpressionFormatGetter(AdRegistrationHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scope) {
        return ((InterstitialAd2)list.get(0)).getFormat();
    }
}
