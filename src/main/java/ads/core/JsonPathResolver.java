package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1466;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonPathResolver extends JsonPathBase {
    public JsonPathResolver(Expression expression, Expression expression2) {
        super(expression, expression2);
    }

    @Override // ads.core.JsonPathBase
    public final ActionResult resolve(Scope scope, BridgeCallContext bridgeCallContext) {
        ActionResult keyResult = this.second.resolve(scope, bridgeCallContext);
        Object obj = this.first.resolve(scope, bridgeCallContext).value;
        if (obj instanceof JSONObject) {
            return new ActionResult(((JSONObject) obj).opt((String) keyResult.value));
        }
        if (obj instanceof JSONArray) {
            return new ActionResult(((JSONArray) obj).opt(keyResult.asInteger().intValue()));
        }
        if (obj instanceof Map) {
            return new ActionResult(((Map) obj).get(keyResult.value));
        }
        if (obj instanceof List) {
            return new ActionResult(((List) obj).get(keyResult.asInteger().intValue()));
        }
        if (obj != null && obj.getClass().isArray()) {
            return new ActionResult(((Object[]) obj)[keyResult.asInteger().intValue()]);
        }
        String message = StringFog.decrypt("", "") + this
                + StringFog.decrypt("", "") + obj;
        throw new u1466(bridgeCallContext, scope, message, null);
    }
}
