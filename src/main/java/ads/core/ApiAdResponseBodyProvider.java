package ads.core;

import com.smaato.sdk.core.api.ApiAdResponse;

import java.util.ArrayList;

public final class ApiAdResponseBodyProvider implements Function {
    public final AdObjectHolder target;

    public ApiAdResponseBodyProvider(AdObjectHolder adObjectHolder) {
        this.target = adObjectHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        ApiAdResponse response = (ApiAdResponse) arguments.get(0);
        return response.getBody();
    }
}
