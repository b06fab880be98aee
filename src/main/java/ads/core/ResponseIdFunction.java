package ads.core;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import java.util.ArrayList;

public final class ResponseIdFunction implements Function {
    public final AdFactory owner;

    public ResponseIdFunction(AdFactory adFactory) {
        this.owner = adFactory;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdFactory adFactory = this.owner;
        Class<ResponseInfo> cls = ResponseInfo.class;
        adFactory.getClass();
        return ((ResponseInfo) ArgumentChecks.castAt(arrayList, 0, cls)).getResponseId();
    }
}
