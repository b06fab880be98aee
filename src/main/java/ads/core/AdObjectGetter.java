package ads.core;

import java.util.ArrayList;

import model.AdItem;

public final class AdObjectGetter implements Function {

    public final AdRegistrationHolder provider;

    public AdObjectGetter(AdRegistrationHolder context) {
        this.provider = context;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        AdItem item = (AdItem) args.get(0);
        return item.getAdObject();
    }
}
