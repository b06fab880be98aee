package ads.core;

import com.qq.e.ads.LiteAbstractAD;

import java.util.ArrayList;

public final class ExtraInfoFunction implements Function {

    public final AdService service;

    public ExtraInfoFunction(final AdService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext context) {
        final LiteAbstractAD ad = (LiteAbstractAD) list.get(0);
        return ad.getExtraInfo();
    }
}
