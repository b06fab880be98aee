package ads.core;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import java.util.ArrayList;

/**
 * Response Info Getter
 */
public final class ResponseInfoGetter2 implements Function {

    public final AdFactory owner;


    public ResponseInfoGetter2(AdFactory owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdFactory engine = this.owner;
        engine.getClass();
        return ((ResponseInfo) ArgumentChecks.castAt(parameters, 0, ResponseInfo.class)).getLoadedAdSourceResponseInfo();
    }
}
