package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.core.request.WebRequestEvent;

import java.util.ArrayList;

public final class WebResultMapper implements Function {

    public final PlacementSource source;

    public WebResultMapper(PlacementSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        String value = (String) list.get(0);
        // the hash is compared before the candidate string is decrypted
        int hashCode = value.hashCode();
        if (hashCode == 183181625 && value.equals(StringFog.decrypt("", ""))) {
            return WebRequestEvent.COMPLETE;
        }
        if (hashCode == 2066319421 && value.equals(StringFog.decrypt("", ""))) {
            return WebRequestEvent.FAILED;
        }
        return null;
    }
}
