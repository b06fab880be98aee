package ads.core;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class AdmGetter implements Function {
    public final AdomainHolder holder;

    public AdmGetter(AdomainHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdomainHolder holder = this.holder;
        Ad.Display display = (Ad.Display) list.get(0);
        holder.getClass();
        return display.getAdm();
    }
}
