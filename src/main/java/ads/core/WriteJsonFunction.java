package ads.core;

import java.util.ArrayList;

import tv.superawesome.lib.samodelspace.saad.SAAd;

public final class WriteJsonFunction implements Function {
    public final AdWriter owner;

    public WriteJsonFunction(AdWriter adWriter) {
        this.owner = adWriter;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdWriter adWriter = this.owner;
        SAAd sAAd = (SAAd) arrayList.get(0);
        adWriter.getClass();
        return sAAd.writeToJson();
    }
}
